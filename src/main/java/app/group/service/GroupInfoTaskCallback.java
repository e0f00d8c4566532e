/*
 * Finishes the requestGroupInfo flow. When the member fetch succeeded with type 4, code 0 and a
 * GroupInfo, that object is saved to the group table and passed to the caller. Otherwise the
 * caller still gets the unsaved detail-only GroupInfo with the detail code. Nothing is reported
 * when the thread was interrupted.
 */
package app.group.service;

import com.renvenix.x431pro.activity.GDApplication;

import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import app.result.ResultCallback2;

public class GroupInfoTaskCallback implements ResultCallback2<GroupInfo> {
    public final GroupInfoTask task;

    public GroupInfoTaskCallback(GroupInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int resultType, int state, int code, String message, GroupInfo result) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (4 == resultType && code == 0 && result != null) {
            AppDatabase.getInstance(GDApplication.getAppContext()).groupDao().save(result);
            task.infoCallback.callback.onResult(4, 0, code, message, result);
        } else {
            task.infoCallback.callback.onResult(4, 0, task.code, message, task.groupInfo);
        }
    }
}
