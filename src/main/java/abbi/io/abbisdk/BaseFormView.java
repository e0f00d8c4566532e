package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * A promotion page that holds a form: the page (bottomContainer) and its style (zenlaNo1) read
 * from the promotion, and the listener its CTAs report to. The inputs and editors of the form
 * register with it.
 */
public abstract class BaseFormView extends BasePromotionView implements AdManager.Listener {

    public WMPromotionObject promotion;
    public AdManager.Listener listener;
    public CaptureStep bottomContainer;
    public ComponentModel zenlaNo1;
    public FrameLayout shadowLayout;
    /** Whether the page takes the touches outside its content as well. */
    public boolean modal;

    public BaseFormView(Context context) {
        super(context);
    }

    public BaseFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFormView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject promotion, AdManager.Listener listener, boolean modal) {
        super(context, params);
        this.promotion = promotion;
        this.listener = listener;
        this.modal = modal;
        setClickable(modal);
        if (promotion instanceof PromotionData) {
            bottomContainer = ((PromotionData) promotion).getCaptureStep();
        }
        if (bottomContainer != null) {
            JSONObject style = bottomContainer.getStyleJson();
            if (style != null) {
                zenlaNo1 = ComponentFactory.create(style);
            }
        }
    }

    public abstract void registerInput(FormInput input);

    public abstract void registerEditor(FormField editor);
}
