package app.http;

/**
 * The kind of a form item (FormItem.getType()): a file to upload or a text value.
 */
public enum HttpFormItemType {
    FILE("file"), TEXT("text");

    private final String type;

    HttpFormItemType(String type) {
        this.type = type;
    }

    public String getHttpFormItemType() {
        return type;
    }
}
