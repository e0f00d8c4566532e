package app.dalverix.report;

import android.content.Context;

// The flash dialog's request task: the same DMS requests as DalveRixTask, under the dialog's name.
public class FlashRequestTask extends DalveRixTask {
    public FlashRequestTask(Context context) {
        super(context);
    }
}
