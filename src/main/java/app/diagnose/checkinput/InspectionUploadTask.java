/*
 * Uploads check items to the work order service, either one at a time or as a batch, and also
 * uploads a queue of JSON strings for the current work order, reporting through a DataCallback.
 * Each entry point stores its input in fields and triggers a request type. doInBackground reads
 * those fields and onSuccess advances the flow, so items and itemsJson act as queues whose head is
 * sent and then removed. An item with a local photo first goes through uploadPhoto, whose callback
 * stores the remote URL and then issues the item upload.
 */
package app.diagnose.checkinput;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.cloud.service.AitReportService;
import app.inspection.WorkOrderManager;
import app.net.DataCallback;
import app.net.RequestBase;
import app.download.exception.RequestException;
import app.oss.OssUploader;
import app.util4.Logger;
import app.util5.NetworkUtils;
import app.workorder.model.WorkOrderApi;

import java.io.File;
import java.util.List;

/**
 * 常规检测单元上传
 */
public class InspectionUploadTask extends RequestBase {

    private static final int UPLOAD_PHOTO = 10017;
    private static final int UPLOAD_ITEM = 11016;
    private static final int UPLOAD_ITEMS = 11017;
    private static final int UPLOAD_ITEMS_JSON = 11018;

    public final String  logTag ="haizhi";

    /**
     * Created on the first uploadPhoto call and then kept, so its callback is registered once and
     * reads currentItem and photoPath as they are when each result arrives.
     */
    public OssUploader cloudUploader;
    /**
     * retry spends this count. Successful JSON, photo and batch-item responses set it back to 2,
     * giving each of those stages one delayed retry; a single-item success does not reset it.
     */
    public int retryCount = 2;
    /**
     * A non-null list selects the batch flow after a photo upload; in that flow the head item is
     * the one being sent, and it is removed once saved.
     */
    public List<CommonCheckItem> items;

    /**
     * Index 0 is sent with the order id from WorkOrderManager and removed on success, until the
     * list is empty.
     */
    public List<String> itemsJson;

