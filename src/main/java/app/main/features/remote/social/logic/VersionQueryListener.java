package app.main.features.remote.social.logic;

import android.content.Context;

import app.core.pro.data.friend.service.FriendModel;
import app.download.exception.RequestException;
import app.dtc.model.ObjectDataResult;
import app.dtc.model.SegmentListResponse;

/** The add-friend screen's searches, handed on to the friends' server calls (FriendModel). */
public class VersionQueryListener {

    private final FriendModel friendModel;

    public VersionQueryListener(Context context) {
        this.friendModel = new FriendModel(context);
    }

    /** The users whose name matches keyword. */
    public SegmentListResponse searchByKeyword(String keyword) throws RequestException {
        return friendModel.searchUsers(keyword);
    }

    /** Whether the user userId takes a friend request directly or only with a verification. */
    public ObjectDataResult queryById(String userId) throws RequestException {
        return friendModel.checkFriendVerify(userId);
    }
}
