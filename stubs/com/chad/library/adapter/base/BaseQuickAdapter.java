// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which Maven
// Central does not serve for the support library: a RecyclerView adapter over a list, with item
// clicks, an empty view and a load-more footer.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int EMPTY_VIEW = 0x00000555;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int STATUS_DEFAULT = 0, STATUS_LOADING = 1, STATUS_FAIL = 2, STATUS_END = 3;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;

    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = STATUS_DEFAULT;
    private FrameLayout emptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        if (getRecyclerViewAdapter(recyclerView) == null) {
            recyclerView.setAdapter(this);
        }
    }

    private static RecyclerView.Adapter getRecyclerViewAdapter(RecyclerView rv) {
        return rv.getAdapter();
    }

    /** Turns load-more off while the list does not fill its RecyclerView. */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        loadMoreEnabled = false;
        rv.post(new Runnable() {
            @Override
            public void run() {
                int last = lm.findLastCompletelyVisibleItemPosition();
                loadMoreEnabled = loadMoreListener != null && last + 1 < mData.size();
                notifyDataSetChanged();
            }
        });
    }

    public void loadMoreComplete() {
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadMoreStatus = STATUS_END;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreStatus = STATUS_FAIL;
        notifyDataSetChanged();
    }

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    private boolean showsEmpty() {
        return emptyLayout != null && mData.isEmpty();
    }

    private boolean showsLoadMore() {
        return loadMoreEnabled && loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return mData.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        if (position >= mData.size()) {
            return LOADING_VIEW;
        }
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return (K) new BaseViewHolder(emptyLayout);
        }
        if (viewType == LOADING_VIEW) {
            FrameLayout footer = new FrameLayout(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return (K) new BaseViewHolder(footer);
        }
        final K holder = (K) new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = getItemViewType(position);
        if (type == EMPTY_VIEW) {
            return;
        }
        if (type == LOADING_VIEW) {
            bindFooter((FrameLayout) holder.itemView);
            return;
        }
        convert(holder, mData.get(position));
    }

    private void bindFooter(FrameLayout footer) {
        footer.removeAllViews();
        if (loadMoreStatus == STATUS_DEFAULT) {
            footer.addView(new ProgressBar(mContext));
            loadMoreStatus = STATUS_LOADING;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        } else if (loadMoreStatus == STATUS_LOADING) {
            footer.addView(new ProgressBar(mContext));
        } else if (loadMoreStatus == STATUS_FAIL) {
            TextView retry = new TextView(mContext);
            retry.setText("\u21bb");
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreStatus = STATUS_DEFAULT;
                    notifyDataSetChanged();
                }
            });
            footer.addView(retry);
        }
    }
}