    @Override
    public Object doInBackground(int requestType) throws RequestException {
        switch (requestType) {

            case UPLOAD_ITEM://上传检查信息
                return new WorkOrderApi(context).saveCheckedItem(currentItem);
            case UPLOAD_ITEMS_JSON://上传检查信息
                // An empty queue falls through to return null, and onSuccess sends a null result
                // to retry.
                if (itemsJson.size() > 0) {
                    return new WorkOrderApi(context).uploadCheckedItemsList(WorkOrderManager.getInstance().getOrderId(),itemsJson.get(0));
                }
                break;
            case UPLOAD_ITEMS:
                if (items.size() > 0) {
                    return new WorkOrderApi(context).saveCheckedItem(items.get(0));
                }
                break;
            case UPLOAD_PHOTO://上传图片
                return new AitReportService(context).uploadImage(photoPath, true);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        switch (requestType) {
            case UPLOAD_ITEM://上传检查信息
                if ((boolean) result) {
                    errorListener.onBundle(null);
                } else {
                    retry(UPLOAD_ITEM);
                }
                break;
            case UPLOAD_ITEMS_JSON:
                // The head is removed only after a true result; the next string is requested until
                // none remain, and then the callback gets onBundle(null) once.
                if (result != null && (boolean) result) {
                    retryCount = 2;
                    if(itemsJson.size()>0){
                        itemsJson.remove(0);
                    }
                    if(itemsJson.size()>0){
                        request(UPLOAD_ITEMS_JSON, true);
                    }else{
                        Logger.info(logTag, "上传常规检测单元UPLOAD_ITEMS_JSON成功:");
                        errorListener.onBundle(null);
                    }

                } else {
                    retry(UPLOAD_ITEMS_JSON);
                }
                break;
            // A non-empty URL replaces the local path on the item. The item itself is then
            // uploaded in batch or single mode, depending on whether items is set.
            case UPLOAD_PHOTO://上传图片
                String url = (String) result;
                if (TextUtils.isEmpty(url)) {
                    retry(UPLOAD_PHOTO);
                    Logger.error(logTag, "上传图片失败");
                } else {
                    currentItem.setPhoto_url(url);
                    currentItem.setPhoto_loacal_path("");
                    retryCount = 2;
                    if(items!=null){
                        request(UPLOAD_ITEMS, true);
                    }else{
                        request(UPLOAD_ITEM, true);
                    }

                }
                break;
            case UPLOAD_ITEMS:
                // The bundle is built before the head is removed, so item_name names the item just
                // saved; for inspection_item "A" and sub item "B" it reads "A B".
                if (result != null && (boolean) result) {
                    retryCount = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name",items.get(0).getInspection_item()+" "+items.get(0).getInspection_sub_item());
                    errorListener.onBundle(bundle);
                    if(items.size()>0){
                        items.get(0).setUploaded(true);
                        items.remove(0);
                    }

                    // The next item goes through uploadPhoto first when it still has a local photo
                    // path; otherwise it goes straight to UPLOAD_ITEMS.
                    if(items.size()>0){
                        if(!TextUtils.isEmpty(items.get(0).getPhoto_loacal_path())){
                            currentItem = items.get(0);
                            photoPath = currentItem.getPhoto_loacal_path();
                            uploadPhoto();
                        }else{
                            request(UPLOAD_ITEMS, true);
                        }
                    }else{
                        Logger.info(logTag, "*********所有常规检查数据上传成功******** ");
                        // The same bundle, still carrying the last item_name, is delivered a
                        // second time with all_upLoad set to true.
                        bundle.putBoolean("all_upLoad",true);
                        errorListener.onBundle(bundle);
                    }
                } else {
                    retry(UPLOAD_ITEMS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestType, int errorCode, Object bundleArgs) {
        switch (requestType) {
            case UPLOAD_ITEM://上传检查信息
            case UPLOAD_ITEMS:
            case UPLOAD_ITEMS_JSON:
                errorListener.onCode(-1);
                Logger.error(logTag, "上传常规检测单元失败:");
                break;
            case UPLOAD_PHOTO://上传图片
                errorListener.onCode(-1);
                Logger.error(logTag, "上传图片失败:");
                break;
            default:
                break;
        }
    }

    public InspectionUploadTask(Context context) {
        super(context);
    }

    public CommonCheckItem currentItem;
    public String photoPath ="";


    /**
     * 上传单个图片
     */
    public final void uploadPhoto() {
        if (cloudUploader == null) {
            cloudUploader = new OssUploader(new OssUploader.UploadCallback() {
                @Override
                public void onResult(int result, String urlString) {
                    // A result of 0 counts as success. The local path is cleared on the item, but
                    // photoPath still holds it, which is why the file can still be deleted
                    // afterwards.
                    if (result == 0) {
                        currentItem.setPhoto_url(urlString);
                        currentItem.setPhoto_loacal_path("");
                        Logger.info(logTag, "-阿里云上传图片成功-:" + currentItem.getPhoto_url());
                        File file = new File(photoPath);
                        if (file.exists()) {
                            Logger.info(logTag, "-上传图片成功后删除图片-:" + photoPath);
                            file.delete();
                        }

                        if (items == null) {
                            request(UPLOAD_ITEM, true);
                        } else {
                            request(UPLOAD_ITEMS, true);
                        }
                    } else {
                        errorListener.onCode(-1);
                        Logger.error(logTag, "-阿里云上传图片失败-:");
                    }
                }
            });
        }
        // currentItem and photoPath must be set before this call, since both the upload and its
        // callback read them.
        cloudUploader.upload(currentItem.getAliFilePath(), photoPath);
    }

    /**
     * The item and callback are stored even when offline; in that case onCode(-1) is sent and no
     * request is made.
     */
    public void uploadItem(CommonCheckItem item, DataCallback callback) {
        photoPath = item.getPhoto_loacal_path();
        currentItem = item;
        errorListener = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (!TextUtils.isEmpty(photoPath)) {
                uploadPhoto();
            } else {
                request(UPLOAD_ITEM, true);
            }
        } else {
            callback.onCode(-1);
        }
    }

    public void uploadItemsJson(List<String> json, DataCallback callback) {
        itemsJson=json;
        errorListener = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(UPLOAD_ITEMS_JSON, true);
        } else {
            callback.onCode(-1);
        }
    }

    /**
     * 重试
     */
    public final void retry(int uploadItem) {
        // Starting from 2, the first failure leaves 1 and re-requests after a 5 second sleep on
        // the calling thread; the second failure leaves 0 and reports onCode(1).
        retryCount--;
        if (retryCount == 0) {
            Logger.error(logTag, "*********失败********");
            errorListener.onCode(1);

        } else {
            try {
                Thread.sleep(5 * 1000);
                request(uploadItem, true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list must be non-empty, since its first element is read before any check; the list
     * passed in is used directly and shrinks in place as items are saved.
     */
    public void uploadItems(List<CommonCheckItem> items, DataCallback callback) {
        this.items = items;
        errorListener = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (!TextUtils.isEmpty(this.items.get(0).getPhoto_loacal_path())) {
                currentItem = this.items.get(0);
                photoPath = currentItem.getPhoto_loacal_path();
                uploadPhoto();
            } else {
                request(UPLOAD_ITEMS, true);
            }
        } else {
            callback.onCode(-1);
        }
    }
}
