package app.ui.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/** The round hot button that floats over the diagnosis: a solid circle with its word. */
public class FloatButtonView extends TextView {
    public interface OnFloatClickListener {
        void onClick();
    }

    public FloatButtonView(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xE5, 0x39, 0x35));
        setBackground(circle);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText(R.string.float_hot_button);
    }
}
