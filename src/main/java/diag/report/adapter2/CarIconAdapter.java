package diag.report.adapter2;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.car.CarModel;
import app.diag.model.DataStreamMapHolder;
import app.diag.model2.DiagCarPriceModel;

/**
 * Grid adapter of the car icon and menu pages: one cell per item (a CarModel, a menu entry or
 * any other item with a readable name) in the cell layout the page hands in. The column count
 * that the pages set decides the width of a cell, which is the grid's width shared out among
 * the columns.
 */
public class CarIconAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public Fragment fragment;
    public int layoutId = R.layout.diagnose_caricon_item_glide;
    public boolean selectionEnabled;
    public GridView gridView;
    public List items = new ArrayList();
    public Typeface typeface;
    public int columnCount = 4;
    public int iconSize;
    public int selectedPosition = -1;
    public String menuCode;
    public DiagnoseActivity commandSender;
    public DataStreamMapHolder titleTranslator;
    public Map<String, DiagCarPriceModel> priceMap;
    public boolean imageLoadEnabled = true;
    public boolean showDeleteButton;
    public boolean selectMode;
    public boolean readOnly;
    public boolean compact;
    public boolean displayMode;
    public String displayType;

    public CarIconAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public CarIconAdapter(Context context, Fragment fragment, boolean selectionEnabled, int layoutId, GridView gridView) {
        this(context, fragment, layoutId);
        this.selectionEnabled = selectionEnabled;
        this.gridView = gridView;
    }

    public CarIconAdapter(Context context, Fragment fragment, int layoutId, int columnCount) {
        this(context, fragment, layoutId);
        this.columnCount = columnCount;
    }

    public CarIconAdapter(Context context, Fragment fragment, int layoutId) {
        this(context);
        this.fragment = fragment;
        this.layoutId = layoutId;
    }

    /** Menu page: the items are the menu entries of the diagnosis. */
    public CarIconAdapter(List items, Context context) {
        this(context);
        setList(items);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        int width = itemWidth(parent);
        if (width > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, compact ? width / 2 : width));
        }
        TextView nameView = convertView.findViewById(R.id.car_name);
        if (nameView != null) {
            nameView.setText(getTitle(getItem(position)));
            if (typeface != null) {
                nameView.setTypeface(typeface);
            }
        }
        TextView priceView = convertView.findViewById(R.id.tv_price);
        if (priceView != null) {
            DiagCarPriceModel price = getPrice(getItem(position));
            priceView.setVisibility(price != null && price.price != null ? View.VISIBLE : View.GONE);
            if (price != null && price.price != null) {
                priceView.setText(price.price.toPlainString() + (price.currency != null ? " " + price.currency : ""));
            }
        }
        View deleteView = convertView.findViewById(R.id.iv_delete);
        if (deleteView != null) {
            deleteView.setVisibility(showDeleteButton && !readOnly ? View.VISIBLE : View.GONE);
        }
        View checkView = convertView.findViewById(R.id.iv_check);
        if (checkView != null) {
            checkView.setVisibility((selectMode || selectionEnabled) && position == selectedPosition ? View.VISIBLE : View.GONE);
        }
        View downloadView = convertView.findViewById(R.id.image_download);
        if (downloadView != null) {
            Object item = getItem(position);
            downloadView.setVisibility(item instanceof CarModel && !((CarModel) item).isDownloaded() ? View.VISIBLE : View.GONE);
        }
        convertView.setActivated(position == selectedPosition);
        return convertView;
    }

    /** Width of one cell: the grid's width (or the screen's) shared out among the columns. */
    public final int itemWidth(ViewGroup parent) {
        int total = parent != null && parent.getWidth() > 0 ? parent.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        int columns = columnCount > 0 ? columnCount : 1;
        return iconSize > 0 ? Math.min(iconSize, total / columns) : total / columns;
    }

    /** Name shown for an item, translated when a translation table is set. */
    public String getTitle(Object item) {
        String title;
        if (item instanceof CarModel) {
            title = ((CarModel) item).getShowName(context);
        } else if (item instanceof BasicMenuBean) {
            title = ((BasicMenuBean) item).getTitle();
        } else {
            title = String.valueOf(item);
        }
        if (title == null) {
            return "";
        }
        if (titleTranslator != null && titleTranslator.getMap() != null && titleTranslator.getMap().containsKey(title)) {
            title = titleTranslator.getMap().get(title);
        }
        return displayMode ? title.toUpperCase(Locale.getDefault()) : title;
    }

    public final DiagCarPriceModel getPrice(Object item) {
        if (priceMap == null || !(item instanceof CarModel)) {
            return null;
        }
        return priceMap.get(((CarModel) item).getSoftPackageId());
    }

    public void setColumnCount(int count, View view, Object... args) {
        if (count > 0) {
            columnCount = count;
        }
        if (gridView != null) {
            gridView.setNumColumns(columnCount);
        }
        notifyDataSetChanged();
    }

    public void setItemNumbers(int count, View view, Object... args) {
        setColumnCount(count, view, args);
    }

    public void setNumColumns(int count, View view, Object... args) {
        setColumnCount(count, view, args);
    }

    public void setColumns(int count, View view, Object... args) {
        setColumnCount(count, view, args);
    }

    public void updateItemLayout(int count, View view, Object... args) {
        setColumnCount(count, view, args);
    }

    public void updateLayout(int count, View view, Object... args) {
        setColumnCount(count, view, args);
    }

    /** Binds the adapter to the grid it fills, with that grid's column count. */
    public void attachGrid(int count, GridView gridView) {
        this.gridView = gridView;
        setColumnCount(count, gridView);
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public <T> List<T> getData() {
        return items;
    }

    public <T> List<T> getItems() {
        return items;
    }

    public <T> List<T> getList() {
        return items;
    }

    public void setList(List list) {
        items = list != null ? list : new ArrayList();
        notifyDataSetChanged();
    }

    public void setData(List list) {
        setList(list);
    }

    public void setData(List list, Typeface typeface) {
        this.typeface = typeface;
        setList(list);
    }

    /** Sets the items and the column count together. */
    public void setData(List list, int count) {
        items = list != null ? list : new ArrayList();
        setColumnCount(count, null);
    }

    public void setItems(List list, Typeface typeface) {
        setData(list, typeface);
    }

    public void setItemsWithTypeface(List list, Typeface typeface) {
        setData(list, typeface);
    }

    /** A loader's answer: the list it found, or none. */
    public void onListLoaded(List list) {
        setList(list);
    }

    /** Shows the models of the given list whose name contains the text (all when it is empty). */
    public void filter(List<? extends CarModel> list, String text) {
        List<CarModel> result = new ArrayList<CarModel>();
        if (list != null) {
            for (CarModel model : list) {
                if (TextUtils.isEmpty(text) || getTitle(model).toLowerCase(Locale.getDefault())
                        .contains(text.toLowerCase(Locale.getDefault()))) {
                    result.add(model);
                }
            }
        }
        setList(result);
    }

    public void onPositionSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setCommandSender(DiagnoseActivity commandSender) {
        this.commandSender = commandSender;
    }

    public void setTitleTranslator(DataStreamMapHolder titleTranslator) {
        this.titleTranslator = titleTranslator;
    }

    public void setPriceMap(Map<String, DiagCarPriceModel> priceMap) {
        this.priceMap = priceMap;
        notifyDataSetChanged();
    }

    public void setImageLoadEnabled(boolean imageLoadEnabled) {
        boolean resumed = imageLoadEnabled && !this.imageLoadEnabled;
        this.imageLoadEnabled = imageLoadEnabled;
        if (resumed) {
            notifyDataSetChanged();
        }
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDisplayMode(boolean displayMode, String displayType) {
        this.displayMode = displayMode;
        this.displayType = displayType;
        notifyDataSetChanged();
    }

    /** Clears the selection and hidden buttons, back to the page's first look. */
    public void initHideParams() {
        selectedPosition = -1;
        showDeleteButton = false;
        selectMode = false;
        notifyDataSetChanged();
    }
}
