/*
 * Static holder for group-related broadcast action names, type strings, a shared member list and a
 * per-group info cache. findMemberById scans the member list in order, and loadCachedInfo reads
 * the database only when the cache has no entry for the group.
 */
package group.base;

import com.renvenix.x431pro.activity.GDApplication;

import app.database.AppDatabase;
import app.group.bean.GroupInfo;
import app.user.profile.GroupItem;

import chat.type.MessageEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupBase {
	public static final String ALARM_ACTION = MessageEnums.ACTION_PREFIX+ "_ALARM";
	public static final String TRIP_ACTION = MessageEnums.ACTION_PREFIX+ "_TRIP";
	public static final String FENCE_ACTION = MessageEnums.ACTION_PREFIX+ "_FENCE";
	public final static String SUBSCRIPTIONS_ACTION = MessageEnums.ACTION_PREFIX+ "_SUBSCRIPTIONS";

    public static String vmtProType = "VMT_PRO";
    public static String proType = "PRO";
    public static String sayHelloType = "SAY_HELLO_TYPE";
    public static String publicType = "PUBLIC_TYPE";

	public static ArrayList<GroupItem> members = new ArrayList<GroupItem>();
	public static final Map<String, GroupInfo> infoCache = new HashMap<String, GroupInfo>();

	/**
	 * Returns the first item whose key equals userId, or null; userId must not be null because
	 * equals is called on it.
	 */
	public static GroupItem findMemberById(String userId) {
		for (GroupItem item : members) {
			if (userId.equals(item.getKey())) {
				return item;
			}
		}
		return null;
	}

	public static GroupInfo loadCachedInfo(String groupId) {
		if (!infoCache.containsKey(groupId)) {
			GroupInfo info = null;
			try {
				info = AppDatabase.getInstance(GDApplication.getAppContext())
						.getGroupInfoDao().queryGroupInfo(groupId);

				// Null results are not cached, so a group absent from the database is queried
				// again on every call.
				if (info != null) {
					infoCache.put(groupId, info);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoCache.get(groupId);
	}
	
}
