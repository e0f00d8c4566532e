/*
 * Receives the queried car list from CarSoftHelper.loadSoftwareList on the main thread. It sets
 * the batch total, then for each car allowed by the optional soft-code filter it finds the newest
 * version folder and starts a license download. Each download reports to a LicenseProgressListener
 * that shares one result map and reads this observer's dialog, handler and what.
 */
package app.config;

import android.content.Context;
import android.os.Handler;

import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.car.CarVersion;
import app.diag.model.CarSoftVersion;
import app.mycar.action.MyCarAction;
import app.ui.dialog2.ProgressDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SoftwareObserver implements Observer<List<CarModel>> {
    public final ProgressDialog2 dialog;
    public final Handler handler;
    public final int what;
    private final Context context;
    /**
     * Keys are soft codes; null means every car is handled.
     */
    private final Map filter;
    private final String carKey;
    private final MyCarAction myCarAction;

    public SoftwareObserver(Map filter, Context context, String codeValue, MyCarAction carAction, ProgressDialog2 progressDialog, Handler mHandler, int i) {
        this.filter = filter;
        this.context = context;
        this.carKey = codeValue;
        this.myCarAction = carAction;
        this.dialog = progressDialog;
        this.handler = mHandler;
        this.what = i;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        //隐藏对话框
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(List<CarModel> carModels) {
        if (carModels != null) {
            // With a filter the total is the filter size, so 3 codes against 10 cars gives 3.
            CarSoftHelper.setTotalCount(filter != null ? filter.size() : carModels.size());
        }

        // One map per batch, shared by every listener created below.
        Map tempFilter = new HashMap();
        for (int i = 0; i < carModels.size(); i++) {
            if (filter == null || filter.get(carModels.get(i).getSoftCode()) != null) {
                List<CarVersion> cv = AreaConstants.getInstance(context).queryVersions(carKey, carModels.get(i).getSoftCode());
                // Cars with no versions or not available are skipped without starting a download.
                if (cv == null || cv.size() <= 0 || carModels.get(i) == null || !carModels.get(i).isAvailable()) {
                    continue;
                }
                ArrayList softvers = AreaConstants.getInstance(context).toSoftVersions(cv);
                Collections.sort(softvers, CarSoftHelper.newVersionComparator());
                // The comparator sorts newest first, so element 0 is the version whose folder
                // receives the license.
                String version = ((CarSoftVersion) softvers.get(0)).getVersion();
                //拼接出软件存放路径
                String path = carModels.get(i).getPath() + File.separator + version;
                String tempVersion = version;
                if (version.startsWith("")) {
                    tempVersion = version.replace("", "");
                }
                myCarAction.downloadLicense(i, carKey, carModels.get(i).getSoftCode(), tempVersion, null, path,
                        new LicenseProgressListener(this, tempFilter));
            }
        }
    }
}
