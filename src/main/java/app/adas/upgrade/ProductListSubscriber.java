/*
 * Takes the software file list fetched by fetchProductList, on the main thread, and picks the next
 * step. A null response, an error, a failed response or an empty list each end in
 * handleProductResult with a code, so the cached product list still reaches the callback or the
 * diagnose side. For a list with data, collectLocalVersions first marks the files that need a
 * download. Then the upgrade screen opens for all files when the language folder is empty, a
 * dialog offers the marked files, or the result is reported at once when nothing is marked.
 */
package app.adas.upgrade;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.diag.model.AdasSoftFile;
import app.diag.model.AdasSoftFileListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

public class ProductListSubscriber implements Observer<AdasSoftFileListResponse> {
    /**
     * 对应AdasProductManager
     */
    public final AdasProductManager manager;
    /**
     * 设备SN
     */
    public final String serialNo;
    /**
     * 语言代码
     */
    public final String languageCode;
    /**
     * 是否自动下载
     */
    public final int autoDownload;
    /**
     * 功能类型
     */
    public final int funType;
    /**
     * 弹出框选择回调
     */
    public final AdasProductManager.ProductListCallback callback;
    /**
     * 上下文
     */
    public final Context context;
    /**
     * 产品ID
     */
    public final String productId;


    public ProductListSubscriber(AdasProductManager manager, String serialNo, String languageCode, int autoDownload, int funType, AdasProductManager.ProductListCallback callback, Context context, String productId) {
        this.manager = manager;
        this.serialNo = serialNo;
        this.languageCode = languageCode;
        this.autoDownload = autoDownload;
        this.funType = funType;
        this.callback = callback;
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(AdasSoftFileListResponse adasSoftFileListResponse) {
        if (null == adasSoftFileListResponse) {
            manager.handleProductResult(this.serialNo, this.languageCode, this.autoDownload, this.funType, AdasProductManager.ERROR_FAILURE, "get data failure", callback);
            return;
        }
        if (adasSoftFileListResponse.isSuccess()) {
            if (null != adasSoftFileListResponse.getData() && !adasSoftFileListResponse.getData().isEmpty()) {
                // This call is made for its side effect of setting each file's checked flag. The
                // returned map is not used here.
                manager.collectLocalVersions(context, serialNo, adasSoftFileListResponse.getData());
                ArrayList<AdasSoftFile> changedFiles = new ArrayList<>();
                for (AdasSoftFile data : adasSoftFileListResponse.getData()) {
                    if (data.isChecked()) {
                        changedFiles.add(data);
                    }
                }

                // A missing or empty <ADAS dir>/<language code> folder sends every file in the
                // response to the upgrade screen, not only the checked ones.
                File dir = new File(manager.getAdasDir(context, serialNo), languageCode);

                if (!dir.exists() || !dir.isDirectory() || null == dir.listFiles() || dir.listFiles().length == 0) {
                    manager.downloadAndShow(context, serialNo, productId, languageCode, autoDownload, funType, AdasProductManager.ERROR_FAILURE, callback, adasSoftFileListResponse.getData());
                } else {
                    //有文件可以选择是否
                    if (!changedFiles.isEmpty()) {
                        new UpgradeDialogCallback(this, changedFiles).showCancelableDialog(context, R.string.tip_txt, R.string.find_new_version, R.string.btn_downlaod, R.string.skip, false, false);
                    } else {
                        //直接返回成功，走上次选择吧
                        manager.handleProductResult(this.serialNo, this.languageCode, this.autoDownload, this.funType, AdasProductManager.ERROR_FAILURE, "", callback);
                    }
                }

            } else {
                // A null or empty data list is reported with code 405, which handleProductResult
                // sends as an error only when no product is cached.
                manager.handleProductResult(this.serialNo, this.languageCode, this.autoDownload, this.funType, 405, "no data", callback);
            }

        } else {
            // The server's own code and message are passed on.
            manager.handleProductResult(this.serialNo, this.languageCode, this.autoDownload, this.funType, adasSoftFileListResponse.getCode(), adasSoftFileListResponse.getMsg(), callback);
        }

    }

    @Override
    public void onError(Throwable e) {
        // Any failure in the fetch, including a RequestException, is reported as ERROR_FAILURE.
        manager.handleProductResult(this.serialNo, this.languageCode, this.autoDownload, this.funType, AdasProductManager.ERROR_FAILURE, "get data failure", callback);
    }

    @Override
    public void onComplete() {

    }
}
