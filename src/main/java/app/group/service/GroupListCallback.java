/*
 * Handles the response to the single-group request that GroupService.loadGroupInfo sends. If the
 * response code is 100304, it deletes the group's local messages and room and reports failure.
 * Otherwise it builds or refreshes a GroupInfo for each entry in the data array. It then queues a
 * GroupSaveTask on the executor named after GroupService's class, and that task fetches members
 * and saves through GroupSaveCallback. The final fields carry the request context across threads,
 * because GroupSaveCallback reads them later through the task's owner reference.
 */
package app.group.service;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.util4.ActionResult.ActionType;
import app.util4.ActionResult.ResultStatus;
import app.util4.TaskExecutor;
import app.chat.MessageStore;
import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import group.base.GroupBase;
import app.util.FileUtils2;

import app.result.ApiResponse;
import app.http.error.HttpError;
import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;

import chat.type.MessageEnums;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群组信息加载回调
 */
public class GroupListCallback extends HttpCallback<String> {

    /**
     * Used only to reach the service's Context when a GroupService2 is built for each queued save
     * task.
     */
    public final GroupService service;
    public final String groupId;
    /**
     * Written into every GroupInfo built here. kickMember and inviteMembers pass a fresh random
     * UUID, so each reload stamps the group differently.
     */
    public final String updateStamp;
    /**
     * May be null, because kickMember passes null. GroupSaveCallback then sends none of the
     * action-specific success notifications.
     */
    public final ActionType action;
    /**
     * When true, GroupSaveCallback also reports a successful updateGroupList once the group has
     * been saved.
     */
    public final boolean refreshList;



    public GroupListCallback(GroupService service,String groupId,String updateStamp,ActionType actionType,boolean refreshList) {
        this.service = service;
        this.groupId = groupId;
        this.updateStamp = updateStamp;
        this.action = actionType;
        this.refreshList = refreshList;
    }

    @Override
    public void onFailure(HttpError p1, String s) {
        // Any transport failure is reported as an updateGroupList failure carrying the group id,
        // whatever action started the load.
        GroupService.notifyResult(ActionType.updateGroupList, ResultStatus.failed, groupId);
    }

    @Override
    public void onSuccess(HttpResponse2<String> p1) {
        ApiResponse resp = new ApiResponse();
        try {
            // Parse or field errors from here on are caught at the bottom and only printed; that
            // path sends no notification.
            resp.parse(new JSONObject(p1.body));
            // Response code 100304 removes every local trace of the group: stored messages first,
            // then the room. Listeners are then reset and updateGroupList fails. No GroupInfo is
            // built or saved in this branch.
            if(resp.getCode()== 100304){
                MessageStore.getInstance(GDApplication.getAppContext()).deleteRoomMessages(groupId,MessageEnums.ChatType.group.name());
                AppDatabase.getInstance(GDApplication.getAppContext()).deleteRoom(groupId,MessageEnums.ChatType.group.name());
                FileUtils2.notifyListenersReset();
                GroupService.notifyResult(ActionType.updateGroupList, ResultStatus.failed, groupId);
            }else {
                // A response without a data array ends the callback with no save and no
                // notification.
                JSONArray data = resp.getDataArray();
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // getJsonString returns null for a missing key, an empty value or the text
                        // "null", so any of these locals may be null.
                        String group_id = GroupService.getJsonString(obj, "id");
                        String name = GroupService.getJsonString(obj, "name");
                        String des = GroupService.getJsonString(obj, "des");
                        String user_id = GroupService.getJsonString(obj, "user_id");
                        String count_member = GroupService.getJsonString(obj, "count_member");
                        String created = GroupService.getJsonString(obj, "created");
                        String is_save = GroupService.getJsonString(obj, "is_save");
                        String avatar_thumb = GroupService.getJsonString(obj, "avatar_thumb");
                        String avatar_drive = GroupService.getJsonString(obj, "avatar_drive");
                        String manage = GroupService.getJsonString(obj, "manage");
                        GroupInfo info = null;
                        // A cached GroupInfo is reused so that fields absent from this response,
                        // such as member columns, survive. Otherwise a fresh GroupInfo is created
                        // with 0 as its second argument.
                        if (GroupBase.loadCachedInfo(group_id) == null) {
                            info = new GroupInfo(group_id, 0);
                        } else {
                            info = GroupBase.loadCachedInfo(group_id);
                        }
                        // A conf of "0" turns notifications on and any other value turns them off;
                        // a missing key defaults to on. For example, conf "1" gives
                        // setNotify(false). An empty conf becomes null through getJsonString, so
                        // it also turns notifications off.
                        if (obj.has("conf")){
                            String string = GroupService.getJsonString(obj, "conf");
                            if ("0".equals(string)){
                                info.setNotify(true);
                            }else {
                                info.setNotify(false);
                            }
                        }else {
                            info.setNotify(true);
                        }
                        info.setGroup_id(group_id);
                        info.setLeader(user_id);
                        info.setGroup_name(name);
                        info.setDes(des);
                        info.setManage(manage);
                        // A non-numeric count_member throws here and stops the loop. Entries
                        // already queued in earlier iterations still get saved.
                        if (count_member != null)
                            info.setNumber(Integer.parseInt(count_member));
                        if (!TextUtils.isEmpty(created) && !created.equals("null"))
                            info.setCreate_time(Long.parseLong(created));
                        // Only "1" marks the group as saved; null or any other value gives false.
                        info.setIs_save("1".equals(is_save));
                        info.setUpdate_stamp(updateStamp);
                        info.setGroup_url(avatar_thumb);
                        info.setDrive_url(avatar_drive);
                        GroupService2 groupService = new GroupService2(GroupService.getContext(GroupListCallback.this.service));
                        // The save runs asynchronously, so onSuccess returns before members are
                        // fetched or anything reaches the database.
                        TaskExecutor.getInstance(GroupService.class.getName()).execute(new GroupSaveTask(GroupListCallback.this,groupService,info));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
