/*
 * Text span that draws with a typeface looked up in FontCache by family name, using the activity
 * current at construction as context. If no activity is current or the name does not resolve,
 * typeface stays null and applyTypeface leaves the paint untouched.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontTypefaceSpan extends TypefaceSpan {
    public Typeface typeface;

    public FontTypefaceSpan(String family) {
        super(family);
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            typeface = FontCache.getInstance().getFontTypeface(activity, family);
        }
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        if (paint != null && tf != null ) {

            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();

            // styles the old typeface had but the new one lacks are faked
            int fake = oldStyle & ~tf.getStyle();

            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right, giving a synthetic italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
