/*
 * Handles the asynchronous group-detail response started by GroupService2.requestGroupInfo. It
 * parses the JSON body into a GroupInfo and copies over the locally kept fields from the stored
 * database row. It then queues a GroupInfoTask on the shared executor, so the blocking member
 * fetch runs outside this callback. On that path the caller hears back through
 * GroupInfoTaskCallback, while server and parse errors are reported directly here. The parsing
 * matches GroupService2.refreshGroupInfo, so a change to the response format must be made in both
 * places.
 */
package app.group.service;

import com.renvenix.x431pro.activity.GDApplication;

import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import group.base.GroupBase;
import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;
import app.http.error.HttpError;
import app.result.ResultCallback2;
import app.util4.Logger;
import app.util4.StringUtil2;
import app.util4.TaskExecutor;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoCallback extends HttpCallback<String> {
    /**
     * GroupInfoTask reaches this service through the callback to run fetchMembers on the executor
     * thread.
     */
    public final GroupService2 service;
    /**
     * The caller's callback; GroupInfoTaskCallback reaches it through task.infoCallback to deliver
     * the merged result.
     */
    public final ResultCallback2<GroupInfo> callback;

    public GroupInfoCallback(GroupService2 service, ResultCallback2<GroupInfo> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        JSONObject json;
        int code;
        try {
            // A body that is not JSON, or that lacks code or msg, throws here and is reported
            // below as result type 3 with code -20.
            json = new JSONObject(response.body);
            Logger.info("yb", json.toString());
            code = json.getInt("code");
            String msg = json.getString("msg");
            if (code == 0) {
                // getString throws when data is absent, which also lands in the catch; a blank
                // data value falls through to the server-error report at the end.
                if (!StringUtil2.isBlank(json.getString("data"))) {
                    JSONObject mJsonObject = json.getJSONObject("data");
                    GroupInfo groupInfo = null;

                    // Starts from the cached GroupInfo when one exists, so fields this parser
                    // never sets keep their cached values; otherwise a new object is built from
                    // group_id and type.
                    if (GroupBase.loadCachedInfo(GroupService2.getOptString(mJsonObject, "group_id")) == null) {
                        groupInfo = new GroupInfo(
                                GroupService2.getOptString(mJsonObject, "group_id"),
                                mJsonObject.getInt("type")
                        );
                    } else {
                        groupInfo = GroupBase.loadCachedInfo(GroupService2.getOptString(mJsonObject, "group_id"));
                    }

                    groupInfo.setType(mJsonObject.getInt("type"));
                    groupInfo.setGroup_name(GroupService2.getOptString(mJsonObject, "group_name"));
                    groupInfo.setNumber(mJsonObject.getInt("count_member"));

                    // count_car_share is optional: when the key is missing or blank the setter is
                    // skipped and the earlier value stays.
                    if (mJsonObject.has("count_car_share") && !StringUtil2.isBlank(mJsonObject.getString("count_car_share"))) {
                        groupInfo.setCount_car_share(Integer.parseInt(mJsonObject.getString("count_car_share")));
                    }

                    groupInfo.setLeader(GroupService2.getOptString(mJsonObject, "user_id"));
                    groupInfo.setDes(GroupService2.getOptString(mJsonObject, "des"));
                    groupInfo.setGroup_url(GroupService2.getOptString(mJsonObject, "avatar_thumb"));
                    groupInfo.setDrive_url(GroupService2.getOptString(mJsonObject, "avatar_drive"));
                    groupInfo.setMax(mJsonObject.getInt("standard"));


                    // The lable array is required, since getJSONArray throws without it. Entries
                    // are joined with commas and no trailing separator, e.g. ["a","b","c"] becomes
                    // "a,b,c"; an empty array leaves the label unchanged.
                    JSONArray mArray = mJsonObject.getJSONArray("lable");
                    if (mArray != null && mArray.length() > 0) {
                        StringBuilder mStringBuilder = new StringBuilder();
                        for (int i = 0; i < mArray.length(); i++) {
                            if (i != mArray.length() - 1) {
                                mStringBuilder.append(mArray.get(i));
                                mStringBuilder.append(",");
                            } else
                                mStringBuilder.append(mArray.get(i));
                        }

                        groupInfo.setLabel(mStringBuilder.toString());
                    }

                    groupInfo.setManage(GroupService2.getOptString(mJsonObject, "manage"));
                    groupInfo.setClassify(GroupService2.getOptString(mJsonObject, "classify"));
                    groupInfo.setLevel(GroupService2.getOptString(mJsonObject, "level"));
                    groupInfo.setCreate_address(GroupService2.getOptString(mJsonObject, "address"));
                    groupInfo.setCreate_time(mJsonObject.getLong("created"));

                    if (AppDatabase.getInstance(GDApplication.getAppContext()) == null) {
                        return;
                    }
                    // top and the delete_* fields come from the stored row, not from the server,
                    // so they are carried over before the merged object is saved again; with no
                    // stored row top is reset to false.
                    GroupInfo cachedInfo = AppDatabase.getInstance(GDApplication.getAppContext()).groupDao().findById(groupInfo.getGroup_id());
                    if (cachedInfo != null) {
                        groupInfo.setTop(cachedInfo.getTop());
                        groupInfo.setDelete_id(cachedInfo.getDelete_id());
                        groupInfo.setDelete_name(cachedInfo.getDelete_name());
                        groupInfo.setDelete_face(cachedInfo.getDelete_face());
                        groupInfo.setDelete_signature(cachedInfo.getSignatures());
                        groupInfo.setDelete_carurl(cachedInfo.getDelete_carurl());
                        groupInfo.setDelete_carname(cachedInfo.getDelete_carname());
                        groupInfo.setDelete_user_manage(cachedInfo.getDelete_user_manage());
                        groupInfo.setDelete_total(cachedInfo.getDelete_total());
                        groupInfo.setDelete_address(cachedInfo.getDelete_address());
                        groupInfo.setDelete_rename(cachedInfo.getDelete_rename());
                        groupInfo.setDelete_cars(cachedInfo.getDelete_cars());
                    } else {
                        groupInfo.setTop(false);
                    }

                    // Every parse sets a new random stamp, so each refresh yields a distinct
                    // update_stamp even when the server data is unchanged.
                    groupInfo.setUpdate_stamp(UUID.randomUUID().toString());
                    // fetchMembers blocks on its own request, so it runs on the executor named
                    // after GroupService2; the return skips the error report below because the
                    // result will come from GroupInfoTaskCallback.
                    TaskExecutor.getInstance(GroupService2.class.getName()).execute(new GroupInfoTask(this, groupInfo, code));
                    return;
                }
            }
            // Reached when code is non-zero or data is blank: result type 4 passes the server's
            // code and msg with no GroupInfo.
            callback.onResult(4, 0, code, msg, null);
        } catch (JSONException e1) {
            e1.printStackTrace();
            callback.onResult(3, 0, -20, null, null);
        }
    }

    @Override
    public void onFailure(HttpError error, String message) {
        // Transport failures use the same result type 3 and code -20 as an unparseable body.
        callback.onResult(3, 0, -20, null, null);
    }

}
