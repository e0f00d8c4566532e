package lib.core.app.widget;

import android.text.method.ReplacementTransformationMethod;

/** Shows a typed code in capitals, the way the code is written elsewhere (hex digits A-F). */
public class EncodeTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
