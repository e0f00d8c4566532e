/*
 * Runnable queued by refreshGroupInfo that carries the parsed GroupInfo, the caller's callback and
 * the detail response code to fetchMembers on the executor thread; an interrupted thread skips the
 * fetch, so the callback is not called and the id stays in loadingGroupIds.
 */
package app.group.service;

import app.group.bean.GroupInfo;
import app.result.ResultCallback2;

public class MemberRefreshTask implements Runnable {
    public final GroupService2 service;
    public final GroupInfo groupInfo;
    public final ResultCallback2<GroupInfo> callback;
    public final int code;

    public MemberRefreshTask(GroupService2 service, GroupInfo groupInfo,
                             ResultCallback2<GroupInfo> callback, int code) {
        this.service = service;
        this.groupInfo = groupInfo;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        service.fetchMembers(groupInfo, true, new MemberRefreshCallback(this));
    }
}
