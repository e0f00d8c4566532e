/*
 * A text-list adapter: an optional title row, then one row per string. It is set up through
 * chained setters. Whether the title is empty decides three things: the item count, the view type
 * at position 0, and the offset used to index items when binding. Layout resources default lazily
 * on the first onCreateViewHolder. Neither setter refreshes the views itself.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

/**
 * Optional title row followed by one row per item.
 */
public class ReportTypeAdapter2 extends ReportBaseAdapter {

    /**
	 * Layout resources; the defaults are used when left at 0.
	 */
	public int titleLayoutRes;
    /**
     * Once a holder has been created, any field left at 0 holds the default layout instead.
     */
    public int nodeLayoutRes;
    public Context context;
    public List<String> items;
    public String title;

    public ReportTypeAdapter2(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns this for chaining, e.g. new ReportTypeAdapter2(ctx).setTitle(t).setItems(list).
     */
    public ReportTypeAdapter2 setTitle(String title) {
    	this.title = title;
    	return this;
    }
    
    public ReportTypeAdapter2 setItems(List<String> items) {
    	this.items = items;
    	return this;
    } 

	@Override
	public int getItemCount() {
		// A non-empty title adds one row. For example, the title "Faults" with 3 items gives 4; a
		// null title with null items gives 0.
		int count = !TextUtils.isEmpty(title) ? 1 : 0;
		return items != null ? count + items.size() : count;
	}

	@Override
	public int getItemViewType(int position) {
		// Must use the same emptiness test as getItemCount and onBindViewHolder, or item rows
		// would be misaligned.
		if (position == 0 && !TextUtils.isEmpty(title)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		if (holder == null) {
			return;
		}
		// Both remain null only for unknown holder types, which return before setText.
		CharSequence text = null;
		TextView textView = null;
		if (holder instanceof TitleViewHolder) {
			textView = ((TitleViewHolder)holder).titleTextView;
			text = title;
		} else if (holder instanceof NodeViewHolder) {
			NodeViewHolder nodeViewHolder = (NodeViewHolder)holder;
			// item positions are shifted by one when a title row is shown
			int localPosition = TextUtils.isEmpty(title) ? position : position - 1;
			// With a title, position 1 maps to items.get(0); without one, position 1 maps to
			// items.get(1).
			text = items.get(localPosition);
			textView = nodeViewHolder.nodeTextView;
		} else {
			return;
		}
		textView.setText(text);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The defaults are written into the fields on first use, so this check does real work only
		// once.
		if (titleLayoutRes == 0) {
			titleLayoutRes = R.layout.item_report_type_title_normal;
		}
		if (nodeLayoutRes == 0) {
			nodeLayoutRes = R.layout.item_report_type_node_base;
		}
		switch (viewType) {
            case 0:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(titleLayoutRes, parent, false));
            case 1:
                return new NodeViewHolder(LayoutInflater.from(context).inflate(nodeLayoutRes, parent, false));
        }
        // Reached only for view types other than the 0 and 1 that getItemViewType produces.
        return null;
	}

	public class TitleViewHolder extends BaseViewHolder2 {
        public TextView titleTextView;

        public TitleViewHolder(View itemView) {
        	super(itemView);
            titleTextView = (TextView)itemView.findViewById(R.id.tv_title);
			
        }
    }

    public class NodeViewHolder extends BaseViewHolder2 {
        public TextView nodeTextView;

        public NodeViewHolder(View itemView) {
        	super(itemView);
            nodeTextView = (TextView)itemView.findViewById(R.id.tv_node);
           
        }
    }
}
