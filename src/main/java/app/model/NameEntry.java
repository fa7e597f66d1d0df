/*
 * Serializable holder for a name with its locale and translation.
 */
package app.model;

import java.io.Serializable;

public class NameEntry implements Serializable{
    public String locale;
    public String translation;
    public String name;
}
