/*
 * Fills TextViews with text built as HTML: vehicle details from ReportData2 with chosen parts
 * coloured, bold labels followed by values, and underlined text. Each builder assembles markup in
 * a StringBuilder and converts it with Html.fromHtml. The label setters all pass through
 * setLabelValueHighlight, which also hides or shows the view for empty values.
 */
package app.util5;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.diag.model.ReportData2;

public class HtmlTextHelper {

    public static void setCarInfoText(TextView tv, ReportData2 reportData, boolean isType) {
        StringBuilder sb = new StringBuilder();
        CharSequence content;
        // With isType set, only the car type is shown, and an empty type leaves the view
        // unchanged. A type that is not coloured is set as plain text without HTML conversion.
        if (isType) {
            if (TextUtils.isEmpty(reportData.getStrcarType())) return;
            if (reportData.getMakeType() != 1) {
                content = reportData.getStrcarType();
            } else {
                sb.append("<font color='#e67a1a'>");
                sb.append(reportData.getStrcarType());
                sb.append("</font>");
                content = Html.fromHtml(sb.toString());
            }
        } else {
            // Year, type and model are joined with spaces, and each part is skipped when empty. A
            // part is coloured when its own flag (yearType, makeType or modelType) equals 1.
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                if (reportData.getYearType() == 1) {
                    sb.append("<font color='#e67a1a'>");
                    sb.append(reportData.getStrCarYear());
                    sb.append("</font>");
                } else {
                    sb.append(reportData.getStrCarYear());
                }
            }
            if (!TextUtils.isEmpty(reportData.getStrcarType())) {
                sb.append(" ");
                if (reportData.getMakeType() == 1) {
                    sb.append("<font color='#e67a1a'>");
                    sb.append(reportData.getStrcarType());
                    sb.append("</font>");
                } else {
                    sb.append(reportData.getStrcarType());
                }
            }
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                sb.append(" ");
                // The check here is the inverse of the ones above, but a model is still coloured
                // only when modelType is 1.
                if (reportData.getModelType() != 1) {
                    sb.append(reportData.getStrCarMode());
                } else {
                    sb.append("<font color='#e67a1a'>");
                    sb.append(reportData.getStrCarMode());
                    sb.append("</font>");
                }
            }
            content = Html.fromHtml(sb.toString());
        }
        tv.setText(content);
    }

    public static void setUnderline(TextView tv) {
        Paint paint = tv.getPaint();
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is switched
        // back on afterwards and this order matters.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线并抗锯齿
        paint.setAntiAlias(true);
    }

    public static CharSequence buildBoldText(String boldKey, String value) {
        StringBuilder sb = new StringBuilder();

        // The bold key is followed directly by the value with no separator, so any spacing has to
        // be part of one of them. An empty key or value is left out.
        if (!TextUtils.isEmpty(boldKey)) {
            sb.append("<b>");
            sb.append(boldKey);
            sb.append("</b>");
        }

        if (!TextUtils.isEmpty(value)) {
            sb.append(value);
        }

        return Html.fromHtml(sb.toString());
    }

    public static void setBoldLabel(TextView tv, String boldKey) {
        // Passes an empty value with hiding off, so only the bold key is shown.
        setLabelValue(tv, boldKey, "", false);
    }

    public static void setBoldLabelWithValue(TextView tv, String boldKey, String value) {
        // Same output as buildBoldText, written straight into the view.
        setLabelValue(tv, boldKey, value, false);
    }

    public static void setLabelValue(TextView tv, String boldKey, String value, boolean hiddenWhenEmpty) {
        setLabelValueHighlight(tv, boldKey, value, hiddenWhenEmpty, false);
    }

    /**
     * A null TextView is ignored. With hiddenWhenEmpty and an empty value the view goes GONE;
     * a later call with hiddenWhenEmpty and a value makes it visible again.
     */
    public static void setLabelValueHighlight(TextView tv, String boldKey, String value, boolean hiddenWhenEmpty, boolean highlightValue) {
        if (null == tv) {
            return;
        }
        if (hiddenWhenEmpty && TextUtils.isEmpty(value)) {
            tv.setVisibility(View.GONE);
            return;
        }
        if (hiddenWhenEmpty) {
            tv.setVisibility(View.VISIBLE);
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(boldKey)) {
            sb.append("<b>");
            sb.append(boldKey);
            sb.append("</b>");
        }
        if (!TextUtils.isEmpty(value)) {
            // highlightValue colours only the value and never the key.
            if (highlightValue) {
                sb.append("<font color='#e67a1a'>");
                sb.append(value);
                sb.append("</font>");
            } else {
                sb.append(value);
            }
        }
        tv.setText(Html.fromHtml(sb.toString()));
    }

}
