/*
 * Only id, title and imageUrl come through the constructor; the other fields keep their initial
 * values until assigned. With defaultsMask 6 (bits 1 and 2), only id is taken from the arguments
 * and title and imageUrl stay "". Mask 0 takes all three.
 */
package app.media;

/**
 * One article of the content feed: list fields (title, text, views count, icon), the body, and
 * the two audio tracks with their volumes. The constructor is the form that Kotlin's default
 * arguments compile to: bit i of {@code defaultsMask} set means argument i takes its default.
 */
public final class ArticleData {
    public String id = "";
    public String title = "";
    public String imageUrl = "";
    public String text = "";
    public String link = "";
    public int count = -1;
    public String musicUrl = "";
    public String localizedAudioUrl = "";
    public float musicVolume = 1f;
    public float voiceVolume = 1f;

    public ArticleData(String id, String title, String imageUrl, int defaultsMask) {
        if ((defaultsMask & 1) == 0) {
            this.id = id;
        }
        if ((defaultsMask & 2) == 0) {
            this.title = title;
        }
        if ((defaultsMask & 4) == 0) {
            this.imageUrl = imageUrl;
        }
    }
}
