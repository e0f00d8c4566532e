package app.core.pro.data.friend.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.RequestBuilder;
import app.dtc.model.Friend;
import app.dtc.model.ObjectDataResult;
import app.dtc.model.SegmentListResponse;
import app.core.pro.data.diag.model.DiagUserInfo;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.result.ResultCallback2;
import okhttp3.Request;

/**
 * The friends of the messaging screens on the server: user search, the verification a friend
 * request needs, a user's detail and deleting a friend. Each call is a signed request
 * (RequestBuilder, type 1) to the address the server lists under its action; with no address the
 * call fails.
 */
public class FriendModel extends BaseService {

    public static final String ACTION_USER_SEARCH = "user.search";
    public static final String ACTION_FRIEND_VERIFY = "friend.check_verify";
    public static final String ACTION_USER_DETAIL = "user.detail";
    public static final String ACTION_FRIEND_DELETE = "friend.delete";
    public static final String ACTION_FRIEND_LIST = "friend.list";
    public static final String ACTION_MESSAGE_LIST = "message.list";

    public FriendModel(Context context) {
        super(context);
    }

    /** The users whose name matches name. */
    public SegmentListResponse searchUsers(String name) throws RequestException {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", name);
        return parseJson(send(ACTION_USER_SEARCH, params), SegmentListResponse.class);
    }

    /** Whether the user userId takes friend requests only with a verification message (ecode 100101). */
    public ObjectDataResult checkFriendVerify(String userId) throws RequestException {
        Map<String, String> params = new HashMap<>();
        params.put("friend_id", userId);
        return parseJson(send(ACTION_FRIEND_VERIFY, params), ObjectDataResult.class);
    }

    /** The detail of the user name; null when the server has none. */
    public DiagUserInfo getUserDetail(String name) throws RequestException {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", name);
        String body = send(ACTION_USER_DETAIL, params);
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optInt("code", -1) == 0 ? json.optJSONObject("data") : null;
            return data == null ? null : parseJson(data.toString(), DiagUserInfo.class);
        } catch (Exception e) {
            throw new RequestException(e);
        }
    }

    /** The signed-in user's friends. */
    public java.util.List<Friend> getFriends() throws RequestException {
        org.json.JSONArray data = dataOf(ACTION_FRIEND_LIST, new HashMap<String, String>());
        java.util.List<Friend> friends = new java.util.ArrayList<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                friends.add(parseJson(data.getJSONObject(i).toString(), Friend.class));
            }
        } catch (org.json.JSONException e) {
            throw new RequestException(e);
        }
        return friends;
    }

    /** The chat messages kept for the signed-in user after the number since, each as {seq, from, msg}. */
    public org.json.JSONArray getMessages(long since) throws RequestException {
        Map<String, String> params = new HashMap<>();
        params.put("since", String.valueOf(since));
        return dataOf(ACTION_MESSAGE_LIST, params);
    }

    /** The "data" list of a list call's answer; an answer without code 0 and a list fails. */
    private org.json.JSONArray dataOf(String action, Map<String, String> params) throws RequestException {
        try {
            JSONObject json = new JSONObject(send(action, params));
            org.json.JSONArray data = json.optInt("code", -1) == 0 ? json.optJSONArray("data") : null;
            if (data == null) {
                throw new RequestException("no list for " + action);
            }
            return data;
        } catch (org.json.JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * Deletes the friend userId off the calling thread; the callback hears 4 when the server
     * deleted it, 3 otherwise.
     */
    public void searchFriend(final String userId, final ResultCallback2<Friend> callback) {
        new Thread() {
            @Override
            public void run() {
                int code = -1;
                String message = null;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("friend_id", userId);
                    JSONObject json = new JSONObject(send(ACTION_FRIEND_DELETE, params));
                    code = json.optInt("code", -1);
                    message = json.optString("msg");
                } catch (Exception e) {
                    message = e.getMessage();
                }
                final int resultCode = code;
                final String resultMessage = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode == 0 ? 4 : 3, 0, resultCode, resultMessage, null);
                    }
                });
            }
        }.start();
    }

    private String send(String action, Map<String, String> params) throws RequestException {
        String url = getActionUrl(action);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + action);
        }
        String body = handler.execute(new Request.Builder()
                .url(RequestBuilder.buildUrl(1, url, params))
                .post(buildFormBody(RequestBuilder.buildBody(params))).build());
        if (body == null) {
            throw new RequestException("no answer for " + action);
        }
        return body;
    }
}
