/*
 * Client for the group service endpoints: loading a group's details and members, and reading or
 * writing per-group settings. Details come either synchronously through refreshGroupInfo or
 * asynchronously through requestGroupInfo and GroupInfoCallback. Both parse into a GroupInfo, then
 * queue a task on the executor named after this class, whose fetchMembers call flattens the member
 * list into delimited strings on that GroupInfo before the completion callback saves it.
 * loadingGroupIds is static and shared by every instance: refreshGroupInfo adds an id, and either
 * its own failure branches or fetchMembers remove it. Results go through ResultCallback2 as a
 * result type, state 0, a code, a message and a value.
 */
package app.group.service;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import app.database.AppDatabase;
import app.download.exception.RequestException;
import app.group.bean.GroupInfo;
import app.group.bean.GroupMember2;
import app.group.bean.GroupSettings;
import group.base.GroupBase;
import app.common.ActivityUtils;
import app.core.common.net.RequestBuilder;
import app.net.BaseService;
import app.http.HttpClient2;
import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;
import app.http.core.method.HttpMethods;
import app.http.error.HttpError;
import app.result.ApiResponse;
import app.result.ResultCallback2;
import app.util4.DesCipher;
import app.util4.StringUtil2;
import app.util4.TaskExecutor;
import config.ApiConstants;
import config.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupService2 extends BaseService {
    public Context context;
    /**
     * 标识是否正在加载更新，防止用户已经重复点击几次刷新按钮
     */
    public static List<String> loadingGroupIds = new ArrayList<>();

    /**
     * Used both for the blocking requestSync calls in refreshGroupInfo and fetchMembers and for
     * the callback-based request calls in the other methods.
     */
    public HttpClient2 httpClient;

    public GroupService2(Context context) {
        super(context);
        this.context = context;
        // The client comes from ActivityUtils for the given context, not from a new instance.
        httpClient = ActivityUtils.getInstance(context).getHttpClient();
    }

    /**
     * 根据群号获取群资料
     */
    public void refreshGroupInfo(final String groupId, final ResultCallback2<GroupInfo> callback) {
        // A repeat call for an id still in flight sends no request and gets an immediate type 4,
        // code 0 result with a null GroupInfo.
        if (loadingGroupIds.contains(groupId)) {
            callback.onResult(4, 0, 0, null, null);
            return;
        }

        // From here on every path must remove the id again: the failure branches below do it
        // directly, and on success fetchMembers does it once the executor runs MemberRefreshTask;
        // a path that skipped removal would block later refreshes of that group.
        loadingGroupIds.add(groupId);
        HashMap<String, String> valuePairs = null;
        // A null groupId sends no parameters at all rather than an empty group_id, and the null
        // itself is what gets tracked in loadingGroupIds.
        if (groupId != null) {
            valuePairs = new HashMap<>();
            valuePairs.put("group_id", groupId);
        }
        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_DETAIL);
            url = RequestBuilder.buildUrl(1, url, valuePairs);
            // Blocking call: the response is awaited on the calling thread, and everything up to
            // queuing the member task happens there too.
            HttpResponse2<String> response = httpClient.requestSync(HttpMethods.HttpMethod.POST, url, RequestBuilder.buildBody(valuePairs));
            // Only HTTP 200 is parsed; any other status is reported as type 3 with code -20.
            if (response.code == 200) {
                String body = response.body;
                JSONObject json = new JSONObject(body);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                // getString throws when data is missing, which reaches the JSONException handler;
                // a non-zero code or blank data is reported as type 4 with the server's code and
                // msg.
                if (code == 0 && !StringUtil2.isBlank(json.getString("data"))) {
                    JSONObject mJsonObject = json.getJSONObject("data");
                    GroupInfo groupInfo = null;

                    // Reuses the cached GroupInfo when there is one, so fields not set here keep
                    // their cached values; the parsing from here to the update stamp matches
                    // GroupInfoCallback.onSuccess and must be kept in step with it.
                    if (GroupBase.loadCachedInfo(optString(mJsonObject, "group_id")) == null) {
                        groupInfo = new GroupInfo(
                                optString(mJsonObject, "group_id"),
                                mJsonObject.getInt("type")
                        );
                    } else {
                        groupInfo = GroupBase.loadCachedInfo(optString(mJsonObject, "group_id"));
                    }

                    groupInfo.setType(mJsonObject.getInt("type"));
                    groupInfo.setGroup_name(optString(mJsonObject, "group_name"));
                    groupInfo.setNumber(mJsonObject.getInt("count_member"));

                    // count_car_share is read only when present and non-blank; otherwise the
                    // earlier value stays.
                    if (mJsonObject.has("count_car_share") && !StringUtil2.isBlank(mJsonObject.getString("count_car_share"))) {
                        groupInfo.setCount_car_share(Integer.parseInt(mJsonObject.getString("count_car_share")));
                    }

                    groupInfo.setLeader(optString(mJsonObject, "user_id"));
                    groupInfo.setDes(optString(mJsonObject, "des"));
                    groupInfo.setGroup_url(optString(mJsonObject, "avatar_thumb"));
                    groupInfo.setDrive_url(optString(mJsonObject, "avatar_drive"));
                    groupInfo.setMax(mJsonObject.getInt("standard"));

                    // lable must be present or getJSONArray throws; entries are joined with
                    // commas, e.g. ["x","y"] becomes "x,y", and an empty array leaves the label as
                    // it was.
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

                    groupInfo.setManage(optString(mJsonObject, "manage"));
                    groupInfo.setClassify(optString(mJsonObject, "classify"));
                    groupInfo.setLevel(optString(mJsonObject, "level"));
                    groupInfo.setCreate_address(optString(mJsonObject, "address"));
                    groupInfo.setCreate_time(mJsonObject.getLong("created"));
                    // top and the delete_* fields are kept only in the local row, so they are
                    // copied from it before the save that follows the member fetch; without a row
                    // top defaults to false.
                    GroupInfo cachedInfo = AppDatabase.getInstance(GDApplication.getAppContext()).groupDao().findById(groupInfo.getGroup_id());
                    if (cachedInfo != null) {
                        groupInfo.setTop(cachedInfo.getTop());
                        groupInfo.setDelete_id(cachedInfo.getDelete_id());
                        groupInfo.setDelete_name(cachedInfo.getDelete_name());
                        groupInfo.setDelete_face(cachedInfo.getDelete_face());
                        groupInfo.setDelete_signature(cachedInfo.getDelete_signature());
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

                    // A fresh random update_stamp is set on every successful parse.
                    groupInfo.setUpdate_stamp(UUID.randomUUID().toString());
                    // The member fetch runs on the executor; the id stays in loadingGroupIds until
                    // fetchMembers finishes, so the duplicate guard also covers that second
                    // request.
                    TaskExecutor.getInstance(GroupService2.class.getName()).execute(new MemberRefreshTask(this, groupInfo, callback, code));
                } else {
                    loadingGroupIds.remove(groupId);
                    callback.onResult(4, 0, code, msg, null);
                }
            } else {
                loadingGroupIds.remove(groupId);
                callback.onResult(3, 0, -20, null, null);
            }
        } catch (JSONException e) {
            loadingGroupIds.remove(groupId);
            // A malformed or incomplete body reports type 3 with code 0, unlike the -20 used for a
            // non-200 status.
            callback.onResult(3, 0, 0, null, null);
            e.printStackTrace();
        } catch (IOException e) {
            loadingGroupIds.remove(groupId);
            callback.onResult(3, 0, 0, null, null);
            e.printStackTrace();
        } catch (HttpError | RequestException e) {
            // Each handler releases the id before reporting, so the same group can be requested
            // again after a failure.
            loadingGroupIds.remove(groupId);
            callback.onResult(3, 0, 0, null, null);
            e.printStackTrace();
        }
    }

    /**
     * 请求群设置信息
     */
    public void fetchGroupSettings(String car_group_id, final ResultCallback2<GroupSettings> callback) throws RequestException {
        // Falls back to a fixed URL when getActionUrl gives a blank one. A RequestException raised
        // while preparing the request propagates to the caller, while request outcomes arrive
        // later through callback after this method has returned.
        String actionUrl = getActionUrl(ApiConstants.ACTION_GROUP_GET);
        if (StringUtil2.isBlank(actionUrl)) {
            actionUrl = "https://api.example/?action=group_service.get_conf";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", car_group_id);
        String realUrl = RequestBuilder.buildUrl(1, actionUrl, params);
        Map<String, String> requestParams = RequestBuilder.buildBody(params);
        httpClient.request(context, HttpMethods.HttpMethod.POST, realUrl, requestParams, new HttpCallback<String>() {
            @Override
            public void onSuccess(HttpResponse2<String> response) {
                ApiResponse apiResponse = new ApiResponse();
                int resultType = 4;
                GroupSettings groupSetting = null;
                try {
                    apiResponse.parse(new JSONObject(response.body));
                    JSONObject data = apiResponse.getData();
                    // Settings are built only for code 0 with a data object; any other response
                    // passes null with the server's code and msg, still as type 4.
                    if (apiResponse.getCode() == 0 && data != null) {
                        groupSetting = new GroupSettings();
                        // Each of these keys is required: a missing one throws, which turns the
                        // result into type 5.
                        groupSetting.setIs_close_notice(data.getString("is_close_notice"));
                        groupSetting.setNick_name(data.getString("nick_name"));
                        groupSetting.setManage(data.getString("manage"));
                        groupSetting.setCar_share(data.getString("car_share"));
                        groupSetting.setLevel(data.getString("level"));
                        groupSetting.setIs_shield(data.getString("is_shield"));
                        groupSetting.setIs_zprivate(data.getString("is_zprivate"));

                        // level_option is optional and must read as non-blank text before it is
                        // taken as an array. An empty array leaves groupLevels unset, and each
                        // element becomes a map with id, upper, name, remark and notice, kept in
                        // response order.
                        if (data.has("level_option") && !StringUtil2.isBlank(data.getString("level_option"))) {
                            JSONArray mJsonArray = data.getJSONArray("level_option");
                            if (mJsonArray != null && mJsonArray.length() > 0) {
                                List<HashMap<String, String>> groupLevels = new ArrayList<>();
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                    if (mJsonObject != null) {
                                        final HashMap<String, String> levelOption = new HashMap<>();
                                        levelOption.put("id", mJsonObject.getString("id"));
                                        levelOption.put("upper", mJsonObject.getString("upper"));
                                        levelOption.put("name", mJsonObject.getString("name"));
                                        levelOption.put("remark", mJsonObject.getString("remark"));
                                        levelOption.put("notice", mJsonObject.getString("notice"));
                                        groupLevels.add(levelOption);
                                    }
                                }

                                groupSetting.setGroupLevels(groupLevels);
                            }
                        }
                    }
                    // Type 4 marks any response that parsed, whatever its code; only a JSON
                    // failure changes it to 5.
                    resultType = 4;
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultType = 5;
                }

                // Code and message always come from apiResponse, including after a parse failure,
                // alongside whatever groupSetting holds at that point.
                callback.onResult(resultType, 0, apiResponse.getCode(), apiResponse.getMsg(), groupSetting);
            }

            @Override
            public void onFailure(HttpError error, String message) {
                // Transport failures carry code -1 and embed the HTTP layer's message in the text.
                callback.onResult(3, 0, -1, "get car group setting fail.{" + message + "}", null);
            }
        });
    }

    /**
     * 修改群设置信息
     */
    public void updateGroupSettings(String car_group_id, String car_share, String is_del, String nick_name, String is_close_notice, String is_public_cs, String car_id, String setter, final ResultCallback2<JSONObject> callback) throws RequestException {
        // Same URL fallback as fetchGroupSettings, using the set_conf action.
        String actionUrl = getActionUrl(ApiConstants.ACTION_GROUP_SET);
        if (StringUtil2.isBlank(actionUrl)) {
            actionUrl = "https://api.example/?action=group_service.set_conf";
        }
        // group_id is always sent; every other argument is sent only when non-null, e.g. with just
        // nick_name non-null the request carries group_id and nick_name alone.
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", car_group_id);

        if (car_share != null)
            params.put("car_share", car_share);

        if (is_del != null)
            params.put("is_del", is_del);

        if (nick_name != null)
            params.put("nick_name", nick_name);

        if (is_close_notice != null)
            params.put("is_close_notice", is_close_notice);

        if (is_public_cs != null)
            params.put("is_public_cs", is_public_cs);

        if (car_id != null)
            params.put("car_id", car_id);

        if (setter != null)
            params.put("setter", setter);

        String realUrl = RequestBuilder.buildUrl(1, actionUrl, params);
        Map<String, String> requestParams = RequestBuilder.buildBody(params);
        httpClient.request(context, HttpMethods.HttpMethod.POST, realUrl, requestParams, new HttpCallback<String>() {
            @Override
            public void onSuccess(HttpResponse2<String> response) {
                ApiResponse apiResponse = new ApiResponse();
                int resultType = 4;
                JSONObject data = null;
                try {
                    // The data object is passed back as parsed, without checking the code, so
                    // callers read the code to tell success from a server refusal.
                    apiResponse.parse(new JSONObject(response.body));
                    data = apiResponse.getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    data = null;
                    // A parse failure gives type 5 and a null data object.
                    resultType = 5;
                }

                callback.onResult(resultType, 0, apiResponse.getCode(), apiResponse.getMsg(), data);
            }

            @Override
            public void onFailure(HttpError error, String message) {
                // Transport failures carry code -1 and the HTTP layer's message.
                callback.onResult(3, 0, -1, "set car group setting fail.{" + message + "}", null);
            }
        });
    }


    /**
     * Asynchronous variant of refreshGroupInfo: it neither checks nor adds to loadingGroupIds, so
     * repeated calls each send a request. GroupInfoCallback parses the response and continues the
     * chain; any exception thrown while building or sending the request is reported here as type 3
     * with code -20.
     */
    public void requestGroupInfo(String groupId, ResultCallback2<GroupInfo> callback) {
        HashMap<String, String> valuePairs = null;
        if (groupId != null) {
            valuePairs = new HashMap<>();
            valuePairs.put("group_id", groupId);
        }

        try {
            String url = getActionUrl(ApiConstants.ACTION_GROUP_DETAIL);
            url = RequestBuilder.buildUrl(1, url, valuePairs);
            httpClient.request(context, HttpMethods.HttpMethod.POST, url, RequestBuilder.buildBody(valuePairs),
                    new GroupInfoCallback(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(3, 0, -20, null, null);
        }
    }


    /**
     * Blocking member fetch, run on the executor thread by MemberRefreshTask and GroupInfoTask. It
     * fills groupInfo's member strings through packMembers and reports that same object, then
     * removes the group id from loadingGroupIds on every path; removing an id that
     * requestGroupInfo never added changes nothing.
     */
    public void fetchMembers(GroupInfo groupInfo, boolean isRefresh, ResultCallback2<GroupInfo> callback) {
        HashMap<String, String> valuePairs = new HashMap<>();
        if (groupInfo.getGroup_id() != null)
            valuePairs.put("group_id", groupInfo.getGroup_id());
        valuePairs.put("flag", "1");
        try {
            String url = getActionUrl(ApiConstants.ACTION_MEMBER_DETAIL);
            if (StringUtil2.isBlank(url)) {
                url = "https://api.example/?action=group_service.member_detail";
            }
            url = RequestBuilder.buildUrl(1, url, valuePairs);
            // The request blocks the executor thread until the response arrives; a non-200 status
            // is reported as type 3 with code -20.
            HttpResponse2<String> response = httpClient.requestSync(HttpMethods.HttpMethod.POST, url, RequestBuilder.buildBody(valuePairs));
            if (response.code == 200) {
                String body = response.body;
                JSONObject json = new JSONObject(body);
                int code = json.getInt("code");
                String msg = json.getString("msg");
                // A missing data key throws and is caught below as type 3 with code -20; a
                // non-zero code or blank data reports type 4 with a null value.
                if (code == 0 && !StringUtil2.isBlank(json.getString("data"))) {
                    // data must be an array; each element becomes one GroupMember2 in response
                    // order, and that order fixes each member's position in the packed strings.
                    JSONArray mData = json.getJSONArray("data");
                    List<GroupMember2> mMember = new ArrayList<>();
                    for (int i = 0; i < mData.length(); i++) {
                        JSONObject mJsonObject = mData.getJSONObject(i);
                        GroupMember2 mMem = new GroupMember2(optString(mJsonObject, "user_id"), groupInfo.getGroup_id());
                        mMem.setName(optString(mJsonObject, "nick_name"));
                        mMem.setSignature(optString(mJsonObject, "signature"));
                        mMem.setRole(optString(mJsonObject, "roles"));
                        // Only the text "1" marks sex true; a missing key or any other value gives
                        // false.
                        if ("1".equals(optString(mJsonObject, "sex"))) {
                            mMem.setSex(true);
                        } else {
                            mMem.setSex(false);
                        }
                        mMem.setFace(optString(mJsonObject, "face_thumb"));
                        // Car fields default to a single space, the same filler packMembers uses
                        // for missing values.
                        String car_id = " ";
                        String car_url = " ";
                        String car_name = " ";
                        mMem.setUser_manage(optString(mJsonObject, "manage"));
                        // car is read only when present, non-blank and not the text "[]". Its raw
                        // text is stored on the member, then entries with is_default "1" supply
                        // car_id, car_logo and car_name. When several entries are default, later
                        // ones overwrite earlier fields one by one, and a blank field keeps the
                        // previous value.
                        if (mJsonObject.has("car") && !StringUtil2.isBlank(mJsonObject.getString("car")) &&
                                !"[]".equals(mJsonObject.getString("car"))) {
                            mMem.setCar(optString(mJsonObject, "car"));

                            JSONArray mArr = mJsonObject.getJSONArray("car");
                            if (mArr != null && mArr.length() > 0) {
                                for (int k = 0; k < mArr.length(); k++) {
                                    JSONObject mObjectJSONObject = mArr.getJSONObject(k);
                                    if (mObjectJSONObject.has("is_default") && !StringUtil2.isBlank(mObjectJSONObject.getString("is_default"))
                                            && "1".equals(mObjectJSONObject.getString("is_default"))) {
                                        if (mObjectJSONObject.has("car_id") && !StringUtil2.isBlank(mObjectJSONObject.getString("car_id")))
                                            car_id = mObjectJSONObject.getString("car_id");
                                        if (mObjectJSONObject.has("car_logo") && !StringUtil2.isBlank(mObjectJSONObject.getString("car_logo")))
                                            car_url = mObjectJSONObject.getString("car_logo");
                                        if (mObjectJSONObject.has("car_name") && !StringUtil2.isBlank(mObjectJSONObject.getString("car_name")))
                                            car_name = mObjectJSONObject.getString("car_name");
                                    }
                                }
                            }
                        }

                        mMem.setCar_id(car_id);
                        mMem.setCar_url(car_url);
                        mMem.setCar_name(car_name);

                        // total and address are read only for members whose manage value is "2";
                        // the rest keep null, which packMembers turns into a space.
                        if ("2".equals(mMem.getUser_manage())) {
                            mMem.setTotal(optString(mJsonObject, "total"));
                            mMem.setAddress(optString(mJsonObject, "address"));
                        }

                        mMember.add(mMem);
                    }

                    // packMembers changes groupInfo in place, so the object passed to the callback
                    // is the one the task handed in.
                    packMembers(mMember, groupInfo);

                    callback.onResult(4, 0, code, msg, groupInfo);
                } else {
                    callback.onResult(4, 0, code, msg, null);
                }
            } else {
                callback.onResult(3, 0, -20, null, null);
            }

            // Removal happens after the callback has run, so a refreshGroupInfo call for the same
            // id made from inside that callback still sees the group as loading.
            loadingGroupIds.remove(groupInfo.getGroup_id());
        } catch (Exception e) {
            loadingGroupIds.remove(groupInfo.getGroup_id());
            e.printStackTrace();
            callback.onResult(3, 0, -20, null, null);
        }
    }

    /**
     * Public alias for optString, used by GroupInfoCallback.
     */
    public static String getOptString(JSONObject mJsonObject, String tag) {
        return optString(mJsonObject, tag);
    }

    /**
     * Returns null when the key is absent, when its value is empty or the text "null" (how a JSON
     * null reads through getString), or when getString throws; otherwise returns the value as
     * text, so a number 5 comes back as "5".
     */
    public static String optString(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                String value = json.getString(key);
                if ("null".equals(value) || "".equals(value)) {
                    return null;
                }
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    保存数据前，对user_ids,user_names,user_thumbs,car_urls进行字符串拼接，方便取用
     */
    public static void packMembers(List<GroupMember2> mMember, GroupInfo groupInfo) {
        // A null or empty list returns without touching groupInfo, so its previous member strings
        // stay as they were.
        if (mMember != null && mMember.size() > 0) {
            // One cipher instance serves every field; names, signatures, thumbs, addresses and
            // renames go through process with AppConstants.KEY and IV, while ids, car data, roles
            // and the other lists are stored as given.
            DesCipher cipher = new DesCipher();
            StringBuilder user_ids = new StringBuilder();
            StringBuilder user_names = new StringBuilder();
            StringBuilder signatures = new StringBuilder();
            StringBuilder user_thumbs = new StringBuilder();
            StringBuilder car_urls = new StringBuilder();
            StringBuilder refuse = new StringBuilder();
            StringBuilder member_car_name = new StringBuilder();
            StringBuilder roles = new StringBuilder();
            StringBuilder sexs = new StringBuilder();
            StringBuilder car_ids = new StringBuilder();
            StringBuilder user_manage = new StringBuilder();
            StringBuilder total = new StringBuilder();
            StringBuilder address = new StringBuilder();
            StringBuilder rename = new StringBuilder();
            StringBuilder car = new StringBuilder();

            // Every member adds one entry to every list, with missing values replaced by a space
            // (or "0" for refuse), so position i in each string refers to the same member. Example
            // with two members u1 (role r1) and u2 (no role): user_ids becomes "u1,u2" and roles
            // becomes "r1, ".
            for (int i = 0; i < mMember.size(); i++) {
                String id = " ";
                if (mMember.get(i).getUser_id() != null) {
                    id = mMember.get(i).getUser_id();
                }

                String name = " ";
                if (mMember.get(i).getName() != null) {
                    name = mMember.get(i).getName();
                }

                String signature = " ";
                if (mMember.get(i).getSignature() != null) {
                    signature = mMember.get(i).getSignature();
                }

                String thumb = " ";
                if (mMember.get(i).getFace() != null) {
                    thumb = mMember.get(i).getFace();
                }

                String url = " ";
                if (mMember.get(i).getCar_url() != null) {
                    url = mMember.get(i).getCar_url();
                }

                String refuses = "0";
                if (mMember.get(i).getRefuse() != null) {
                    refuses = mMember.get(i).getRefuse();
                }

                String car_name = " ";
                if (mMember.get(i).getCar_name() != null) {
                    car_name = mMember.get(i).getCar_name();
                }

                String member_role = " ";
                if (mMember.get(i).getRole() != null) {
                    member_role = mMember.get(i).getRole();
                }

                // The boolean sex is written as "1" or "0".
                String sex = "0";
                if (mMember.get(i).getSex()) {
                    sex = "1";
                }

                String member_car_id = " ";
                if (mMember.get(i).getCar_id() != null) {
                    member_car_id = mMember.get(i).getCar_id();
                }

                String manage = " ";
                if (mMember.get(i).getUser_manage() != null) {
                    manage = mMember.get(i).getUser_manage();
                }

                String member_total = " ";
                if (mMember.get(i).getTotal() != null) {
                    member_total = mMember.get(i).getTotal();
                }

                String member_address = " ";
                if (mMember.get(i).getAddress() != null) {
                    member_address = mMember.get(i).getAddress();
                }

                String name_remark = " ";
                if (mMember.get(i).getRename() != null) {
                    name_remark = mMember.get(i).getRename();
                }

                String cars = " ";
                if (mMember.get(i).getCar() != null) {
                    cars = mMember.get(i).getCar();
                }
                // The last member gets no trailing separator; every earlier entry is followed by a
                // comma, except in car.
                if (i == mMember.size() - 1) {
                    user_ids.append(id);
                    user_names.append(cipher.process(name, AppConstants.KEY, AppConstants.IV));
                    signatures.append(cipher.process(signature, AppConstants.KEY, AppConstants.IV));
                    user_thumbs.append(cipher.process(thumb, AppConstants.KEY, AppConstants.IV));
                    car_urls.append(url);
                    refuse.append(refuses);
                    member_car_name.append(car_name);
                    roles.append(member_role);
                    sexs.append(sex);
                    car_ids.append(member_car_id);
                    user_manage.append(manage);
                    total.append(member_total);
                    address.append(cipher.process(member_address, AppConstants.KEY, AppConstants.IV));
                    rename.append(cipher.process(name_remark, AppConstants.KEY, AppConstants.IV));
                    car.append(cars);
                } else {
                    user_ids.append(id + ",");
                    user_names.append(cipher.process(name, AppConstants.KEY, AppConstants.IV));
                    user_names.append(",");
                    signatures.append(cipher.process(signature, AppConstants.KEY, AppConstants.IV));
                    signatures.append(",");
                    user_thumbs.append(cipher.process(thumb, AppConstants.KEY, AppConstants.IV));
                    user_thumbs.append(",");
                    car_urls.append(url);
                    car_urls.append(",");
                    refuse.append(refuses);
                    refuse.append(",");
                    member_car_name.append(car_name);
                    member_car_name.append(",");
                    roles.append(member_role);
                    roles.append(",");
                    sexs.append(sex);
                    sexs.append(",");
                    car_ids.append(member_car_id);
                    car_ids.append(",");
                    user_manage.append(manage);
                    user_manage.append(",");
                    total.append(member_total);
                    total.append(",");
                    address.append(cipher.process(member_address, AppConstants.KEY, AppConstants.IV));
                    address.append(",");
                    rename.append(cipher.process(name_remark, AppConstants.KEY, AppConstants.IV));
                    rename.append(",");
                    car.append(cars);
                    // car entries hold raw car array text, which already contains commas, so they
                    // are separated by @ instead.
                    car.append("@");
                }
            }
            // All fifteen strings are written back together, replacing whatever member data the
            // GroupInfo held before.
            groupInfo.setUser_ids(user_ids.toString());
            groupInfo.setUser_names(user_names.toString());
            groupInfo.setSignatures(signatures.toString());
            groupInfo.setUser_thumbs(user_thumbs.toString());
            groupInfo.setCar_urls(car_urls.toString());
            groupInfo.setRefuse(refuse.toString());
            groupInfo.setMember_car_name(member_car_name.toString());
            groupInfo.setRoles(roles.toString());
            groupInfo.setSexs(sexs.toString());
            groupInfo.setCar_ids(car_ids.toString());
            groupInfo.setUser_manage(user_manage.toString());
            groupInfo.setTotal(total.toString());
            groupInfo.setAddress(address.toString());
            groupInfo.setRename(rename.toString());
            groupInfo.setCars(car.toString());
        }
    }
}
