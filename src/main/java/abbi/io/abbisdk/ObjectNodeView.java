package abbi.io.abbisdk;

import android.graphics.Color;
import android.graphics.Point;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The box of one node of the flow grid: its number and name (and status), framed in the accent
 * colour while selected or playing, faded while another node is selected. In an interactive grid
 * a tap reports the node's place.
 */
public class ObjectNodeView extends RelativeLayout implements View.OnClickListener {

    private VersionQueryListener listener;
    private final TextView label;
    private ObjectCell object;

    public ObjectNodeView(Context context) {
        this(context, null, false);
    }

    public ObjectNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
    }

    public ObjectNodeView(Context context, VersionQueryListener listener, boolean interactive) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(ViewUtils.dpToPx(136), ViewUtils.dpToPx(96)));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor(Defaults.TEXT_COLOR));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = ViewUtils.dpToPx(8);
        params.setMargins(margin, margin, margin, margin);
        addView(label, params);
        if (interactive) {
            setOnClickListener(this);
        }
    }

    public void setObject(ObjectCell object) {
        this.object = object;
        String text = object.getName() != null ? object.getName() : "";
        boolean highlighted = false;
        boolean dimmed = false;
        if (object instanceof NodeCell) {
            NodeCell node = (NodeCell) object;
            text = node.getNumber() + ". " + text + (node.getStatus() != null && !node.getStatus().isEmpty() ? "\n" + node.getStatus() : "");
            highlighted = node.isSelected() || node.isActive();
            dimmed = node.isDimmed();
        }
        label.setText(text);
        label.setBackgroundColor(Color.parseColor(Defaults.EDIT_BACKGROUND_COLOR));
        setBackgroundColor(Color.parseColor(highlighted ? Defaults.ACCENT_COLOR : Defaults.BORDER_COLOR));
        setAlpha(dimmed ? 0.4f : 1f);
    }

    @Override
    public void onClick(View view) {
        if (listener != null && object != null) {
            listener.onTap(object.getPosition());
        }
    }

    /** Told where the node that was tapped sits in the grid; a connector reports no node. */
    public interface VersionQueryListener extends FlowView.SelectionListener {
        void onTap(Point point);

        @Override
        default void onNodeSelected(Point position) {
            onTap(position);
        }
    }
}
