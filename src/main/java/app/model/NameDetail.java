package app.model;

import java.io.Serializable;

/**
 * One row of the names table; Serializable, so it can travel in an Intent as is.
 */
public class NameDetail implements Serializable {
    public int id;
    public String name;
    public String transliteration;
    public String meaning;
    public String audio;
    public String image;
    /** Comma separated "sura:aya" references. */
    public String passageReferences;
    /**
     * Kept per name id, not per language: DataTest sees it in both the English and Arabic lists.
     */
    public boolean favorite;
}
