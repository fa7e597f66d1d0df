package app.model;

/**
 * Plain holder for one name's display fields.
 */
public class NameDetails {
    public String name;
    public String description;
    public int index;
    public int number;
}
