/*
 * Handles the answer to ProductListSubscriber's new-version dialog. Confirming opens the upgrade
 * screen with only the files marked for download. Cancelling finishes with the cached product list
 * through handleProductResult, using the subscriber's stored serial, language, mask and callback.
 */
package app.adas.upgrade;

import app.ui.dialog2.DialogHelper;

import java.util.ArrayList;

public class UpgradeDialogCallback extends DialogHelper {

    public final ProductListSubscriber subscriber;
    public final ArrayList checkedFiles;

    public UpgradeDialogCallback(ProductListSubscriber subscriber, ArrayList checkedFiles) {

        this.subscriber = subscriber;
        this.checkedFiles = checkedFiles;
    }

    @Override
    public void onCancel() {
        subscriber.manager.handleProductResult(subscriber.serialNo, subscriber.languageCode, subscriber.autoDownload, subscriber.funType, AdasProductManager.ERROR_FAILURE, "", subscriber.callback);
    }


    @Override
    public void onConfirm() {
        subscriber.manager.downloadAndShow(subscriber.context, subscriber.serialNo, subscriber.productId, subscriber.languageCode, subscriber.autoDownload, subscriber.funType, AdasProductManager.ERROR_FAILURE, subscriber.callback, checkedFiles);
    }
}
