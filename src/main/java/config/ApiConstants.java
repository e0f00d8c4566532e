/*
 * Holds the string names used by the config code: keys under which config values are stored, and
 * action names. ConfigManager sends KEY_CONFIG_URLS as the action of its config request. It reads
 * KEY_CONFIG_NO and KEY_CONFIG_AREA back for later requests, and looks up ACTION_LOGIN as a stored
 * key whose value gets version and area appended.
 */
package config;

public class ApiConstants {

    public static String KEY_CONFIG_URLS = "config_service.urls";
    public static String KEY_CONFIG_NO = "config_no";
    public static String KEY_CONFIG_AREA = "config_area";
    public static String KEY_AVATAR_1 = "url_avatar_1";
    public static String KEY_AVATAR_2 = "url_avatar_2";

    public static String ACTION_LOGIN = "login";
    public static String ACTION_FILE_UPLOAD = "file.upload";

    public static String ACTION_GROUP_QUIT = "group.quit";
    public static String ACTION_GROUP_LIST = "group.glist";
    public static String ACTION_GROUP_DETAIL = "group.group_detail";
    public static String ACTION_GROUP_CREATE = "group.create";
    public static String ACTION_GROUP_INVITE = "group.invite";
    public static String ACTION_MEMBER_DETAIL = "group.member_detail";
    public static String ACTION_GROUP_RELIEVE = "group.relieve";
    public static String ACTION_GROUP_KICKED = "group.kicked";
    public static String ACTION_GROUP_SET = "group.set";
    public static String ACTION_GROUP_GET = "group.get";
    public static String ACTION_GROUP_UPDATE = "group.update";
}
