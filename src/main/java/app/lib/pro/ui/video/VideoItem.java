package app.lib.pro.ui.video;

/**
 * A training video of the list: its key, title and the address it plays from.
 */
public class VideoItem {
    private String key;
    private String title;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
