/*
 * Issues group-management requests over the shared HttpClient2 and turns each outcome into an
 * ActionResult broadcast through notifyResult. Each request puts its parameters in a map, and
 * RequestBuilder derives both the URL and the body map from that same map. Several flows chain:
 * createGroup calls inviteMembers with the new id, and inviteMembers and kickMember call
 * loadGroupInfo. loadGroupInfo hands off to GroupListCallback and GroupSaveTask, which persist the
 * group before the final notifications. Local state lives in AppDatabase, MessageStore and
 * GroupBase's cache, and findGroupMember reads members out of comma-joined parallel columns of a
 * cached GroupInfo.
 */
package app.group.service;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.net.BaseService;
import app.util4.ActionResult;
import app.util4.ActionResult.ActionType;
import app.util4.ActionResult.ResultStatus;
import app.util4.DesCipher;
import app.util4.Singleton;
import app.util4.StringUtil2;
import app.chat.MessageStore;
import app.chat.SessionManager;
import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import app.group.bean.GroupMember2;
import group.base.GroupBase;
import app.util.FileUtils2;

import config.ApiConstants;
import config.AppConstants;

import app.common.ActivityUtils;
import app.core.common.net.RequestBuilder;
import app.result.ApiResponse;
import app.http.HttpClient2;
import app.http.error.HttpError;
import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;
import app.http.core.method.HttpMethods;

