package app.data;

import app.model.NameDetail;
import app.model.NameDetails;
import app.model.NameEntry;

import java.util.ArrayList;

/**
 * The base class for the data access object.
 */
public abstract class DataAccess {
	/** Returns the number of favorite names the user has bookmarked. */
	public abstract int getFavoriteCount();

	/** Returns the index of the current color palette. */
	public abstract int getColorIndex();

	/** Returns the index of the current typeface. */
	public abstract int getFontIndex();

	/** Returns the current language and passage translation details. */
    public abstract NameEntry getCurrentLanguage();

	/** Returns A list of language options available to the user. */
	public abstract ArrayList<NameEntry> getLanguages();

	/** Returns the current locale string. */
    public abstract String getLocale();

	/** Returns the current Adapter data for the selected locale. */
	public abstract ArrayList<NameDetail> getNameDetails();

	/** Returns the index of the current navigation tab. */
	public abstract int getNavigationIndex();

	/** Returns the passage used to populate the named passages Adapter. */
	public abstract NameDetails getPassage(String translation, int sura, int aya);

	/** Returns the current passage translation identifier. */
    public abstract String getPassagesTranslation();
	
	/** Sets the index to set the color palette for the application. */
	public abstract void setColorIndex(int index);

	/** Sets the index to set the application typeface. */
	public abstract void setFontIndex(int index);

	/** Sets the index of the selected language and quranic translation. */
    public abstract void setCurrentLanguage(NameEntry language);

	/** Sets the selected index of the navigation bar. */
	public abstract void setNavigationIndex(int index);

	/** Sets the translation used for the named passages. */
	public abstract void setPassagesTranslation(String translation);

    /** Sets the boolean stored as the favorite flag for a name. */
    public abstract void setNameState(int index, boolean value);
}
