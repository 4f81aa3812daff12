/*
 * Both fields start as "" rather than null.
 */
package app.media;

/**
 * One wallpaper category: the title shown in the list and the tag its wallpapers carry.
 */
public final class WallpaperCategory {
    public String title = "";
    public String tag = "";
}
