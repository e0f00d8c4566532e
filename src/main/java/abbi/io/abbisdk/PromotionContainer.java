package abbi.io.abbisdk;

import android.widget.RelativeLayout;
import android.content.Context;
import android.util.AttributeSet;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PromotionContainer extends RelativeLayout {
    public PromotionContainer(Context context) {
        super(context);
    }

    public PromotionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
