package lib.http.multipart.content;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

/** A text part of a multipart form, sent as UTF-8 plain text. */
public class TextContent extends StringBody {

    public TextContent(String text) {
        super(text, ContentType.create("text/plain", Consts.UTF_8));
    }
}
