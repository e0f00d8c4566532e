package lib.core.pro.ui.diagnose.area;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.Callable;

import app.core.pro.util.model.CarIcon;
import app.core.util.PreferenceStore;
import app.event.DownloadEvent;
import app.ui.dialog2.LoadingDialog;
import app.util4.EventListener;
import app.util4.Singleton;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import lib.core.pro.utils.soft.SoftManager;

/**
 * Area mode of the icon page: loads the software of one area for the serial number behind the
 * loading dialog and announces it on the app's event bus (EVENT_AREA_LOADED, with the area id and
 * the icons), where the icon page (the listener) has registered for it.
 */
public class SoftAreaLoader {

    /** Area software has arrived: args are the area id and its list of CarIcons. */
    public static final int EVENT_AREA_LOADED = 629142;

    private final Activity activity;
    private final LoadingDialog dialog;
    private String areaId = AreaSoftHandler.AREA_ALL;
    private Disposable running;
    private boolean loaded = false;

    public SoftAreaLoader(Activity activity, EventListener listener, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /** Forgets the last result, so the next load asks again. */
    public void reset() {
        cancel();
        loaded = false;
    }

    public void load() {
        if (loaded || running != null) {
            return;
        }
        final String serialNo = PreferenceStore.getInstance(activity).getString("serialNo");
        final String area = AreaSoftHandler.AREA_ALL.equals(areaId) ? null : areaId;
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
        running = Observable.fromCallable(new Callable<List<CarIcon>>() {
            @Override
            public List<CarIcon> call() {
                return SoftManager.getInstance(activity).getAllCars(SoftManager.CATEGORY_ALL, area, serialNo, false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CarIcon>>() {
            @Override
            public void accept(List<CarIcon> cars) {
                running = null;
                loaded = true;
                dismissDialog();
                Singleton.getInstance(DownloadEvent.class).post(EVENT_AREA_LOADED, areaId, cars);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                running = null;
                dismissDialog();
            }
        });
    }

    /** The page went to the background: the running load stops and is asked again on return. */
    public void pause() {
        cancel();
        dismissDialog();
    }

    public void destroy() {
        cancel();
        dismissDialog();
    }

    private void cancel() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
