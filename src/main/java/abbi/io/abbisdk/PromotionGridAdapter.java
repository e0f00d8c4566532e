/*
 * Adapts a FlowGrid to a RecyclerView with one item per cell, numbering positions row by row
 * across grid.getColumns() columns. getItemViewType gives connector cells type 1 and everything
 * else type 0. onCreateViewHolder turns that type into a NodeView or ObjectNodeView holder, and
 * onBindViewHolder looks the cell up again from its position and pushes it into that view. The
 * context, listener and interactive flag are only passed on to each new view.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class PromotionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public FlowGrid grid;
    public ObjectNodeView.VersionQueryListener listener;
    /**
     * Passed to every ObjectNodeView built here; NodeView items never receive it.
     */
    public boolean interactive;

    public static class ObjectViewHolder extends RecyclerView.ViewHolder {

        public ObjectNodeView view;

        public ObjectViewHolder(ObjectNodeView v) {
            super(v);
            this.view = v;
        }

        public ObjectNodeView getView() {
            return this.view;
        }
    }

    public static class CurrentObjectViewHolder extends RecyclerView.ViewHolder {
        public NodeView view;

        public CurrentObjectViewHolder(NodeView v) {
            super(v);
            this.view = v;
        }

        public NodeView getView() {
            return this.view;
        }
    }

    public PromotionGridAdapter(Context context, FlowGrid grid, ObjectNodeView.VersionQueryListener listener, boolean interactive) {
        this.context = context;
        this.grid = grid;
        this.listener = listener;
        this.interactive = interactive;
    }

    @Override
    public int getItemCount() {
        // A null grid gives zero items, so RecyclerView asks for no item types or bindings.
        return grid != null ? grid.cellCount() : 0;
    }

    @Override
    public int getItemViewType(int i) {
        int xSize = grid.getColumns();
        // Positions are split row-major while the cell array is indexed [column][row]: with 3
        // columns, position 7 gives xPos 1 and yPos 2, so cells[1][2].
        int xPos = i % xSize;
        int yPos = i / xSize;
        FlowCell cell = null;
        if (grid.getCells() != null) {
            cell = grid.getCells()[xPos][yPos];
        }

        if (cell != null) {
            if (cell instanceof ObjectCell) {
                // Empty cells, and cell types that are not recognised, fall back to type 0, so
                // they get an ObjectNodeView that onBindViewHolder hides or leaves unbound.
                return 0;
            } else if (cell instanceof ConnectorCell) {
                // Connector cells get their own type so onCreateViewHolder builds a NodeView
                // holder for them.
                return 1;
            }
        }
        // fallback
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (grid != null) {
            int xSize = grid.getColumns();
            int xPos = i % xSize;
            int yPos = i / xSize;
            FlowCell cell = null;
            if (grid.getCells() != null) {
                cell = grid.getCells()[xPos][yPos];
            }

            // An empty slot keeps its ObjectNodeView but hides it as INVISIBLE, not GONE, so the
            // slot still takes up its place in the fixed grid.
            if (cell != null) {
                if (cell instanceof ObjectCell && holder instanceof ObjectViewHolder) {
                    ObjectCell objectCell = (ObjectCell) cell;
                    ObjectViewHolder objectViewHolder = ((ObjectViewHolder) holder);
                    // Visibility is restored because a recycled holder may have been hidden
                    // earlier for an empty slot.
                    objectViewHolder.getView().setVisibility(View.VISIBLE);
                    objectViewHolder.getView().setObject(objectCell);

                } else if (cell instanceof ConnectorCell && holder instanceof CurrentObjectViewHolder) {
                    CurrentObjectViewHolder currentObjectViewHolder = ((CurrentObjectViewHolder) holder);
                    // Binding happens only when cell and holder types match; any other pairing
                    // leaves the view showing whatever it held before.
                    currentObjectViewHolder.getView().setCurrentObject((ConnectorCell) cell);
                }
            } else if (holder instanceof ObjectViewHolder) {
                ((ObjectViewHolder) holder).getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        if (itemType == 1) {
            // This view gets the listener but not the interactive flag.
            return new CurrentObjectViewHolder(new abbi.io.abbisdk.NodeView(context, listener));
        } else if (itemType == 0) {
            // Type 0 and any unrecognised type both build an ObjectNodeView holder.
            return new ObjectViewHolder(new ObjectNodeView(context, listener, interactive));
        }
        // fallback
        return new ObjectViewHolder(new ObjectNodeView(context, listener, interactive));
    }
}
