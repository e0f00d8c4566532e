package core.kit.pro.widget;

import android.content.Context;

import app.home.item.SpeechRecognitionDialog;

/** The floating voice help window (the speech recognition dialog); height -2 wraps its content. */
public class FloatingDialog extends SpeechRecognitionDialog {

    public FloatingDialog(Context context, int height) {
        super(context, height);
    }
}
