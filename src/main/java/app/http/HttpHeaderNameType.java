package app.http;

/**
 * How header names are sent: as given (ORIGINAL), or in the common capitalised form
 * (COMMON, "Content-Type").
 */
public enum HttpHeaderNameType {
    ORIGINAL("original"), COMMON("common");

    private final String headerNameType;

    HttpHeaderNameType(String headerNameType) {
        this.headerNameType = headerNameType;
    }

    public String getHeaderNameType() {
        return headerNameType;
    }

    /** The type named by the value (its name or wire form, any case), else the default. */
    public static HttpHeaderNameType toHttpHeaderNameTypeEnum(String value, HttpHeaderNameType defaultType) {
        if (value != null) {
            for (HttpHeaderNameType type : values()) {
                if (type.headerNameType.equalsIgnoreCase(value.trim()) || type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return defaultType;
    }
}
