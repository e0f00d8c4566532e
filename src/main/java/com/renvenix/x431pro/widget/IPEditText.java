package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input for an IPv4 address. */
public class IPEditText extends EditText {
    public IPEditText(Context context) {
        super(context);
    }

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The address typed in, or "" while it is not four numbers 0 to 255 separated by dots. */
    public String getIpText() {
        String text = getText() == null ? "" : getText().toString().trim();
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return "";
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return "";
            }
        }
        return text;
    }
}
