package e.h.x.diag;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.dtc.model.Friend;
import app.dtc.model.SegmentEntry;
import app.core.util.PreferenceStore;
import app.util4.ImageUrlHelper;
import app.util4.StringUtil2;

/**
 * Helpers of the contact lists: the avatar address of a user and the sort keys (first letter of
 * the pinyin, or "#") that the lists are grouped by.
 */
public class ContactUtils {

    /**
     * The avatar of a user: the user id on the avatar server of the current country (the first
     * for "CN", the second elsewhere), as the contact lists build it; null while the config has
     * given none.
     */
    public static String getAvatarUrl(Context context, String userId) {
        String country = PreferenceStore.getInstance(context).getString("current_country");
        return ImageUrlHelper.buildAvatarUrl(userId, null, "CN".equalsIgnoreCase(country) ? "1" : "2");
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

    /** Sets each search result's sort key from its nick name, else its name, else its user id. */
    public static void assignNickSortKeys(List<SegmentEntry> entries) {
        if (entries == null) {
            return;
        }
        for (SegmentEntry entry : entries) {
            String name = !TextUtils.isEmpty(entry.getNick_name()) ? entry.getNick_name()
                    : !TextUtils.isEmpty(entry.getName()) ? entry.getName() : entry.getUserID();
            entry.setSortKey(StringUtil2.toSortKey(name == null ? null : name.trim()));
        }
    }
}
