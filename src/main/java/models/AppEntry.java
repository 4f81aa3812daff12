/*
 * Plain mutable record whose String fields start null, so readers must allow for any value being
 * absent.
 */
package models;

/**
 * One entry of the "more apps" grid: its title, local icon name, store or short link, package name
 * and icon URL (the last one is optional in the list).
 */
public final class AppEntry {
    public String title;
    public String image;
    public String bitlyLink;
    public String appId;
    public String imageLink;
}
