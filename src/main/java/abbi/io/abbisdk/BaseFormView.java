package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * A promotion page that holds a form: the page (captureStep) and its style (styleModel) read
 * from the promotion, and the listener its CTAs report to. The inputs and editors of the form
 * register with it.
 */
public abstract class BaseFormView extends BasePromotionView implements AdManager.Listener {

    public WMPromotionObject promotion;
    public AdManager.Listener listener;
    public CaptureStep captureStep;
    public ComponentModel styleModel;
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
            captureStep = ((PromotionData) promotion).getCaptureStep();
        }
        if (captureStep != null) {
            JSONObject style = captureStep.getStyleJson();
            if (style != null) {
                styleModel = ComponentFactory.create(style);
            }
        }
    }

    public abstract void registerInput(FormInput input);

    public abstract void registerEditor(FormField editor);
}
