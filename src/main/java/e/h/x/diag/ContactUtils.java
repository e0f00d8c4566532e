package e.h.x.diag;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.dtc.model.Friend;
import app.util4.StringUtil2;
import config.AppConstants;

/**
 * Helpers of the contact lists: the avatar address of a user and the sort keys (first letter of
 * the pinyin, or "#") that the lists are grouped by.
 */
public class ContactUtils {

    /**
     * The avatar of a user: the user id after the avatar address that the server's config gives
     * (url_avatar_1, else url_avatar_2); null while the config has given none.
     */
    public static String getAvatarUrl(Context context, String userId) {
        String base = !TextUtils.isEmpty(AppConstants.avatarUrl1) ? AppConstants.avatarUrl1 : AppConstants.avatarUrl2;
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(userId)) {
            return null;
        }
        return base + userId;
    }

    /** Sets each friend's sort key from its remark name, else its nick name, else its user id. */
    public static void assignSortKeys(List<Friend> friends) {
        if (friends == null) {
            return;
        }
        for (Friend friend : friends) {
            String name = !TextUtils.isEmpty(friend.getRename()) ? friend.getRename()
                    : !TextUtils.isEmpty(friend.getNick_name()) ? friend.getNick_name() : friend.getUser_id();
            friend.setSortKey(StringUtil2.toSortKey(name == null ? null : name.trim()));
        }
    }
}