import chat.type.MessageEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupService extends BaseService {
    /**
     * Also read by GroupListCallback through getContext to build GroupService2 instances.
     */
    public Context context;
    /**
     * Static, so refreshGroupList and loadGroupInfo are serialized across every GroupService
     * instance while they build and issue their requests. The other request methods never take
     * this lock.
     */
    public static byte[] LOCK = {};
    /**
     * Taken from ActivityUtils in the constructor and shared by every request this service sends.
     */
    public HttpClient2 httpClient ;

    public GroupService(Context context) {
        super(context);
        this.context = context;
        httpClient = ActivityUtils.getInstance(context).getHttpClient();
    }

    /**
     * Static accessor that GroupListCallback uses, since it holds only the service reference.
     */
    public static Context getContext(GroupService service) {
        return service.context;
    }

    /**
     * 刷新群组列表
     *
     * @param stamp 更新列表的时间戳
     * @param type  群组列表类型
     */
    public void refreshGroupList(final String stamp, final String type) {
        synchronized (LOCK) {
            try {
                // A blank configured URL falls back to the fixed group-list address; loadGroupInfo
                // uses the same endpoint with group_id instead of type.
                String url =getActionUrl(ApiConstants.ACTION_GROUP_LIST);
                if (StringUtil2.isBlank(url)){
                    url = "https://api.service.example/?action=group_service.glist";
                }
                Map<String, String> params = new HashMap<>();
                // A null type is simply left out of the parameters.
                if (type != null) {
                    params.put("type", type);
                }
                // The same parameter map feeds both the URL builder and the body builder, so both
                // see identical keys.
                String resp_url = RequestBuilder.buildUrl(1,url, params);
                Map<String, String> resp_headers = RequestBuilder.buildBody(params);
                httpClient.request(HttpMethods.HttpMethod.POST, resp_url, resp_headers, new HttpCallback<String>() {
                    @Override
                    public void onFailure(HttpError e, String message) {
                        notifyResult(ActionType.updateGroupList, ResultStatus.failed, null);
                    }

                    @Override
                    public void onSuccess(HttpResponse2<String> p1) {
                        ApiResponse resp = new ApiResponse();
                        try {
                            // Entries are collected in response order and sent as the data of the
                            // updateGroupList success; nothing is persisted here.
                            List<GroupInfo> groupInfos = new ArrayList<>();
                            resp.parse(new JSONObject(p1.body));
                            JSONArray data = resp.getDataArray();
                            if (data != null) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    String group_id = getJsonString(obj, "id");
                                    String name = getJsonString(obj, "name");
                                    String des = getJsonString(obj, "des");
                                    String user_id = getJsonString(obj, "user_id");
                                    String count_member = getJsonString(obj, "count_member");
                                    String created = getJsonString(obj, "created");
                                    String is_save = getJsonString(obj, "is_save");
                                    String avatar_thumb = getJsonString(obj, "avatar_thumb");
                                    String avatar_drive = getJsonString(obj, "avatar_drive");
                                    GroupInfo info = null;
                                    // A cached GroupInfo is reused, as in GroupListCallback, so
                                    // member columns already cached are kept on the returned
                                    // objects.
                                    if (GroupBase.loadCachedInfo(group_id) == null) {
                                        info = new GroupInfo(group_id, 0);
                                    } else {
                                        info = GroupBase.loadCachedInfo(group_id);
                                    }
                                    // Same rule as GroupListCallback: "0" or a missing key enables
                                    // notifications, and anything else disables them.
                                    if (obj.has("conf")){
                                        String string = getJsonString(obj, "conf");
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
                                    info.setManage(getJsonString(obj, "manage"));
                                    // A non-numeric count_member throws, and the catch below then
                                    // fails the whole list, not just that entry.
                                    if (count_member != null)
                                        info.setNumber(Integer.parseInt(count_member));
                                    if (!TextUtils.isEmpty(created) && !created.equals("null"))
                                        info.setCreate_time(Long.parseLong(created));
                                    info.setIs_save("1".equals(is_save));
                                    info.setUpdate_stamp(stamp);
                                    info.setGroup_url(avatar_thumb);
                                    info.setDrive_url(avatar_drive);
                                    groupInfos.add(info);
                                }
                                // An empty array yields a successful broadcast with an empty list.
                                // A missing array yields success with null data, so listeners must
                                // accept both.
                                notifyResult(ActionType.updateGroupList, ResultStatus.successfully, groupInfos);
                            } else {
                                notifyResult(ActionType.updateGroupList, ResultStatus.successfully, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyResult(ActionType.updateGroupList, ResultStatus.failed, null);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                notifyResult(ActionType.updateGroupList, ResultStatus.failed, null);
            }
        }

    }

    /**
     * 加载群组信息
     * @param updateStamp 更新列表的时间戳
     * @param groupId
     * @param action
     */
    public void loadGroupInfo(final String updateStamp, final String groupId, ActionType action,boolean refreshList) {
        synchronized (LOCK) {
            try {
                String url = getActionUrl(ApiConstants.ACTION_GROUP_LIST);
                if (StringUtil2.isBlank(url)){
                    url = "https://api.service.example/?action=group_service.glist";
                }
                // The map stays null when groupId is null, and that null is what both
                // RequestBuilder calls receive.
                Map<String, String> params = null;
                if (groupId != null) {
                    params = new HashMap<>();
                    params.put("group_id", groupId);
                }
                String resp_url = RequestBuilder.buildUrl(1,url, params);
                Map<String, String> resp_headers = RequestBuilder.buildBody(params);
                httpClient.request(HttpMethods.HttpMethod.POST, resp_url, resp_headers,
                        new GroupListCallback(this,groupId,updateStamp,action,refreshList));
            } catch (Exception e) {
                e.printStackTrace();
                // Only failures before the request is issued are reported here. Later outcomes
                // come from GroupListCallback and GroupSaveCallback.
                notifyResult(ActionType.updateGroupList, ResultStatus.failed, groupId);
            }
        }

    }

    /**
     * 踢出
     *
     * @param groupId  群组id
     * @param targetId 目标用户Id
     * @param userName 目标用户姓名
     */
    public void kickMember(final String groupId, final String targetId,final String userName) {
        try {
            // Unlike most requests here, there is no fallback address when the configured URL is
            // blank.
            String url = getActionUrl(ApiConstants.ACTION_GROUP_KICKED);
            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            params.put("target_id", targetId);
            String resp_url = RequestBuilder.buildUrl(1,url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);
            // This client overload also takes the Context, as do the rename, notification,
            // dissolve and quit requests.
            httpClient.request(context, HttpMethods.HttpMethod.POST, resp_url, resp_headers  , new HttpCallback<String>() {
                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.kickMember, ResultStatus.failed, groupId);
                }

                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    //产生提示类消息
                    ChatMessage chatMessage = new ChatRoom(groupId, groupId, MessageEnums.ChatType.group).createMessage(8);
                    chatMessage.setContentType(3);
                    chatMessage.setContent(userName + AppConstants.appContext.getResources().getString(R.string.kick_out));
                    chatMessage.setSenderId(targetId);
                    //保存消息数据
                    AppDatabase.getInstance(GDApplication.getAppContext()).getMessageDao().insert(chatMessage);
                    FileUtils2.notifyMessage(chatMessage);
                    // The member row is deleted locally before the reload. The reload passes a
                    // null action and refreshList false, so it sends only the generic member-list
                    // and save notifications.
                    AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().deleteMember(groupId, targetId);
                    loadGroupInfo(UUID.randomUUID().toString(), groupId, null,false);
                    // Success carries targetId and groupId joined by an underscore, for example
                    // "u7_g3". It is sent right after the reload is queued, before that reload
                    // completes.
                    notifyResult(ActionType.kickMember, ResultStatus.successfully, targetId + "_" + groupId);
                }
            });
        } catch (Exception e) {
            // Exceptions here are reported as kick failures without being printed.
            notifyResult(ActionType.kickMember, ResultStatus.failed, groupId);
        }
    }

    /**
     * 邀请群成员
     *
     * @param groupId      群组id
     * @param target_ids   被邀请的用户id
     * @param correlationId
     * @param refreshList
     */
    public void inviteMembers(final String groupId, final String target_ids, final String correlationId, final ActionType action,final boolean refreshList) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_INVITE);
            if (StringUtil2.isBlank(url)){
                url = "https://api.service.example/?action=group_service.invite";
            }
            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            params.put("user_ids", target_ids);
            String resp_url = RequestBuilder.buildUrl(1,url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);
            httpClient.request(HttpMethods.HttpMethod.POST, resp_url, resp_headers, new HttpCallback<String>() {
                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.inviteMember, ResultStatus.failed, groupId);
                }
                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    // Success is not broadcast here. It comes from GroupSaveCallback once
                    // loadGroupInfo's save chain finishes, using the action and refreshList given
                    // here.
                    loadGroupInfo(UUID.randomUUID().toString(), groupId, action, refreshList);
                }
            });
        } catch (Exception e) {
            notifyResult(ActionType.inviteMember, ResultStatus.failed, groupId);
        }
    }

    /**
     * 创建群组
     *
     * @param group_name 群名
     * @param des        描述
     * @param user_ids   选中的用户ID
     */
    public void createGroup(final String group_name, String des,
                            final String user_ids, final String correlationId, final ActionType action) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_CREATE);
            if (StringUtil2.isBlank(url)){
                url = "https://api.service.example/?action=group_service.create";
            }
            Map<String, String> params = new HashMap<>();
            params.put("name", group_name);
            // des is put into the map even when null.
            params.put("des", des);
            String resp_url = RequestBuilder.buildUrl(1,url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);

            httpClient.request(HttpMethods.HttpMethod.POST, resp_url, resp_headers, new HttpCallback<String>() {

                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(action, ResultStatus.failed, null);
                }
                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    try {
                        JSONObject object = new JSONObject(p1.body);
                        // The new group's id is read from the string field data. A missing field
                        // throws JSONException, which is reported as a failure of the caller's
                        // action.
                        String grouid = object.getString("data");
                        inviteMembers(grouid, user_ids, correlationId, action,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyResult(action, ResultStatus.failed, null);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
           notifyResult(action, ResultStatus.failed, null);
        }

    }

    /**
     * 群组免打扰
     *
     * @param groupId
     * @param isOpen
     */
    public void setGroupNotification(final String groupId, final boolean isOpen) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_SET);
            if (StringUtil2.isBlank(url)){
                url = "https://api.service.example/?action=group_service.set";
            }
            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            // The flag is inverted for the server: isOpen true sends "0" and false sends "1".
            params.put("is_close_notice", isOpen ? "0" : "1");
            String resp_url = RequestBuilder.buildUrl(1,url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);
            httpClient.request(context,HttpMethods.HttpMethod.POST, resp_url, resp_headers, new HttpCallback<String>() {
                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    // Success carries the Boolean isOpen, while failure carries the group id, so
                    // listeners must check the status before casting the data.
                    notifyResult(ActionType.setGroupNoti, ResultStatus.successfully, isOpen);
                }

                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.setGroupNoti, ResultStatus.failed, groupId);
                }

            });
        } catch (Exception e) {
            notifyResult(ActionType.setGroupNoti, ResultStatus.failed, groupId);
        }

    }

    /**
     * 根据id去群组找成员,找不到返回null
     *
     * @param groupId 群组
     * @param memberId   用户id
     * @return
     */
    public GroupMember2 findGroupMember(String groupId, String memberId) {
        if (memberId == null) {
            return null;
        }
        GroupMember2 groupMember = null;
        // Only the in-memory cache is consulted; the database is not read here.
        GroupInfo groupInfo = GroupBase.loadCachedInfo(groupId);
        DesCipher desCipher = new DesCipher();
        if (groupInfo != null) {
            //在现有群成员中
            if (groupInfo.getUser_ids() != null) {
                // Member data sits in parallel comma-joined columns, so memberId's position in
                // user_ids indexes every other column. For example, user_ids "a,b,c" with memberId
                // "b" gives index 1, and the name becomes the decrypted second element of
                // user_names.
                String[] userIdArr = groupInfo.getUser_ids().split(",");
                int index = -1;
                for (int i = 0; i < userIdArr.length; i++) {
                    if (memberId.equals(userIdArr[i])) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    groupMember = new GroupMember2(memberId, groupId);
                    // Each text column is length-checked, so a shorter column leaves that field
                    // unset. Name, signature, face, address and rename are decrypted with
                    // DesCipher, while car url, refuse, car name and user_manage are copied as
                    // they are.
                    if (!TextUtils.isEmpty(groupInfo.getUser_names()) && groupInfo.getUser_names().split(",").length > index)
                        groupMember.setName(desCipher.process(groupInfo.getUser_names().split(",")[index], AppConstants.DES_KEY, AppConstants.DES_IV));
                    if (!TextUtils.isEmpty(groupInfo.getSignatures()) && groupInfo.getSignatures().split(",").length > index)
                        groupMember.setSignature(desCipher.process(groupInfo.getSignatures().split(",")[index], AppConstants.DES_KEY, AppConstants.DES_IV));
                    if (!TextUtils.isEmpty(groupInfo.getUser_thumbs()) && groupInfo.getUser_thumbs().split(",").length > index)
                        groupMember.setFace(desCipher.process(groupInfo.getUser_thumbs().split(",")[index], AppConstants.DES_KEY, AppConstants.DES_IV));
                    if (!TextUtils.isEmpty(groupInfo.getCar_urls()) && groupInfo.getCar_urls().split(",").length > index)
                        groupMember.setCar_url(groupInfo.getCar_urls().split(",")[index]);
                    if (!TextUtils.isEmpty(groupInfo.getRefuse()) && groupInfo.getRefuse().split(",").length > index)
                        groupMember.setRefuse(groupInfo.getRefuse().split(",")[index]);
                    if (!TextUtils.isEmpty(groupInfo.getMember_car_name()) && groupInfo.getMember_car_name().split(",").length > index)
                        groupMember.setCar_name(groupInfo.getMember_car_name().split(",")[index]);
                    // Roles, car ids and total are set to "" when the column exists but is too
                    // short, instead of being left unset.
                    if (groupInfo.getRoles() != null)
                        groupMember.setRole(groupInfo.getRoles().split(",").length > index ? groupInfo.getRoles().split(",")[index] : "");
                    // Sex is true only when the element is "1"; a missing element gives false.
                    if (groupInfo.getSexs() != null)
                        groupMember.setSex("1".equals(groupInfo.getSexs().split(",").length > index ? groupInfo.getSexs().split(",")[index] : ""));
                    if (groupInfo.getCar_ids() != null)
                        groupMember.setCar_id(groupInfo.getCar_ids().split(",").length > index ? groupInfo.getCar_ids().split(",")[index] : "");
                    if (!TextUtils.isEmpty(groupInfo.getUser_manage()) && groupInfo.getUser_manage().split(",").length > index)
                        groupMember.setUser_manage(groupInfo.getUser_manage().split(",")[index]);
                    if (groupInfo.getTotal() != null)
                        groupMember.setTotal(groupInfo.getTotal().split(",").length > index ? groupInfo.getTotal().split(",")[index] : "");
                    if (!TextUtils.isEmpty(groupInfo.getAddress()) && groupInfo.getAddress().split(",").length > index)
                        groupMember.setAddress(desCipher.process(groupInfo.getAddress().split(",")[index], AppConstants.DES_KEY, AppConstants.DES_IV));
                    if (!TextUtils.isEmpty(groupInfo.getRename()) && groupInfo.getRename().split(",").length > index)
                        groupMember.setRename(desCipher.process(groupInfo.getRename().split(",")[index], AppConstants.DES_KEY, AppConstants.DES_IV));
                } else { //在已移除的成员中
                    // Removed members are searched only when the id is absent from user_ids, using
                    // the delete_ columns with the same index rule.
                    if (groupInfo.getDelete_id() != null) {
                        String[] deleteIds = groupInfo.getDelete_id().split(",");
                        int deleteIndex = -1;
                        for (int i = 0; i < deleteIds.length; i++) {
                            if (memberId.equals(deleteIds[i])) {
                                deleteIndex = i;
                                break;
                            }
                        }
                        if (deleteIndex >= 0) {
                            groupMember = new GroupMember2(memberId, groupId);
                            if (groupInfo.getDelete_name() != null)
                                groupMember.setName(desCipher.process(groupInfo.getDelete_name().split(",").length > deleteIndex ? groupInfo.getDelete_name().split(",")[deleteIndex] : "", AppConstants.DES_KEY, AppConstants.DES_IV));
                            if (groupInfo.getDelete_face() != null)
                                groupMember.setFace(desCipher.process(groupInfo.getDelete_face().split(",").length > deleteIndex ? groupInfo.getDelete_face().split(",")[deleteIndex] : "", AppConstants.DES_KEY, AppConstants.DES_IV));
                            if (groupInfo.getDelete_carurl() != null)
                                groupMember.setCar_url(groupInfo.getDelete_carurl().split(",").length > deleteIndex ? groupInfo.getDelete_carurl().split(",")[deleteIndex] : "");
                            if (groupInfo.getDelete_carname() != null)
                                groupMember.setCar_name(groupInfo.getDelete_carname().split(",").length > deleteIndex ? groupInfo.getDelete_carname().split(",")[deleteIndex] : "");
                            if (groupInfo.getDelete_roles() != null)
                                groupMember.setRole(groupInfo.getDelete_roles().split(",").length > deleteIndex ? groupInfo.getDelete_roles().split(",")[deleteIndex] : "");
                            if (groupInfo.getDelete_sexs() != null && groupInfo.getDelete_sexs().split(",").length > deleteIndex)
                                groupMember.setSex("1".equals(groupInfo.getDelete_sexs().split(",")[deleteIndex]));
                            if (groupInfo.getDelete_car_ids() != null)
                                groupMember.setCar_id(groupInfo.getDelete_car_ids().split(",").length > deleteIndex ? groupInfo.getDelete_car_ids().split(",")[deleteIndex] : "");
                            // A member found among removed members always gets refuse "0".
                            groupMember.setRefuse("0");
                        }
                    }
                }
            }

        }
        return groupMember;
    }


    /**
     * 修改群组名称/简介
     *
     * @param groupId
     * @param group_name
     * @param des
     */

    public void renameGroup(final String groupId, final String group_name, String des) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_UPDATE);
            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            params.put("name", group_name);
            // A blank description is left out of the request.
            if (!StringUtil2.isBlank(des))
                params.put("des", des);
            String resp_url = RequestBuilder.buildUrl(1,url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);
                 httpClient.request(context,HttpMethods.HttpMethod.POST, resp_url,resp_headers
                         , new HttpCallback<String>() {

                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    // Success is broadcast before the local row is updated, so a listener reading
                    // the database right away may still see the old name.
                    notifyResult(ActionType.modifyGroupName, ResultStatus.successfully, group_name);
                    GroupInfo info = AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().findGroupById(groupId);
                    // If the group is not stored locally, nothing is written.
                    if (info != null) {
                        info.setGroup_name(group_name);
                        AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().updateGroup(info);
                    }
                }

                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.modifyGroupName, ResultStatus.failed, groupId);
                }
            });
        } catch (Exception e) {
            notifyResult(ActionType.modifyGroupName, ResultStatus.failed, groupId);
        }
    }

    /**
     * 创建者解散群组
     *
     * @param groupId 群组id
     */

    public void dissolveGroup(final String groupId) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_RELIEVE);

            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            String resp_url = RequestBuilder.buildUrl(1, url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);

            httpClient.request(context,HttpMethods.HttpMethod.POST, resp_url,resp_headers, new HttpCallback<String>() {
                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.relieveGroup, ResultStatus.failed, groupId);
                }

                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    // Local cleanup runs only after the server confirms. The order is messages,
                    // then room, then group row, then the success broadcast.
                    MessageStore.getInstance(GDApplication.getAppContext()).deleteRoomMessages(groupId, MessageEnums.ChatType.group.name());
                    AppDatabase.getInstance(GDApplication.getAppContext()).deleteRoom(groupId,MessageEnums.ChatType.group.name());
                    AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().deleteGroup(groupId);
                    notifyResult(ActionType.relieveGroup, ResultStatus.successfully, groupId);
                }
            });
        } catch (Exception e) {
            notifyResult(ActionType.relieveGroup, ResultStatus.failed, groupId);
        }
    }

    /**
     * 非创建者退出群组
     *
     * @param groupId 群组id
     */

    public void quitGroup(final String groupId) {
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_QUIT);
            Map<String, String> params = new HashMap<>();
            params.put("group_id", groupId);
            String resp_url = RequestBuilder.buildUrl(1, url, params);
            Map<String, String> resp_headers = RequestBuilder.buildBody(params);
            httpClient.request(context,HttpMethods.HttpMethod.POST, resp_url, resp_headers,new HttpCallback<String>() {
                @Override
                public void onSuccess(HttpResponse2<String> p1) {
                    //产生提示类消息
                    ChatMessage chatMessage = new ChatRoom(groupId, groupId, MessageEnums.ChatType.group).createMessage(8);
                    chatMessage.setContentType(5);
                    // The current user is the sender, and the text is the session nickname
                    // followed by the quit_talking string.
                    chatMessage.setSenderId(AppConstants.getCurrentUserId());
                    chatMessage.setContent(Singleton.getInstance(SessionManager.class).getNickName() + AppConstants.appContext.getResources().getString(R.string.quit_talking));
                    //保存消息数据
                    AppDatabase.getInstance(GDApplication.getAppContext()).getMessageDao().insert(chatMessage);
                    FileUtils2.notifyMessage(chatMessage);
                    MessageStore.getInstance(GDApplication.getAppContext()).deleteRoomMessages(groupId, MessageEnums.ChatType.group.name());
                    AppDatabase.getInstance(GDApplication.getAppContext()).deleteRoom(groupId, MessageEnums.ChatType.group.name());
                    AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().deleteGroup(groupId);
                    notifyResult(ActionType.quitGroup, ResultStatus.successfully, groupId);
                }

                @Override
                public void onFailure(HttpError e, String message) {
                    notifyResult(ActionType.quitGroup, ResultStatus.failed, groupId);
                }
            });
        } catch (Exception e) {
            notifyResult(ActionType.quitGroup, ResultStatus.failed, groupId);
        }
    }
    /*************************************Common Method***************************************************/

    public static String getJsonString(JSONObject obj, String key) {
        // Delegates to optNonEmptyString, so it shares its null rules.
        return optNonEmptyString(obj, key);
    }

    /**
     * Returns null for a missing key, an empty value or the text "null", and prints and returns
     * null on a JSONException. For example, {"des":"null"} gives null and {"des":"x"} gives "x".
     */
    public static String optNonEmptyString(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                String string = jsonObject.getString(key);
                if (!"null".equals(string) && !"".equals(string)) {
                    return string;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always sends with the successfully status, whatever data is passed.
     */
    public static void sendSuccess(ActionType action, Object data) {
        ActionResult result = new ActionResult(action);
        result.setData(data);
        result.setStatus(ResultStatus.successfully);
        result.send();
    }
    /**
     * Same as sendSuccess; GroupSaveCallback uses it with a ResultStatus as the payload.
     */
    public static void notifySuccess(ActionType action, Object data) {
        sendSuccess(action, data);
    }

    /**
     * The type of the payload depends on the action: a group id, a list of GroupInfo, a Boolean, a
     * name or a joined id string, or null.
     */
    public static void notifyResult(ActionType action, ResultStatus status, Object data) {
        ActionResult result = new ActionResult(action);
        result.setData(data);
        result.setStatus(status);
        result.send();
    }


}
