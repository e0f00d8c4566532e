package abbi.io.abbisdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/** Writes the campaign's revision id, and the title of the campaign playing, over the top of the grid. */
public class RevisionIdDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {

    private final String revisionId;
    private String title;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RevisionIdDecoration(String revisionId) {
        this.revisionId = revisionId;
        paint.setColor(Color.parseColor(Defaults.NEGATIVE_BUTTON_COLOR));
        paint.setTextSize(ViewUtils.dpToPx(12));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        String text = (title != null ? title + "  " : "") + (revisionId != null ? revisionId : "");
        float padding = ViewUtils.dpToPx(8);
        canvas.drawText(text, padding, padding + paint.getTextSize(), paint);
    }
}
