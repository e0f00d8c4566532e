package app.language;

public class LanguageUtil {
}
