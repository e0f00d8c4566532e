package com.renvenix.x431pro.widget.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class Captcha extends View {
    public Captcha(Context context) {
        super(context);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CaptchaListener {
        String onFailed();

        String onFailedAttempt(int score);

        String onPassed(long t);
    }
}
