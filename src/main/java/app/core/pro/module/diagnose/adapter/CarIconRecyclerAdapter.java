package app.core.pro.module.diagnose.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import app.car.CarModel;
import app.core.pro.module.diagnose.callback.CarIconAdapterContract;

/**
 * The icons of a page laid out by a recycler (wide layouts): the first cell is a preview row that
 * names the page's first icons, the icons follow, one cell each.
 */
public class CarIconRecyclerAdapter extends DelegateAdapter.Adapter<CarIconRecyclerAdapter.IconHolder>
        implements CarIconAdapterContract {
    private static final int TYPE_PREVIEW = 0;
    private static final int TYPE_ICON = 1;
    private static final int PREVIEW_COUNT = 3;

    private final Context context;
    private final LayoutHelper layoutHelper;
    private final List<CarModel> items = new ArrayList<>();
    private final List<CarModel> previewItems = new ArrayList<>();
    private int itemCount;
    private int spanCount = 1;
    private boolean wideMode;
    private boolean placeholderMode;
    private Typeface typeface;
    private OnCarIconClickListener onCarIconClickListener;

    public CarIconRecyclerAdapter(Context context, LayoutHelper layoutHelper, int itemCount) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.itemCount = itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setPreviewItems(List<? extends CarModel> list) {
        previewItems.clear();
        if (list != null) {
            previewItems.addAll(list.subList(0, Math.min(PREVIEW_COUNT, list.size())));
        }
        notifyDataSetChanged();
    }

    public void setWideMode(boolean wideMode) {
        this.wideMode = wideMode;
        notifyDataSetChanged();
    }

    /** Placeholder icons (names only, no software behind them) show greyed. */
    public void setPlaceholderMode(boolean placeholderMode) {
        this.placeholderMode = placeholderMode;
        notifyDataSetChanged();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        notifyDataSetChanged();
    }

    public void setOnCarIconClickListener(OnCarIconClickListener listener) {
        onCarIconClickListener = listener;
    }

    public void setData(List<? extends CarModel> list, Typeface typeface) {
        this.typeface = typeface;
        setItems(list);
    }

    private void setItems(List<? extends CarModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        itemCount = items.size() + 1;
        notifyDataSetChanged();
    }

    public List<CarModel> getItems() {
        return items;
    }

    /** The icon at an adapter position (the preview row is position 0), or null. */
    public CarModel getItem(int position) {
        int index = position - 1;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public void onListLoaded(List<? extends CarModel> list) {
        setItems(list);
    }

    @Override
    public void onListLoadedWithMessage(List<? extends CarModel> list, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            setItems(list);
        } else {
            filter(list, keyword);
        }
    }

    @Override
    public void filter(List<? extends CarModel> list, String keyword) {
        setItems(BaseCarIconAdapter.filterList(list, keyword));
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_PREVIEW : TYPE_ICON;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(final IconHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.setMinHeight(width / (spanCount * (wideMode ? 2 : 1)));
        if (position == 0) {
            StringBuilder names = new StringBuilder();
            for (CarModel model : previewItems) {
                if (names.length() > 0) {
                    names.append(" / ");
                }
                names.append(BaseCarIconAdapter.nameOf(model));
            }
            view.setText(names);
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            return;
        }
        CarModel model = getItem(position);
        view.setText(model == null ? null : BaseCarIconAdapter.nameOf(model));
        view.setTextColor(placeholderMode ? Color.GRAY : Color.BLACK);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarIconClickListener != null) {
                    onCarIconClickListener.onItemClick(CarIconRecyclerAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onCarIconClickListener != null
                        && onCarIconClickListener.onItemLongClick(CarIconRecyclerAdapter.this, v, holder.getAdapterPosition());
            }
        });
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public IconHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCarIconClickListener {
        boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position);

        void onItemClick(CarIconRecyclerAdapter adapter, View view, int position);
    }
}
