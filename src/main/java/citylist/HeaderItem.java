/*
 * Plain holder; text stays null until a caller sets it.
 */
package citylist;

/**
 * Header row of the add-city list; text is the located city shown in it.
 */
public class HeaderItem {
    public String text;
}
