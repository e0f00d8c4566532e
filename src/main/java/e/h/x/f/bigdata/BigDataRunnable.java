package e.h.x.f.bigdata;

import app.stats.EventTracker;
import e.h.x.f.bigdata.data.BigDataModel;

/** Hands one record to the app's usage statistics: the event names the device, the label the record type. */
public class BigDataRunnable implements Runnable {
    public final BigDataModel model;

    public BigDataRunnable(BigDataModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        EventTracker.getInstance().track(model.getStrUrl(), String.valueOf(model.getPageNo()));
    }
}
