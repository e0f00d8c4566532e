/*
 * Runnable, queued by GroupListCallback, that asks GroupService2 to fetch one GroupInfo's members.
 * It passes the outcome to a GroupSaveCallback, which reads this task's owner for the request
 * context.
 */
package app.group.service;

import app.group.bean.GroupInfo;

public class GroupSaveTask implements Runnable {

    public final GroupListCallback owner;
    public final GroupService2 groupService;
    public final GroupInfo groupInfo;

    public GroupSaveTask(GroupListCallback owner, GroupService2 groupService, GroupInfo groupInfo) {
        this.owner = owner;
        this.groupService = groupService;
        this.groupInfo = groupInfo;
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()){
            return;
        }
        groupService.fetchMembers(groupInfo,false, new GroupSaveCallback(this));
    }
}
