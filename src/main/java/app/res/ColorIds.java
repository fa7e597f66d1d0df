/*
 * Holds ninety-nine int constants, name_1 through name_99, in a class that cannot be instantiated
 * and has no behaviour, so callers only read the fields. The values form one run of consecutive
 * integers from 2131755008 to 2131755106. They are handed out in the text sort order of the field
 * names, not in the order of their numeric suffixes. Each field is a static final int set from a
 * literal, so Java treats it as a compile-time constant and copies the value into every class that
 * reads it. A changed value therefore only reaches callers that are recompiled.
 */
package app.res;

public final class ColorIds {

    /**
     * The private constructor keeps the class from being instantiated; every member is static, so
     * an instance would hold nothing.
     */
    private ColorIds() {
    }

    /**
     * First value of the run; each field below is exactly one greater than the field declared
     * above it.
     */
    public static final int name_1 = 2131755008;

    /**
     * Sorted as text, name_10 comes right after name_1, so it takes 2131755009 rather than name_2
     * taking it.
     */
    public static final int name_10 = 2131755009;

    public static final int name_11 = 2131755010;

    public static final int name_12 = 2131755011;

    public static final int name_13 = 2131755012;

    public static final int name_14 = 2131755013;

    public static final int name_15 = 2131755014;

    public static final int name_16 = 2131755015;

    public static final int name_17 = 2131755016;

    public static final int name_18 = 2131755017;

    public static final int name_19 = 2131755018;

    /**
     * name_2 sits after name_19 in text order, which is why it is 2131755019 and not 2131755009; a
     * field's value cannot be computed from its suffix.
     */
    public static final int name_2 = 2131755019;

    public static final int name_20 = 2131755020;

    public static final int name_21 = 2131755021;

    public static final int name_22 = 2131755022;

    public static final int name_23 = 2131755023;

    public static final int name_24 = 2131755024;

    public static final int name_25 = 2131755025;

    public static final int name_26 = 2131755026;

    public static final int name_27 = 2131755027;

    public static final int name_28 = 2131755028;

    public static final int name_29 = 2131755029;

    public static final int name_3 = 2131755030;

    public static final int name_30 = 2131755031;

    public static final int name_31 = 2131755032;

    public static final int name_32 = 2131755033;

    public static final int name_33 = 2131755034;

    public static final int name_34 = 2131755035;

    public static final int name_35 = 2131755036;

    public static final int name_36 = 2131755037;

    public static final int name_37 = 2131755038;

    public static final int name_38 = 2131755039;

    public static final int name_39 = 2131755040;

    public static final int name_4 = 2131755041;

    public static final int name_40 = 2131755042;

    public static final int name_41 = 2131755043;

    public static final int name_42 = 2131755044;

    public static final int name_43 = 2131755045;

    public static final int name_44 = 2131755046;

    public static final int name_45 = 2131755047;

    public static final int name_46 = 2131755048;

    public static final int name_47 = 2131755049;

    public static final int name_48 = 2131755050;

    public static final int name_49 = 2131755051;

    public static final int name_5 = 2131755052;

    public static final int name_50 = 2131755053;

    public static final int name_51 = 2131755054;

    public static final int name_52 = 2131755055;

    public static final int name_53 = 2131755056;

    public static final int name_54 = 2131755057;

    public static final int name_55 = 2131755058;

    public static final int name_56 = 2131755059;

    public static final int name_57 = 2131755060;

    public static final int name_58 = 2131755061;

    public static final int name_59 = 2131755062;

    /**
     * The same pattern repeats for each leading digit: name_6 follows name_59 and so takes
     * 2131755063.
     */
    public static final int name_6 = 2131755063;

    public static final int name_60 = 2131755064;

    public static final int name_61 = 2131755065;

    public static final int name_62 = 2131755066;

    public static final int name_63 = 2131755067;

    public static final int name_64 = 2131755068;

    public static final int name_65 = 2131755069;

    public static final int name_66 = 2131755070;

    public static final int name_67 = 2131755071;

    public static final int name_68 = 2131755072;

    public static final int name_69 = 2131755073;

    public static final int name_7 = 2131755074;

    public static final int name_70 = 2131755075;

    public static final int name_71 = 2131755076;

    public static final int name_72 = 2131755077;

    public static final int name_73 = 2131755078;

    public static final int name_74 = 2131755079;

    public static final int name_75 = 2131755080;

    public static final int name_76 = 2131755081;

    public static final int name_77 = 2131755082;

    public static final int name_78 = 2131755083;

    public static final int name_79 = 2131755084;

    public static final int name_8 = 2131755085;

    public static final int name_80 = 2131755086;

    public static final int name_81 = 2131755087;

    public static final int name_82 = 2131755088;

    public static final int name_83 = 2131755089;

    public static final int name_84 = 2131755090;

    public static final int name_85 = 2131755091;

    public static final int name_86 = 2131755092;

    public static final int name_87 = 2131755093;

    public static final int name_88 = 2131755094;

    public static final int name_89 = 2131755095;

    /**
     * name_9 comes after name_89 in text order and takes 2131755096, the slot just before name_90.
     */
    public static final int name_9 = 2131755096;

    public static final int name_90 = 2131755097;

    public static final int name_91 = 2131755098;

    public static final int name_92 = 2131755099;

    public static final int name_93 = 2131755100;

    public static final int name_94 = 2131755101;

    public static final int name_95 = 2131755102;

    public static final int name_96 = 2131755103;

    public static final int name_97 = 2131755104;

    public static final int name_98 = 2131755105;

    /**
     * Last field and highest value, 98 above name_1 across 99 fields, so the run has no gaps or
     * repeats.
     */
    public static final int name_99 = 2131755106;
}
