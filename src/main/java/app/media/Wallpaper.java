/*
 * id starts as "" while the other fields start null; "wp" + id keys the unlock stored by
 * WallpaperRewardCallback.
 */
package app.media;

/**
 * One wallpaper of the content feed: its tags, the locked preview ({@code image}) and the HD
 * picture ({@code hdImage}).
 */
public final class Wallpaper {
    public String id = "";
    public String tags;
    public String image;
    public String hdImage;
}
