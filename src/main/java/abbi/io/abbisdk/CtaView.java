package abbi.io.abbisdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/** The close icon of a campaign: a tap closes the campaign (CTA -1, abbi://close). */
public class CtaView extends android.widget.FrameLayout {

    public CtaView(Context context, final long promotionId, final AdManager.Listener listener) {
        super(context);
        ImageView icon = ImageUtils2.createImageView(ViewUtils.dpToPx(4), Icons.DISCARD_ICON,
                new LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32), Gravity.TOP | Gravity.END), context);
        addView(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCtaEvent(-1, "abbi://close", promotionId);
                }
            }
        });
    }
}
