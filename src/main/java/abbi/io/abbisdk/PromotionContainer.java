package abbi.io.abbisdk;

import android.widget.RelativeLayout;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The box that holds a page's content: the web page its "url" widget names (PromotionView),
 * placed at the top, the bottom or the centre of the screen as the page's style says.
 */
public class PromotionContainer extends RelativeLayout {
    public PromotionContainer(Context context) {
        super(context);
    }

    public PromotionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionContainer(Context context, CaptureStep page, ComponentModel style, RelativeLayout.LayoutParams params, AdManager.Listener listener) {
        super(context);
        RelativeLayout.LayoutParams own = params != null ? new RelativeLayout.LayoutParams(params)
                : new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        String position = style != null ? style.getPosition() : null;
        if ("top".equals(position)) {
            own.addRule(ALIGN_PARENT_TOP);
        } else if ("bottom".equals(position)) {
            own.addRule(ALIGN_PARENT_BOTTOM);
        } else {
            own.addRule(CENTER_IN_PARENT);
        }
        setLayoutParams(own);
        if (page != null && (urlWidget(page.getWidgets()) != null || hasUrlWidget(page))) {
            addView(new PromotionView(context, page, style, urlWidget(page.getWidgets()), listener));
        }
    }

    /** The page's own widget keyed "url", or null. */
    private static Widget urlWidget(java.util.List<Widget> widgets) {
        if (widgets != null) {
            for (Widget widget : widgets) {
                if ("url".equals(widget.getKey())) {
                    return widget;
                }
            }
        }
        return null;
    }

    /** Whether a layout of the page holds a widget keyed "url", which the web page then loads. */
    private static boolean hasUrlWidget(CaptureStep page) {
        for (ScreenLayout layout : page.getLayouts().values()) {
            if (urlWidget(layout.getWidgets()) != null) {
                return true;
            }
        }
        return false;
    }
}
