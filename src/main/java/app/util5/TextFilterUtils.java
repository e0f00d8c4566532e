package app.util5;

/** Rewrites what is typed into the tester and shop fields. */
public class TextFilterUtils {

    /** Each word starts with a capital letter; the rest stays as typed. */
    public static String toFirstLetterCaps(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /** The text without emoji and other pictographs, which the fields and reports can't hold. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int type = Character.getType(cp);
            if (type != Character.OTHER_SYMBOL && type != Character.SURROGATE && cp <= 0xFFFF) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
