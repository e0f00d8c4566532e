package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * Builds the views of a campaign: its close icon, one view per content element (text, image or
 * button; a button's tap is its CTA), and the style of its layout and shadow.
 */
public class CtaViewFactory {

    public static CtaView createCtaView(Context context, long promotionId, AdManager.Listener listener) {
        return new CtaView(context, promotionId, listener);
    }

    public static View createView(Context context, final WMPromotionObject promotion, final ContentElement element,
                                  RelativeLayout.LayoutParams params, final CtaElement.CtaListener listener) {
        JSONObject properties = element.getProperties() != null ? element.getProperties() : new JSONObject();
        View view;
        if ("img".equals(element.getType())) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            if (!TextUtils.isEmpty(element.getImageUrl())) {
                ImageLoader2.getInstance().loadImage(element.getImageUrl(), image);
            }
            view = image;
        } else if ("btn".equals(element.getType())) {
            Button button = new Button(context);
            button.setText(properties.optString("text"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        long ctaId = !TextUtils.isEmpty(element.getId()) && TextUtils.isDigitsOnly(element.getId()) ? Long.parseLong(element.getId()) : -1;
                        listener.onCtaEvent(ctaId, element.getLink(), promotion.getPromotionId());
                    }
                }
            });
            view = button;
        } else {
            TextView text = new TextView(context);
            text.setText(properties.optString("text"));
            view = text;
        }
        if (params != null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(params));
        }
        return view;
    }

    /** Background colour and alpha of the style, and its position: top, bottom, or centred. */
    public static void applyModel(View view, RelativeLayout.LayoutParams params, ComponentModel model) {
        if (model == null || params == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.getBackgroundColor())) {
            int color = Color.parseColor(model.getBackgroundColor());
            float alpha = TextUtils.isEmpty(model.getBackgroundAlpha()) ? 1f : Float.parseFloat(model.getBackgroundAlpha());
            view.setBackgroundColor(ViewUtils.withAlpha(color, alpha));
        }
        if ("top".equals(model.getPosition())) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ("bottom".equals(model.getPosition())) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        view.setLayoutParams(params);
    }

    /** A layer of the shadow's colour and opacity behind the campaign, of the campaign's size. */
    public static void applyShadow(FrameLayout shadow, RelativeLayout.LayoutParams params, ComponentModel model) {
        JSONObject style = model.getShadow();
        int color = Color.parseColor(style.optString("color", "#000000"));
        shadow.setBackgroundColor(ViewUtils.withAlpha(color, (float) style.optDouble("opacity", 0.3)));
        if (params != null) {
            shadow.setLayoutParams(new RelativeLayout.LayoutParams(params));
        }
    }
}
