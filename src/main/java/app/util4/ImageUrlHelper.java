package app.util4;

import android.text.TextUtils;

import config.AppConstants;

/** The addresses of users' pictures on the avatar servers the server's config names. */
public class ImageUrlHelper {

    /**
     * A user's avatar: the user id after the address of avatar server "1" (url_avatar_1, the
     * domestic one) or "2" (url_avatar_2), then the suffix when one is given; null while the config
     * has given no address for that server.
     */
    public static String buildAvatarUrl(String userId, String suffix, String server) {
        String base = "1".equals(server) ? AppConstants.avatarUrl1 : AppConstants.avatarUrl2;
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(userId)) {
            return null;
        }
        return base + userId + (suffix == null ? "" : suffix);
    }
}
