/*
 * A transparent 136 × 96 dp tap target whose click tells its FlowView.SelectionListener that a
 * node was selected, always passing null. It also carries a ConnectorCell through a getter and
 * setter that this class itself never reads.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class NodeView extends RelativeLayout implements View.OnClickListener {
  public FlowView.SelectionListener listener;
  public ConnectorCell currentObject;

  public NodeView(Context context, FlowView.SelectionListener listener) {
    super(context);
    this.listener = listener;
    this.setLayoutParams(new LayoutParams(ViewUtils.dpToPx(136), ViewUtils.dpToPx(96)));
    this.setOnClickListener(this);
    this.setAlpha(0);
  }

    public ConnectorCell getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(ConnectorCell currentObject) {
        this.currentObject = currentObject;
    }

    @Override
    public void onClick(View view) {
    if (this.listener != null) {
      this.listener.onNodeSelected(null);
    }

  }
}
