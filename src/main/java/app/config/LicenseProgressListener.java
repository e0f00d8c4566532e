/*
 * Handles each license download result started by SoftwareObserver: it adds one to CarSoftHelper's
 * shared completedCount, shows the new percentage on the observer's dialog, and for status 3 also
 * records obj in the shared filter map. When the count reaches totalCount it sends event 146, then
 * either sends the observer's handler a message carrying the map, or closes the dialog and sends
 * an empty message.
 */
package app.config;

import app.util4.Singleton;
import app.event.DownloadEvent;
import app.result.ResultCallback2;

import java.text.DecimalFormat;
import java.util.Map;

public class LicenseProgressListener implements ResultCallback2<String> {

    public final SoftwareObserver observer;
    /**
     * The same map is shared by every listener from one SoftwareObserver.onNext call, so it
     * collects the status 3 results for the whole batch.
     */
    public final Map filter;

    public LicenseProgressListener(SoftwareObserver observer, Map filter2) {
        this.observer = observer;
        this.filter = filter2;
    }

    @Override
    public void onResult(int progressStatus, int totalSum, int currentSum, String extra, String obj) {
        if (progressStatus == 3) {
            synchronized (CarSoftHelper.getCompletedCount()) {
                CarSoftHelper.setCompletedCount(CarSoftHelper.getCompletedCount() + 1);
                filter.put(obj, obj);
                String progress = String.valueOf(CarSoftHelper.getCompletedCount());
                String total = String.valueOf(CarSoftHelper.getTotalCount());
                // The ratio is rounded to two places and scaled: 1 of 4 gives 0.25, formatted as
                // ".25", and then 25.
                float percent = Float.parseFloat(progress) / Float.parseFloat(total);
                DecimalFormat df = new DecimalFormat("#.00");
                int result = (int) (Float.parseFloat(df.format(percent)) * 100);

                if (observer.dialog != null && observer.dialog.isShowing()) {
                    observer.dialog.setProgress(result);
                    observer.dialog.setProgressText(result + "%");
                }
            }
            //判断如果获取完毕
            if (CarSoftHelper.getCompletedCount() == CarSoftHelper.getTotalCount()) {
                Singleton.getInstance(DownloadEvent.class).sendEvent(146,
                        new Object[0]);
                // A non-empty map is sent as the message object and the dialog is left open;
                // otherwise the dialog is closed and a plain message is sent.
                if (filter.size() > 0) {
                    observer.handler.obtainMessage(observer.what, filter).sendToTarget();
                } else {
                    //隐藏对话框
                    if (observer.dialog != null) {
                        observer.dialog.dismiss();
                    }
                    if (observer.handler == null) {
                        return;
                    }
                    observer.handler.obtainMessage(observer.what).sendToTarget();
                }

            }
            return;
        }
        // Results other than status 3 update the count and progress the same way but do not touch
        // the map.
        synchronized (CarSoftHelper.getCompletedCount()) {
            CarSoftHelper.setCompletedCount(CarSoftHelper.getCompletedCount() + 1);
            String progress = String.valueOf(CarSoftHelper.getCompletedCount());
            String total = String.valueOf(CarSoftHelper.getTotalCount());
            float percent1 = Float.parseFloat(progress) / Float.parseFloat(total);
            DecimalFormat df = new DecimalFormat("#.00");
            int result = (int) (Float.parseFloat(df.format(percent1)) * 100);

            if (observer.dialog != null && observer.dialog.isShowing()) {
                observer.dialog.setProgress(result);
                observer.dialog.setProgressText(result + "%");
            }
        }
        //判断如果获取完毕
        if (CarSoftHelper.getCompletedCount() == CarSoftHelper.getTotalCount()) {
            Singleton.getInstance(DownloadEvent.class).sendEvent(146,
                    new Object[0]);
            if (filter.size() > 0) {
                observer.handler.obtainMessage(observer.what, filter).sendToTarget();
            } else {
                //隐藏对话框
                if (observer.dialog != null) {
                    observer.dialog.dismiss();
                }
                if (observer.handler == null) {
                    return;
                }
                observer.handler.obtainMessage(observer.what).sendToTarget();
            }
        }
    }

}
