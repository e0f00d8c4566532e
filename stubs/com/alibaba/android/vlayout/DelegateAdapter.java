// Stand-in for vlayout (com.alibaba.android.vlayout), which Maven Central does not serve: the
// sections of a DelegateAdapter are laid out by a GridLayoutManager whose span sizes come from
// each section's LayoutHelper (a full row per item, or a grid of columns).
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final int TYPE_STRIDE = 1 << 16;

    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.delegate = this;
    }

    @SuppressWarnings("unchecked")
    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        LayoutHelper h = adapter.onCreateLayoutHelper();
        helpers.add(h != null ? h : new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    public Adapter findAdapterByIndex(int index) {
        return index >= 0 && index < adapters.size() ? adapters.get(index) : null;
    }

    /** {adapter index, position in it} of a position in the whole list. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int n = adapters.get(i).getItemCount();
            if (position < start + n) {
                return new int[]{i, position - start, n};
            }
            start += n;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    int spanSizeAt(int position) {
        int[] at = locate(position);
        return Math.max(1, Math.min(VirtualLayoutManager.SPANS, helpers.get(at[0]).getSpanSize(at[1])));
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Adapter a : adapters) {
            n += a.getItemCount();
        }
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int local = adapters.get(at[0]).getItemViewType(at[1]);
        return hasConsistItemType ? local : at[0] * TYPE_STRIDE + local;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (hasConsistItemType) {
            for (Adapter a : adapters) {
                for (int i = 0; i < a.getItemCount(); i++) {
                    if (a.getItemViewType(i) == viewType) {
                        return a.onCreateViewHolder(parent, viewType);
                    }
                }
            }
            return adapters.get(0).onCreateViewHolder(parent, viewType);
        }
        return adapters.get(viewType / TYPE_STRIDE).onCreateViewHolder(parent, viewType % TYPE_STRIDE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
                    return;
                }
                int[] at = locate(position);
                LayoutHelper h = helpers.get(at[0]);
                if (h.getSpanSize(at[1]) < VirtualLayoutManager.SPANS) {
                    outRect.right = h.getHGap();
                    outRect.bottom = h.getVGap();
                }
                if (at[1] == at[2] - 1) {
                    outRect.bottom += h.getSectionBottomSpace();
                }
            }
        });
    }
}
