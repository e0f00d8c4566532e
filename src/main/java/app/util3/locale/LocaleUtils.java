package app.util3.locale;

public class LocaleUtils {
}
