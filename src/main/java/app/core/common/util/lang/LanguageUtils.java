package app.core.common.util.lang;

public class LanguageUtils {
}
