/*
 * Finishes the save chain started by GroupListCallback. Once GroupService2 has fetched members for
 * a GroupInfo, it writes the group to the database, resets listeners, and broadcasts results using
 * the request context held by the owning GroupListCallback.
 */
package app.group.service;

import com.renvenix.x431pro.activity.GDApplication;

import app.util4.ActionResult.ActionType;
import app.util4.ActionResult.ResultStatus;
import app.group.bean.GroupInfo;
import app.database.AppDatabase;
import app.util.FileUtils2;

import app.result.ResultCallback2;

public class GroupSaveCallback implements ResultCallback2<GroupInfo> {
    public final GroupSaveTask task;

    public GroupSaveCallback(GroupSaveTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int requestType, int errorCode, int code, String msg, GroupInfo obj) {
        // An interrupted worker stops before touching the database and sends no notification at
        // all.
        if (Thread.currentThread().isInterrupted()){
            return;
        }
        // Only requestType 4 with code 0 and a non-null group counts as success.
        if (4==requestType&&code==0&&obj!=null){
            try {
                // A database failure is only printed; the success notifications below are still
                // sent.
                AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().updateGroup(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Thread.currentThread().isInterrupted()){
                return ;
            }
            FileUtils2.notifyListenersReset();
            // With a non-null action, inviteMember success is always sent once. Any other action
            // is reported first. For example, with action modifyGroupName, both modifyGroupName
            // and inviteMember are sent.
            if (task.owner.action!=null) {
                if (task.owner.action!=ActionType.inviteMember) {
                    GroupService.notifyResult(task.owner.action, ResultStatus.successfully, task.owner.groupId);
                }
                GroupService.notifyResult(ActionType.inviteMember,ResultStatus.successfully,task.owner.groupId);

            }
            if (task.owner.refreshList) {
                GroupService.notifyResult(ActionType.updateGroupList, ResultStatus.successfully, task.owner.groupId);
            }
            // The payload here is ResultStatus.successfully itself, because notifySuccess takes it
            // as the data argument.
            GroupService.notifySuccess(ActionType.updateMemberList, ResultStatus.successfully);
        }else {
            GroupService.notifyResult(ActionType.updateGroupList, ResultStatus.failed, task.owner.groupId);
        }
    }
}
