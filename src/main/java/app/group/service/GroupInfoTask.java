/*
 * Runnable queued by GroupInfoCallback that, unless its thread is already interrupted, fetches the
 * group's members into the parsed GroupInfo and passes the outcome to GroupInfoTaskCallback; code
 * keeps the detail response's server code for the fallback report.
 */
package app.group.service;

import app.group.bean.GroupInfo;

public class GroupInfoTask implements Runnable {
    public final GroupInfoCallback infoCallback;
    public final GroupInfo groupInfo;
    public final int code;

    public GroupInfoTask(GroupInfoCallback infoCallback, GroupInfo groupInfo, int code) {
        this.infoCallback = infoCallback;
        this.groupInfo = groupInfo;
        this.code = code;
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        infoCallback.service.fetchMembers(groupInfo, false, new GroupInfoTaskCallback(this));
    }

}
