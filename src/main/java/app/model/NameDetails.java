package app.model;

/**
 * Plain holder for one passage: its translation, sura, aya and text.
 */
public class NameDetails {
    public String translation;
    public String text;
    public int sura;
    public int aya;
}
