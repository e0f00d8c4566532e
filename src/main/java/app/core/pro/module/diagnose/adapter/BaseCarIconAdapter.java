package app.core.pro.module.diagnose.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.car.CarModel;
import app.core.pro.module.diagnose.callback.CarIconAdapterContract;

/**
 * The car icons of one page of the icon fragment: holds the page's list (or the part of it that
 * matches the search keyword) and the typeface the names are shown in.
 */
public abstract class BaseCarIconAdapter extends BaseAdapter implements CarIconAdapterContract {
    protected final Context context;
    protected final List<CarModel> items = new ArrayList<>();
    protected Typeface typeface;
    protected OnItemActionListener onItemActionListener;

    protected BaseCarIconAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends CarModel> list, Typeface typeface) {
        this.typeface = typeface;
        setItems(list);
    }

    public void setItems(List<? extends CarModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CarModel> getItems() {
        return items;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        onItemActionListener = listener;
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
        setItems(filterList(list, keyword));
    }

    /** The entries whose shown, English or Chinese name contains the keyword, case ignored. */
    static List<CarModel> filterList(List<? extends CarModel> list, String keyword) {
        List<CarModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (CarModel model : list) {
            if (key.isEmpty() || contains(model.getDisplayName(), key) || contains(model.getCarName(), key)
                    || contains(model.getCarNameZh(), key)) {
                result.add(model);
            }
        }
        return result;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    /** The name an icon shows: its display name, else its name. */
    static String nameOf(CarModel model) {
        String name = model.getDisplayName();
        return TextUtils.isEmpty(name) ? model.getCarName() : name;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** Called with the position of the icon that was acted on. */
    public interface OnItemActionListener {
        void onItemAction(int position);
    }
}
