package app.core.pro.module.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;

import app.car.CarModel;
import app.core.pro.module.diagnose.adapter.CarIconGridAdapter;
import app.core.util.PreferenceStore;
import app.db.session.FavoritesDatabase;

import java.util.List;

/**
 * The favourites page of the car icon screen: a grid of the softs saved in the favourites database
 * for the car connector's serial number. A tap opens the soft through the car page; a long tap
 * starts edit mode, in which a tap takes the soft out of the favourites.
 */
public class FavoritePanel {

    private static FavoritePanel instance;

    public Context context;
    public Activity activity;
    public GridView gridView;
    public CarIconGridAdapter adapter;
    public CarIconFragmentForBms callback;
    public boolean editMode;
    public boolean multiWindow;
    public int windowPercent = 100;

    public FavoritePanel(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized FavoritePanel getInstance(Context context) {
        if (instance == null) {
            instance = new FavoritePanel(context);
        }
        return instance;
    }

    /** The car page that opens a tapped soft. */
    public void setCallback(CarIconFragmentForBms callback) {
        this.callback = callback;
        if (gridView != null) {
            gridView.setAdapter(adapter = newAdapter());
            refresh();
        }
    }

    /** Builds the grid in the given activity; a grid of an earlier activity is dropped. */
    public void attach(Activity activity) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        if (gridView != null && this.activity == activity) {
            return;
        }
        this.activity = activity;
        gridView = new GridView(activity);
        gridView.setNumColumns(columnCount());
        adapter = newAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFavoriteClick(parent, view, position, id);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onFavoriteLongClick(parent, view, position, id);
            }
        });
    }

    private CarIconGridAdapter newAdapter() {
        return new CarIconGridAdapter(activity, callback, R.layout.diagnose_caricon_item_glide);
    }

    public View getView() {
        return gridView;
    }

    /** Reads the favourites of the car serial number again. */
    public void refresh() {
        if (adapter == null || context == null) {
            return;
        }
        String serialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        List<CarModel> favorites = FavoritesDatabase.getInstance(context).getFavorites(serialNo);
        adapter.setData(favorites, GDApplication.fontTypeface);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Split-screen state: the grid keeps its share of columns for the window's width. */
    public void setMultiWindow(boolean multiWindow, int windowPercent) {
        this.multiWindow = multiWindow;
        this.windowPercent = windowPercent;
        if (gridView != null) {
            gridView.setNumColumns(columnCount());
        }
    }

    /** Portrait takes the car pages' column count, landscape six; a split window its share. */
    public int columnCount() {
        Context ctx = activity != null ? activity : context;
        int columns = 6;
        if (ctx != null && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = (int) ctx.getResources().getDimension(R.dimen.caricon_count);
        }
        if (multiWindow && windowPercent > 0 && windowPercent < 100) {
            columns = columns * windowPercent / 100;
        }
        return Math.max(1, columns);
    }

    public void onFavoriteClick(AdapterView<?> parent, View view, int position, long id) {
        CarModel car = (CarModel) parent.getItemAtPosition(position);
        if (car == null) {
            return;
        }
        if (editMode) {
            FavoritesDatabase.getInstance(context).removeFavorite(car);
            refresh();
        } else if (callback != null) {
            callback.onCarSelected(car);
        }
    }

    public boolean onFavoriteLongClick(AdapterView<?> parent, View view, int position, long id) {
        setEditMode(true);
        return true;
    }
}
