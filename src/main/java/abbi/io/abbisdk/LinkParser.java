package abbi.io.abbisdk;

import android.net.Uri;

/** Reads the parts of an abbi:// deep link, e.g. abbi://promotion?id=123. */
public class LinkParser {

    private final Uri uri;

    public LinkParser(String url) {
        this.uri = Uri.parse(url != null ? url : "");
    }

    public String getAction() {
        return uri.getHost();
    }

    /** The id query parameter, else the last path segment; null when neither is there. */
    public String getPromotionId() {
        String id = uri.getQueryParameter("id");
        if (id == null) {
            id = uri.getQueryParameter("promotion_id");
        }
        if (id == null) {
            id = uri.getLastPathSegment();
        }
        return id;
    }
}
