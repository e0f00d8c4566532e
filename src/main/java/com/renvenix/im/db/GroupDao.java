/*
 * Stores group records in one SQLite table through greenDAO, and reads and edits the member data
 * packed inside each record. Each member attribute (id, name, thumb, refuse, role, sex, manage,
 * rename) is a comma-joined string, and position i in every such string belongs to the same
 * member. Every lookup therefore finds the user's index in user_ids and reads that same index from
 * the other strings. Removing a member moves that member's entries onto the parallel delete_*
 * strings and re-saves the record. Writes go through saveGroup, which upserts by group_id and
 * refreshes GroupBase.infoCache, and deleteGroup evicts from that cache. Column order in
 * createTable, the Properties ordinals, the bind indexes and readEntity must all stay in step.
 */
package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.x431pro.activity.GDApplication;

import config.AppConstants;
import app.util4.DesCipher;
import app.util4.Singleton;
import app.common.base.util.StringChecker;
import app.util4.StringUtil2;
import app.database.AppDatabase;
import app.database.DaoSession;
import app.group.bean.GroupInfo;
import app.group.bean.GroupMember2;
import group.base.GroupBase;
import app.group.model.GroupItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO dao keyed by the Long row id, although every lookup written here goes by the group_id
 * text column instead of the key.
 */
public class GroupDao extends AbstractDao<GroupInfo, Long> {

	/**
	 * Used by dropTable only; createTable writes the same table name as a literal, so a rename
	 * must change both places.
	 */
	public static final String TABLENAME = "group_table";

	/**
	 * The config and session come from the greenDAO session that owns this dao; nothing else is
	 * set up here.
	 */
	public GroupDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Column metadata. The first constructor argument is the column position: readEntity uses it
	 * as the cursor index and bindValues turns it into the 1-based bind index (ordinal + 1).
	 * createTable lists the columns in the same order, so a new column must take the next ordinal
	 * and be appended at the end of the CREATE statement and of both bindValues bodies and
	 * readEntity.
	 */
	public static class Properties {

		/**
		 * The only primary-key property; it maps to the INTEGER PRIMARY KEY column, which SQLite
		 * fills with the new row id when no id is bound on insert.
		 */
		public final static Property id = new Property(0, Long.class, "id",
				true, "id");

		public final static Property leader = new Property(1, String.class,
				"leader", false, "leader");

		public final static Property number = new Property(2, Integer.class,
				"number", false, "number");

		public final static Property create_time = new Property(3, Integer.class,
				"create_time", false, "create_time");
		/**
		 * Stored as text "1" or "0" from a boolean, like notify and top; readEntity turns only the
		 * exact text "1" back into true.
		 */
		public final static Property is_save = new Property(4, String.class,
				"is_save", false, "is_save");
		public final static Property group_name = new Property(5, String.class,
				"group_name", false, "group_name");
		public final static Property des = new Property(6, String.class, "des",
				false, "des");
		/**
		 * Start of the parallel member lists: user_ids, user_names, user_thumbs, refuse, roles,
		 * sexs, user_manage and rename each hold one comma-separated entry per member, in the same
		 * member order, so their entry counts must match.
		 */
		public final static Property user_ids = new Property(7, String.class,
				"user_ids", false, "user_ids");
		public final static Property user_names = new Property(8, String.class,
				"user_names", false, "user_names");
		public final static Property signatures = new Property(9, String.class,
				"signatures", false, "signatures");
		public final static Property user_thumbs = new Property(10, String.class,
				"user_thumbs", false, "user_thumbs");
		public final static Property face_paths = new Property(11, String.class,
				"face_paths", false, "face_paths");
		public final static Property car_urls = new Property(12, String.class,
				"car_urls", false, "car_urls");
		public final static Property refuse = new Property(13, String.class,
				"refuse", false, "refuse");
		public final static Property group_url = new Property(14, String.class,
				"group_url", false, "group_url");
		public final static Property group_path = new Property(15, String.class,
				"group_path", false, "group_path");
		public final static Property notify = new Property(16, String.class,
				"notify", false, "notify");
		public final static Property top = new Property(17, String.class,
				"top", false, "top");
		public final static Property update_stamp = new Property(18,
				String.class, "update_stamp", false, "update_stamp");
		public final static Property group_refuse = new Property(19,
				String.class, "group_refuse", false, "group_refuse");
		public final static Property member_car_name = new Property(20,
				String.class, "member_car_name", false, "member_car_name");
		public final static Property drive_url = new Property(21, String.class,
				"drive_url", false, "drive_url");
		
		/**
		 * The delete_* columns keep removed members in the same parallel layout; removeMember
		 * appends to or overwrites them in step with each other.
		 */
		public final static Property delete_id = new Property(22, String.class,
				"delete_id", false, "delete_id");
		public final static Property delete_name = new Property(23, String.class,
				"delete_name", false, "delete_name");
		public final static Property delete_signature = new Property(24, String.class,
				"delete_signature", false, "delete_signature");
		public final static Property delete_face = new Property(25, String.class,
				"delete_face", false, "delete_face");
		public final static Property delete_carurl = new Property(26, String.class,
				"delete_carurl", false, "delete_carurl");
		public final static Property delete_carname = new Property(27, String.class,
				"delete_carname", false, "delete_carname");
		public final static Property group_id = new Property(28, String.class,
				"group_id", false, "group_id");
		/**
		 * On write the label array is joined with commas; on read the joined string is handed back
		 * to setLabel as one value.
		 */
		public final static Property label = new Property(29, String.class,
				"label", false, "label");
		public final static Property lon = new Property(30, String.class,
				"lon", false, "lon");
		public final static Property lat = new Property(31, String.class,
				"lat", false, "lat");
		
		/**
		 * type and max are bound as longs, while number, create_time and count_car_share are bound
		 * as decimal text into INTEGER columns, which SQLite's integer affinity stores as
		 * integers.
		 */
		public final static Property type = new Property(32, Integer.class,
				"type", false, "type");
		public final static Property distance = new Property(33, String.class,
				"distance", false, "distance");
		public final static Property manage = new Property(34, String.class,
				"manage", false, "manage");
		public final static Property max = new Property(35, Integer.class,
				"max", false, "max");
		public final static Property create_address = new Property(36, String.class,
				"create_address", false, "create_address");
		
		/**
		 * These member-level lists (roles, sexs, user_manage, rename) follow the same per-member
		 * positions as user_ids.
		 */
		public final static Property roles = new Property(37, String.class,
				"roles", false, "roles");
		public final static Property sexs = new Property(38, String.class,
				"sexs", false, "sexs");
		public final static Property car_ids = new Property(39, String.class,
				"car_ids", false, "car_ids");
		public final static Property user_manage = new Property(40, String.class,
				"user_manage", false, "user_manage");
		public final static Property total = new Property(41, String.class,
				"total", false, "total");
		public final static Property address = new Property(42, String.class,
				"address", false, "address");
		public final static Property rename = new Property(43, String.class,
				"rename", false, "rename");

		/**
		 * Delete-side counterparts of the member lists above, kept aligned with delete_id.
		 */
		public final static Property delete_roles = new Property(44, String.class,
				"delete_roles", false, "delete_roles");
		public final static Property delete_sexs = new Property(45, String.class,
				"delete_sexs", false, "delete_sexs");
		public final static Property delete_car_ids = new Property(46, String.class,
				"delete_car_ids", false, "delete_car_ids");
		public final static Property delete_user_manage = new Property(47, String.class,
				"delete_user_manage", false, "delete_user_manage");
		public final static Property delete_total = new Property(48, String.class,
				"delete_total", false, "delete_total");
		public final static Property delete_address = new Property(49, String.class,
				"delete_address", false, "delete_address");
		public final static Property delete_rename = new Property(50, String.class,
				"delete_rename", false, "delete_rename");
		public final static Property level = new Property(51, String.class,
				"level", false, "level");
		public final static Property classify = new Property(52, String.class,
				"classify", false, "classify");
		public final static Property count_car_share = new Property(53, Integer.class,
				"count_car_share", false, "count_car_share");
		public final static Property cars = new Property(54, String.class,
				"cars", false, "cars");
		public final static Property delete_cars = new Property(55, String.class,
				"delete_cars", false, "delete_cars");
	}

	/**
	 * 根据user_id,group_id 构建groupMember实体 （用于群成员信息查询）
	 */
	public GroupMember2 buildMember(String group_id,String user_id,GroupInfo info){
		// A null info, a null user_ids or a user absent from the list all fall through to the null
		// return at the end.
		if (info != null) {
			// One cipher instance per call serves the name, face and rename entries, each
			// processed with the app's key and IV.
			DesCipher cipher=new DesCipher();
			String ids = info.getUser_ids();
			if (ids != null) {
				// Linear search where the first match wins; with ids "a,b,c" and user "b" the
				// index is 1, and entry 1 is then read from every parallel list.
				String[] array = ids.split(",");
				int index = -1;
				for (int i = 0; i < array.length; i++) {
					if (user_id.equals(array[i])) {
						index = i;
						break;
					}
				}
				if (index >= 0) {					
					GroupMember2 member = new GroupMember2(user_id, group_id);
					String names = info.getUser_names();
					// names, thumbs, refuse, roles and sexs must be non-null and hold an entry at
					// index; plain split(",") drops trailing empty entries, so "n0,n1," yields
					// only two elements.
					String[] nameArray = names.split(",");					
					String _name = nameArray[index];
					String faces = info.getUser_thumbs();
					String[] faceArray = faces.split(",");
					String _face = faceArray[index];
					String refuses = info.getRefuse();
					String[] refuseArray = refuses.split(",");
					String _refuse = refuseArray[index];
					
					String role = info.getRoles();
					String[] roleArray =role.split(",");
					String _role = roleArray[index];
					
					String sex = info.getSexs();
					String[] sexArray =sex.split(",");
					String _sex = sexArray[index];
					
					// When the manage list is blank the member's manage value stays null rather
					// than being read by index.
					String user_manages = null;
					if(!StringUtil2.isBlank(info.getUser_manage())){
						user_manages = info.getUser_manage();
						// The -1 limit keeps empty entries, so "1,," splits into three parts and
						// index 2 yields "", keeping positions aligned with user_ids.
						String[] arrays = user_manages.split(",", -1);
						user_manages = arrays[index];						
					}
					
					// rename is read only when the column is non-null, and its entry goes through
					// the cipher just like name and face.
					if(info.getRename()!=null){
						String rename = info.getRename();
						String[] arrays=rename.split(",", -1);
						String _rename = cipher.process(arrays[index], AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV);
						member.setRename(_rename);
					}
					member.setName(cipher.process(_name, AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setFace(cipher.process(_face, AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setRefuse(_refuse);
					member.setRole(_role);
					// Sex becomes true only for the exact text "1"; "0", blank or any other value
					// gives false.
					member.setSex("1".equals(_sex));
					member.setUser_manage(user_manages);					
					return member;
				}
			}
		}
		return null;
	}
	
	@Override
	public Long getKey(GroupInfo entity) {
		// Returns null both for a null entity and for an entity that has not been inserted yet.
		Long key = null;
		if (entity != null) {
			key = entity.getId();
		}
		return key;
	}

	@Override
	public Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
		// greenDAO calls this after an insert so the entity carries its new row id; later update
		// and delete calls find the row by that id.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
		// Refreshes only the id from the cursor; every other field of the entity keeps its current
		// value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0));
	}

	@Override
	public void bindValues(SQLiteStatement stmt, GroupInfo info) {
		// Clearing first makes each column skipped below bind as NULL, so empty strings are stored
		// as NULL rather than "" and come back as null from readEntity.
		stmt.clearBindings();
		Long id = info.getId();
		if (id != null) {
			// Bind index 1 is the id column; leaving it unbound on insert lets SQLite assign the
			// row id.
			stmt.bindLong(1, id);
		}
		if (!StringChecker.isEmpty(info.getLeader())) {
			stmt.bindString(Properties.leader.ordinal + 1, info.getLeader());
		}
		// Numbers are bound as their decimal text, e.g. a number of 3 binds "3".
		stmt.bindString(Properties.number.ordinal + 1, String.valueOf(info.getNumber()));
		stmt.bindString(Properties.create_time.ordinal + 1, String.valueOf(info.getCreate_time()));
		// Booleans are written as "1" or "0" text to match the readEntity comparison with "1".
		stmt.bindString(Properties.is_save.ordinal + 1, info.getIs_save() ? "1"
				: "0");
		if (!StringChecker.isEmpty(info.getGroup_name())) {
			stmt.bindString(Properties.group_name.ordinal + 1,
					info.getGroup_name());
		}
		if (!StringChecker.isEmpty(info.getDes())) {
			stmt.bindString(Properties.des.ordinal + 1, info.getDes());
		}
		if (!StringChecker.isEmpty(info.getUser_ids())) {
			stmt.bindString(Properties.user_ids.ordinal + 1, info.getUser_ids());
		}
		if (!StringChecker.isEmpty(info.getUser_names())) {
			stmt.bindString(Properties.user_names.ordinal + 1,
					info.getUser_names());
		}
		if (!StringChecker.isEmpty(info.getSignatures())) {
			stmt.bindString(Properties.signatures.ordinal + 1,
					info.getSignatures());
		}
		if (!StringChecker.isEmpty(info.getUser_thumbs())) {
			stmt.bindString(Properties.user_thumbs.ordinal + 1,
					info.getUser_thumbs());
		}
		if (!StringChecker.isEmpty(info.getFace_paths())) {
			stmt.bindString(Properties.face_paths.ordinal + 1,
					info.getFace_paths());
		}
		if (!StringChecker.isEmpty(info.getCar_urls())) {
			stmt.bindString(Properties.car_urls.ordinal + 1, info.getCar_urls());
		}
		// refuse is bound without an emptiness check, so the entity must carry a non-null refuse
		// string when saved.
		stmt.bindString(Properties.refuse.ordinal + 1, info.getRefuse());
		if (!StringChecker.isEmpty(info.getGroup_url())) {
			stmt.bindString(Properties.group_url.ordinal + 1,
					info.getGroup_url());
		}
		if (!StringChecker.isEmpty(info.getGroup_path())) {
			stmt.bindString(Properties.group_path.ordinal + 1,
					info.getGroup_path());
		}
		stmt.bindString(Properties.notify.ordinal + 1, info.getNotify() ? "1"
				: "0");
		stmt.bindString(Properties.top.ordinal + 1, info.getTop() ? "1" : "0");
		if (!StringChecker.isEmpty(info.getUpdate_stamp())) {
			stmt.bindString(Properties.update_stamp.ordinal + 1,
					info.getUpdate_stamp());
		}
		if (!StringChecker.isEmpty(info.getGroup_refuse())) {
			stmt.bindString(Properties.group_refuse.ordinal + 1,
					info.getGroup_refuse());
		}
		if (!StringChecker.isEmpty(info.getMember_car_name())) {
			stmt.bindString(Properties.member_car_name.ordinal + 1,
					info.getMember_car_name());
		}
		if (!StringChecker.isEmpty(info.getDrive_url())) {
			stmt.bindString(Properties.drive_url.ordinal + 1,
					info.getDrive_url());
		}
		if (!StringChecker.isEmpty(info.getDelete_id())) {
			stmt.bindString(Properties.delete_id.ordinal + 1,
					info.getDelete_id());
		}
		if (!StringChecker.isEmpty(info.getDelete_name())) {
			stmt.bindString(Properties.delete_name.ordinal + 1,
					info.getDelete_name());
		}
		if (!StringChecker.isEmpty(info.getDelete_signature())) {
			stmt.bindString(Properties.delete_signature.ordinal + 1,
					info.getDelete_signature());
		}
		if (!StringChecker.isEmpty(info.getDelete_face())) {
			stmt.bindString(Properties.delete_face.ordinal + 1,
					info.getDelete_face());
		}
		if (!StringChecker.isEmpty(info.getDelete_carurl())) {
			stmt.bindString(Properties.delete_carurl.ordinal + 1,
					info.getDelete_carurl());
		}
		if (!StringChecker.isEmpty(info.getDelete_carname())) {
			stmt.bindString(Properties.delete_carname.ordinal + 1,
					info.getDelete_carname());
		}
		if (!StringChecker.isEmpty(info.getGroup_id())) {
			stmt.bindString(Properties.group_id.ordinal + 1,
					info.getGroup_id());
		}
		// Labels are joined with commas and no trailing comma, e.g. {"a","b","c"} binds "a,b,c"; a
		// null or empty array leaves the column NULL.
		if(info.getLabel()!=null&&info.getLabel().length>0){
			StringBuilder sb = new StringBuilder();
			String[] arrays = info.getLabel();
			for(int i=0;i<arrays.length;i++){
				if(i!=arrays.length-1){					
					sb.append(arrays[i]).append(",");
				}else{
					sb.append(arrays[i]);
				}
			}	
			stmt.bindString(Properties.label.ordinal + 1, sb.toString());
		}
		if (!StringChecker.isEmpty(info.getLon())) {
			stmt.bindString(Properties.lon.ordinal + 1, info.getLon());
		}	
		if (!StringChecker.isEmpty(info.getLat())) {
			stmt.bindString(Properties.lat.ordinal + 1, info.getLat());
		}
		
		// type and max are bound as longs straight from the getters, with no null check.
		stmt.bindLong(Properties.type.ordinal + 1, info.getType());
		if (!StringChecker.isEmpty(info.getDistance())) {
			stmt.bindString(Properties.distance.ordinal + 1,
					info.getDistance());
		}
		if (!StringChecker.isEmpty(info.getManage())) {
			stmt.bindString(Properties.manage.ordinal + 1,
					info.getManage());
		}
		
		stmt.bindLong(Properties.max.ordinal + 1, info.getMax());
		if (!StringChecker.isEmpty(info.getCreate_address())) {
			stmt.bindString(Properties.create_address.ordinal + 1,
					info.getCreate_address());
		}
		if (!StringChecker.isEmpty(info.getRoles())) {
			stmt.bindString(Properties.roles.ordinal + 1,
					info.getRoles());
		}
		if (!StringChecker.isEmpty(info.getSexs())) {
			stmt.bindString(Properties.sexs.ordinal + 1,
					info.getSexs());
		}
		if (!StringChecker.isEmpty(info.getCar_ids())) {
			stmt.bindString(Properties.car_ids.ordinal + 1,
					info.getCar_ids());
		}
		if (!StringChecker.isEmpty(info.getUser_manage())) {
			stmt.bindString(Properties.user_manage.ordinal + 1,
					info.getUser_manage());
		}
		if (!StringChecker.isEmpty(info.getTotal())) {
			stmt.bindString(Properties.total.ordinal + 1,
					info.getTotal());
		}
		if (!StringChecker.isEmpty(info.getAddress())) {
			stmt.bindString(Properties.address.ordinal + 1,
					info.getAddress());
		}
		if (!StringChecker.isEmpty(info.getRename())) {
			stmt.bindString(Properties.rename.ordinal + 1,
					info.getRename());
		}
		if (!StringChecker.isEmpty(info.getDelete_roles())) {
			stmt.bindString(Properties.delete_roles.ordinal + 1,
					info.getDelete_roles());
		}
		if (!StringChecker.isEmpty(info.getDelete_sexs())) {
			stmt.bindString(Properties.delete_sexs.ordinal + 1,
					info.getDelete_sexs());
		}
		if (!StringChecker.isEmpty(info.getDelete_car_ids())) {
			stmt.bindString(Properties.delete_car_ids.ordinal + 1,
					info.getDelete_car_ids());
		}
		if (!StringChecker.isEmpty(info.getDelete_user_manage())) {
			stmt.bindString(Properties.delete_user_manage.ordinal + 1,
					info.getDelete_user_manage());
		}
		if (!StringChecker.isEmpty(info.getDelete_total())) {
			stmt.bindString(Properties.delete_total.ordinal + 1,
					info.getDelete_total());
		}
		if (!StringChecker.isEmpty(info.getDelete_address())) {
			stmt.bindString(Properties.delete_address.ordinal + 1,
					info.getDelete_address());
		}
		if (!StringChecker.isEmpty(info.getDelete_rename())) {
			stmt.bindString(Properties.delete_rename.ordinal + 1,
					info.getDelete_rename());
		}
		if (!StringChecker.isEmpty(info.getLevel())) {
			stmt.bindString(Properties.level.ordinal + 1,
					info.getLevel());
		}	
		if (!StringChecker.isEmpty(info.getClassify())) {
			stmt.bindString(Properties.classify.ordinal + 1,
					info.getClassify());
		}	
		// count_car_share is bound as text, e.g. 0 binds "0", and read back with getInt.
		stmt.bindString(Properties.count_car_share.ordinal + 1, String.valueOf(info.getCount_car_share()));
		if (!StringChecker.isEmpty(info.getCars())) {
			stmt.bindString(Properties.cars.ordinal + 1,
					info.getCars());
		}	
		if (!StringChecker.isEmpty(info.getDelete_cars())) {
			stmt.bindString(Properties.delete_cars.ordinal + 1,
					info.getDelete_cars());
		}	
	}
	
	/**
	 * 删除群组
	 */
	@SuppressWarnings("unchecked")
	public void deleteGroup(String groupId){
		// Checks the shared cache first and falls back to a query by group_id, so a group missing
		// from both is left alone.
		GroupInfo info = GroupBase.infoCache.get(groupId);
		if(info==null){
			info= findByGroupId(groupId);
		}
		if(info!=null){
			// greenDAO deletes the row by the entity's id, which is set because the entity came
			// from the cache or a query.
			delete(info);
			// The cache is evicted after the row is deleted so later cache reads do not return the
			// removed group.
			GroupBase.infoCache.remove(groupId);
			GroupItem groupItem = Singleton.getInstance(GroupItem.class);
			// Posts code 4405 with the group id to the shared GroupItem instance; this only
			// happens when a group was found, so unknown ids post nothing.
			groupItem.post(4405, new Object[] { groupId });
		}
	}
	
	/**
	 * 删除群组成员
	 */
	public void removeMember(String group_id,String user_id){
		// Loads the record through the application's dao from AppDatabase rather than through this
		// instance; a missing group or null user_ids makes the call a no-op.
		GroupInfo info = AppDatabase.getInstance(GDApplication.getAppContext()).getGroupDao().findByGroupId(group_id);
		if (info != null) {
			String ids = info.getUser_ids();
			if (ids != null) {
				String[] array = ids.split(",");
				int index = -1;//索引
				// First match wins; the position found is used for every parallel list below.
				for (int i = 0; i < array.length; i++) {
					if (user_id.equals(array[i])) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					String delete_id = info.getDelete_id();
					// Stays -1 when delete_id is null or does not contain the user; otherwise it
					// is the user's slot in the delete lists.
					int delte_index= -1;//删除成员索引
					if(delete_id != null){
						String[] deletes =delete_id.split(",");
						for(int i=0;i<deletes.length;i++){
							if(user_id.equals(deletes[i])){
								delte_index = i;
								break;
							}
						}
					}
					
					// These member lists must be non-null and have an entry at index, as in
					// buildMember.
					String names = info.getUser_names();
					String[] nameArray = names.split(",");
					
					String faces = info.getUser_thumbs();
					String[] faceArray = faces.split(",");
					
					String role = info.getRoles();
					String[] roleArray =role.split(",");
					
					String sex = info.getSexs();
					String[] sexArray =sex.split(",");
						
					String user_manages = info.getUser_manage();
					// When user_manage or rename is null, an array of nulls sized to the member
					// count stands in, so indexes stay in range and the null fallbacks below
					// apply.
					String[] manageArray = user_manages==null?new String[array.length]:user_manages.split(",", -1);
					
					String rename = info.getRename();
					String[] renameArray =rename==null?new String[array.length]:rename.split(",", -1);
					
					//将删除成员用户信息压入delete数据库
					String record = null;
					// The user was removed before: overwrite that user's slot in each delete list
					// with the current values and rebuild the joined strings.
					if(delte_index>=0){
						String[] deleteIdsArray = delete_id.split(",");
						
						String[] deleteNameArray =info.getDelete_name().split(",");
						
						String[] deleteFaceArray =info.getDelete_face().split(",");
						
						// A null delete list becomes a single blank entry, since " ".split(",")
						// returns [" "].
						String[] deleteRoleArray = info.getDelete_roles()==null?" ".split(","):info.getDelete_roles().split(",");
						
						String[] deleteSexsArray = info.getDelete_sexs()==null?" ".split(","):info.getDelete_sexs().split(",");
						
						String[] deleteManageArray = info.getDelete_user_manage()==null?" ".split(","):info.getDelete_user_manage().split(",");
						
						String[] deleteRenameArray = info.getDelete_rename()==null?" ".split(","):info.getDelete_rename().split(",");
						
						deleteIdsArray[delte_index]=user_id;
						// Null entries are replaced with " " (sex with "1") so each rebuilt list
						// keeps one entry per deleted member.
						deleteNameArray[delte_index] =nameArray[index]!=null?nameArray[index]:" "; 
						deleteFaceArray[delte_index]= faceArray[index]!=null?faceArray[index]:" ";
						deleteRoleArray[delte_index]= roleArray[index]!=null?roleArray[index]:" ";
						deleteSexsArray[delte_index] =sexArray[index]!=null?sexArray[index]:"1";
						deleteManageArray[delte_index] =manageArray[index]!=null?manageArray[index]:" "; 
						deleteRenameArray[delte_index]=renameArray[index]!=null?renameArray[index]:" ";	
						
						StringBuilder del_id = new StringBuilder();
						StringBuilder del_name = new StringBuilder();
						StringBuilder del_face = new StringBuilder();
						StringBuilder del_role = new StringBuilder();
						StringBuilder del_sex = new StringBuilder();
						StringBuilder del_manage = new StringBuilder();
						StringBuilder del_rename = new StringBuilder();
						
						// The rebuild loop takes its count from delete_id, so every rebuilt delete
						// list has exactly as many entries as delete ids.
						String[] arrays  = delete_id.split(",");
						for(int i=0;i<arrays.length;i++){
							if(i==arrays.length-1){
								del_id.append(deleteIdsArray[i]);
								del_name.append(deleteNameArray[i]);
								del_face.append(deleteFaceArray[i]);
								del_role.append(deleteRoleArray[i]);
								del_sex.append(deleteSexsArray[i]);
								del_manage.append(deleteManageArray[i]);
								del_rename.append(deleteRenameArray[i]);
							}else{
								del_id.append(deleteIdsArray[i]).append(",");
								del_name.append(deleteNameArray[i]).append(",");
								del_face.append(deleteFaceArray[i]).append(",");
								del_role.append(deleteRoleArray[i]).append(",");
								del_sex.append(deleteSexsArray[i]).append(",");
								del_manage.append(deleteManageArray[i]).append(",");
								del_rename.append(deleteRenameArray[i]).append(",");
							}
						}
						
						info.setDelete_id(del_id.toString());
						info.setDelete_name(del_name.toString());
						info.setDelete_face(del_face.toString());
						info.setDelete_roles(del_role.toString());
						info.setDelete_sexs(del_sex.toString());
						info.setDelete_user_manage(del_manage.toString());
						record= del_rename.toString();
						info.setDelete_rename(record);
					}else{
						// First deletion for this group: each delete list starts with this
						// member's values alone; role falls back to "0" here, unlike " " in the
						// overwrite branch.
						if(info.getDelete_id()==null){
							info.setDelete_id(user_id==null?" ":user_id);
							info.setDelete_name(nameArray[index]!=null?nameArray[index]:" "); 
							info. setDelete_face(faceArray[index]!=null?faceArray[index]:" ");
							info.setDelete_roles(roleArray[index]!=null?roleArray[index]:"0");
							info.setDelete_sexs(sexArray[index]!=null?sexArray[index]:"1");
							info.setDelete_user_manage(manageArray[index]!=null?manageArray[index]:" ");
							info.setDelete_rename(renameArray[index]!=null?renameArray[index]:" ");
						}else{
							//群组添加到群组删除用户信息中	
							 info.setDelete_id( info.getDelete_id()+","+(user_id==null?" ":user_id));
							 // Appends with a leading comma, e.g. delete_id "u7" becomes "u7,u2";
							 // every delete list gains one entry so they stay aligned.
							 info.setDelete_name(info.getDelete_name()+","+(nameArray[index]!=null?nameArray[index]:" ")); 
							 info. setDelete_face(info.getDelete_face()+","+(faceArray[index]!=null?faceArray[index]:" "));
							 info.setDelete_roles(info.getDelete_roles()+","+(roleArray[index]!=null?roleArray[index]:"0"));
							 info.setDelete_sexs(info.getDelete_sexs()+","+(sexArray[index]!=null?sexArray[index]:"1"));
							 info.setDelete_user_manage(info.getDelete_user_manage()+","+(manageArray[index]!=null?manageArray[index]:" "));
							 record =info.getDelete_rename()+","+(renameArray[index]!=null?renameArray[index]:" ");
							 info.setDelete_rename(record);
						}
					}							
					
					// ArrayList.remove(int) removes by position, dropping the same index from each
					// parallel list; with ids "u1,u2,u3" and user "u2" the list becomes [u1,u3].
					List<String> list = new ArrayList<String>(Arrays.asList(array));
					list.remove(index);
					array = list.toArray(new String[list.size()]);
					
					
					List<String> nlist = new ArrayList<String>(Arrays.asList(nameArray));
					nlist.remove(index);
					nameArray = nlist.toArray(new String[nlist.size()]);
					
					
					List<String> flist = new ArrayList<String>(Arrays.asList(faceArray));
					flist.remove(index);
					faceArray = flist.toArray(new String[flist.size()]);
					
					// refuse has no delete counterpart, so it is only split here to drop the
					// member's entry.
					String refuses = info.getRefuse();
					String[] refuseArray = refuses.split(",");
					
					List<String> rlist = new ArrayList<String>(Arrays.asList(refuseArray));
					rlist.remove(index);
					refuseArray = rlist.toArray(new String[rlist.size()]);
					
					// roles, sexs, manage and rename lose the same index so positions stay matched
					// with the shortened ids.
					List<String> roleList = new ArrayList<String>(Arrays.asList(roleArray));
					roleList.remove(index);
					roleArray = roleList.toArray(new String[roleList.size()]);
					
					List<String> sexList = new ArrayList<String>(Arrays.asList(sexArray));
					sexList.remove(index);
					sexArray = sexList.toArray(new String[sexList.size()]);
					
					
					List<String> manageList = new ArrayList<String>(Arrays.asList(manageArray));
					manageList.remove(index);
					manageArray = manageList.toArray(new String[manageList.size()]);
					
					List<String> renameList = new ArrayList<String>(Arrays.asList(renameArray));
					renameList.remove(index);
					renameArray = renameList.toArray(new String[renameList.size()]);
					
					StringBuilder sb = new StringBuilder();
					StringBuilder nsb = new StringBuilder();
					StringBuilder fsb = new StringBuilder();
					StringBuilder rsb = new StringBuilder();
					StringBuilder rolesb = new StringBuilder();
					StringBuilder sexsb = new StringBuilder();
					StringBuilder managesb = new StringBuilder();
					StringBuilder renamesb = new StringBuilder();
					
					// Values are joined with commas and no trailing separator. Removing the only
					// member leaves every non-null list as an empty string.
					for(int i=0;i<array.length;i++){
						if(i==array.length-1){
							sb.append(array[i]);
							nsb.append(nameArray[i]);
							fsb.append(faceArray[i]);
							rsb.append(refuseArray[i]);
							rolesb.append(roleArray[i]);
							sexsb.append(sexArray[i]);
							managesb.append(manageArray[i]);
							renamesb.append(renameArray[i]);
						}else{
							sb.append(array[i]).append(",");
							nsb.append(nameArray[i]).append(",");
							fsb.append(faceArray[i]).append(",");
							rsb.append(refuseArray[i]).append(",");
							rolesb.append(roleArray[i]).append(",");
							sexsb.append(sexArray[i]).append(",");
							managesb.append(manageArray[i]).append(",");
							renamesb.append(renameArray[i]).append(",");
						}
					}
					// number follows the remaining member count, e.g. 3 becomes 2 in the example
					// above.
					info.setNumber(array.length);
					info.setUser_ids(sb.toString());
					info.setUser_names(nsb.toString());
					info.setUser_thumbs(fsb.toString());
					info.setRefuse(rsb.toString());
					info.setRoles(rolesb.toString());
					info.setSexs(sexsb.toString());
					// Columns that were null before stay null instead of turning into an empty or
					// "null"-filled string.
					info.setUser_manage(user_manages==null?null:managesb.toString());
					info.setRename(rename==null?null:renamesb.toString());
					// Saved through saveGroup, so the row is upserted by group_id and the cache
					// gets the edited object.
					saveGroup(info);
				}
			}
		}
	}
	
	/**
	 * Same member lookup as buildMember but loads the record by group_id first; returns null when
	 * the group is missing, user_ids is null or the user is absent.
	 */
	public GroupMember2 getMember(String group_id, String user_id) {
		GroupMember2 member = null;
		GroupInfo info = findByGroupId(group_id);
		if (info != null) {
			// One cipher instance for this call, used for name, face and rename.
			DesCipher cipher=new DesCipher();
			String ids = info.getUser_ids();
			if (ids != null) {
				String[] array = ids.split(",");
				int index = -1;
				for (int i = 0; i < array.length; i++) {
					// First matching position wins, as in buildMember.
					if (user_id.equals(array[i])) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					member = new GroupMember2(user_id, group_id);
					String names = info.getUser_names();
					// Names, thumbs, refuse, roles and sexs must each have an entry at index.
					String[] nameArray = names.split(",");
					String _name = nameArray[index];
					String faces = info.getUser_thumbs();
					String[] faceArray = faces.split(",");
					String _face = faceArray[index];
					String refuses = info.getRefuse();
					String[] refuseArray = refuses.split(",");
					String _refuse = refuseArray[index];
					
					String role = info.getRoles();
					String[] roleArray =role.split(",");
					String _role = roleArray[index];
					
					String sex = info.getSexs();
					String[] sexArray =sex.split(",");
					String _sex = sexArray[index];
					
					String user_manage = null;
					if(!StringUtil2.isBlank(info.getUser_manage())){
						user_manage = info.getUser_manage();
						// Unlike buildMember, manage and rename are split without the -1 limit
						// here, so trailing empty entries are dropped.
						String[] arrays = user_manage.split(",");
						user_manage = arrays[index];
					}
					
					if(info.getRename()!=null){
						String rename = info.getRename();
						String[] arrays=rename.split(",");
						String _rename = cipher.process(arrays[index], AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV);
						member.setRename(_rename);
					}
					
					member.setName(cipher.process(_name, AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setFace(cipher.process(_face, AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setRefuse(_refuse);
					member.setRole(_role);
					// Only the exact text "1" gives true.
					member.setSex("1".equals(_sex));
					member.setUser_manage(user_manage);
				}
			}
		}
		return member;
	}

	public ArrayList<GroupMember2> getMembers(String group_id) {
		// Built up per member and returned only after every entry has been processed.
		ArrayList<GroupMember2> list = new ArrayList<GroupMember2>();
		GroupInfo info = findByGroupId(group_id);
		if (info != null) {
			// Any exception from a null column or a list shorter than user_ids is swallowed and
			// the result becomes null, never a partial list.
			try {
				DesCipher cipher=new DesCipher();
				String ids = info.getUser_ids();
	
				// An empty user_ids still splits to [""], which yields one member with an empty
				// id.
				String[] array = ids.split(",");
	
				String names = info.getUser_names();
				String[] nameArray = names.split(",");
				
				String faces = info.getUser_thumbs();
				String[] faceArray = faces.split(",");
				String refuses = info.getRefuse();
				String[] refuseArray = refuses.split(",");
				
				String role = info.getRoles();
				String[] roleArray =role.split(",");
				
				String sex = info.getSexs();
				String[] sexArray =sex.split(",");
				
				String user_manage = info.getUser_manage();
				// Here user_manage and rename must be non-null, unlike in getMember, or the whole
				// call returns null.
				String[] manageArray = user_manage.split(",");
				
				String rename = info.getRename();
				String[] renameArray= rename.split(",");
				
	
				// Entries are matched by position, so member i takes entry i from each list.
				for (int i = 0; i < array.length; i++) {
					GroupMember2 member = new GroupMember2(array[i], group_id);
					member.setName(cipher.process(nameArray[i], AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setFace(cipher.process(faceArray[i], AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					member.setRefuse(refuseArray[i]);
					member.setRole(roleArray[i]);
					member.setSex("1".equals(sexArray[i]));
					member.setUser_manage(manageArray[i]);
					// Every member's rename is processed with the cipher, like name and face.
					member.setRename(cipher.process(renameArray[i], AppConstants.CIPHER_KEY, AppConstants.CIPHER_IV));
					list.add(member);
				}
				return list;
			} catch (Exception e) {
			}
		}
		// Reached when the group is not found or the catch above was taken.
		return null;

	}

	/**
	 * 根据组ID获取群对象
	 */
	public GroupInfo findByGroupId(String group_id){
		// A null id returns null without running a query.
		if(group_id==null){
			return null;
		}
		try {
			QueryBuilder<GroupInfo> qBuilder = queryBuilder();
			qBuilder.where(Properties.group_id.eq(group_id));
			GroupInfo groupinfo=null;
			// Each list() call runs the query; when several rows share the group_id, the first row
			// returned is used.
			if(qBuilder.list().size()>0){
				groupinfo = qBuilder.list().get(0);
			}
			return groupinfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void saveGroup(GroupInfo info) {
		// A null info or a null group_id is ignored without saving or caching.
		if (info == null) {
			return;
		}
		String group_id = info.getGroup_id();
		if (group_id == null) {
			return;
		}
		QueryBuilder<GroupInfo> qBuilder = queryBuilder();
		qBuilder.where(Properties.group_id.eq(group_id));
		List<GroupInfo> result = qBuilder.list();
		// Rows past the first with the same group_id are deleted, so at most one row per group
		// remains after the save.
		if (result != null && result.size() > 1) {
			for (int i = 1; i < result.size(); i++) {
				delete(result.get(i));
			}
		}
		GroupInfo local_group = null;
		if (result.size() > 0) {
			local_group = result.get(0);
		}
		if (local_group != null) {
			// Copying the surviving row's id onto the passed object makes update overwrite that
			// row; the caller's object becomes the stored version.
			info.setId(local_group.getId());
			update(info);
		} else {
			// With no row for the group a new row is inserted and greenDAO writes the new id back
			// via updateKeyAfterInsert.
			insert(info);
		}
		// The cache receives the passed object after either path, so cache readers see the same
		// instance that was written.
		GroupBase.infoCache.put(group_id, info);
	}
	
	@Override
	public boolean isEntityUpdateable() {
		// Allows greenDAO to refresh and update entities of this type in place.
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads the key from the column at offset; a NULL id gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0);
	}

	@Override
	public GroupInfo readEntity(Cursor cursor, int offset) {
		// Reads columns by their absolute ordinal and ignores offset, so the cursor must start
		// with this table's columns in createTable order. group_id and type go to the constructor
		// and are also set again below.
		GroupInfo info = new GroupInfo(cursor.getString(Properties.group_id.ordinal), cursor.getInt(Properties.type.ordinal));
        // Every other column is read into the new entity by its ordinal, using the Properties
        // positions.
        info.setId(cursor.getLong(Properties.id.ordinal));
		// leader->1
		info.setLeader(cursor.getString(Properties.leader.ordinal));
		// number->2
		info.setNumber(cursor.getInt(Properties.number.ordinal));
		// create_time->3
		info.setCreate_time(Long.parseLong(String.valueOf(cursor.getInt(Properties.create_time.ordinal))));
		// is_save->4
		info.setIs_save(cursor.getString(Properties.is_save.ordinal).equals("1"));
		// group_name->5
		info.setGroup_name(cursor.getString(Properties.group_name.ordinal));
		// des->6
		info.setDes(cursor.getString(Properties.des.ordinal));
		// user_ids->7
		info.setUser_ids(cursor.getString(Properties.user_ids.ordinal));
		// user_names->8
		info.setUser_names(cursor.getString(Properties.user_names.ordinal));
		// signatures->9
		info.setSignatures(cursor.getString(Properties.signatures.ordinal));
		// user_thumbs->10
		info.setUser_thumbs(cursor.getString(Properties.user_thumbs.ordinal));
		// face_paths->11
		info.setFace_paths(cursor.getString(Properties.face_paths.ordinal));
		// car_urls->12
		info.setCar_urls(cursor.getString(Properties.car_urls.ordinal));
		// refuse->13
		info.setRefuse(cursor.getString(Properties.refuse.ordinal));
		// group_url->14
		info.setGroup_url(cursor.getString(Properties.group_url.ordinal));
		// group_path->15
		info.setGroup_path(cursor.getString(Properties.group_path.ordinal));
		// notify->16
		info.setNotify(cursor.getString(Properties.notify.ordinal).equals("1"));
		// top->17
		info.setTop(cursor.getString(Properties.top.ordinal).equals("1"));
		// update_stamp->18
		info.setUpdate_stamp(cursor.getString(Properties.update_stamp.ordinal));
		// group_refuse->19
		info.setGroup_refuse(cursor.getString(Properties.group_refuse.ordinal));
		// member_car_name->20
		info.setMember_car_name(cursor.getString(Properties.member_car_name.ordinal));
		// drive_url->21
		info.setDrive_url(cursor.getString(Properties.drive_url.ordinal));
		// delete_id->22
		info.setDelete_id(cursor.getString(Properties.delete_id.ordinal));
		// delete_name->23
		info.setDelete_name(cursor.getString(Properties.delete_name.ordinal));
		// delete_signature->24
		info.setDelete_signature(cursor.getString(Properties.delete_signature.ordinal));
		// delete_face->25
		info.setDelete_face(cursor.getString(Properties.delete_face.ordinal));
		// delete_carurl->26
		info.setDelete_carurl(cursor.getString(Properties.delete_carurl.ordinal));
		// delete_carname->27
		info.setDelete_carname(cursor.getString(Properties.delete_carname.ordinal));
		// group_id->28
		info.setGroup_id(cursor.getString(Properties.group_id.ordinal));

		// Label comes back as the single comma-joined string written by bindValues.
		info.setLabel(cursor.getString(Properties.label.ordinal));

		info.setLon(cursor.getString(Properties.lon.ordinal));

		info.setLat(cursor.getString(Properties.lat.ordinal));
		// type->32
		info.setType(cursor.getInt(Properties.type.ordinal));
		// distance->33
		info.setDistance(cursor.getString(Properties.distance.ordinal));
		// manage->34
		info.setManage(cursor.getString(Properties.manage.ordinal));
		// max->35
		info.setMax(cursor.getInt(Properties.max.ordinal));
		// create_address->36
		info.setCreate_address(cursor.getString(Properties.create_address.ordinal));

		info.setRoles(cursor.getString(Properties.roles.ordinal));

		info.setSexs(cursor.getString(Properties.sexs.ordinal));

		info.setCar_ids(cursor.getString(Properties.car_ids.ordinal));

		info.setUser_manage(cursor.getString(Properties.user_manage.ordinal));

		info.setTotal(cursor.getString(Properties.total.ordinal));

		info.setAddress(cursor.getString(Properties.address.ordinal));

		info.setRename(cursor.getString(Properties.rename.ordinal));

		info.setDelete_roles(cursor.getString(Properties.delete_roles.ordinal));

		info.setDelete_sexs(cursor.getString(Properties.delete_sexs.ordinal));

		info.setDelete_car_ids(cursor.getString(Properties.delete_car_ids.ordinal));

		info.setDelete_user_manage(cursor.getString(Properties.delete_user_manage.ordinal));

		info.setDelete_total(cursor.getString(Properties.delete_total.ordinal));

		info.setDelete_address(cursor.getString(Properties.delete_address.ordinal));

		info.setDelete_rename(cursor.getString(Properties.delete_rename.ordinal));
		// level and classify are plain text columns, null when not bound on save.
		info.setLevel(cursor.getString(Properties.level.ordinal));

		info.setClassify(cursor.getString(Properties.classify.ordinal));
		// Stored as text by bindValues; getInt parses it back into a number.
		info.setCount_car_share(cursor.getInt(Properties.count_car_share.ordinal));
		info.setCars(cursor.getString(Properties.cars.ordinal));
		info.setDelete_cars(cursor.getString(Properties.delete_cars.ordinal));
		// The new entity holds all columns from the row, the id included.
		return info;
	}

	

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it for an
		// existing table does not fail.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must match the Properties ordinals, since readEntity reads by
		// position; id is the INTEGER PRIMARY KEY column.
		db.execSQL("CREATE TABLE " + constraint + "group_table(" +
				Properties.id.columnName + " INTEGER PRIMARY KEY ," + // Id 0
				Properties.leader.columnName + " TEXT," + // 1: leader
				Properties.number.columnName + " INTEGER," + // 2: number
				Properties.create_time.columnName + " INTEGER," + // 3: create_time
				Properties.is_save.columnName + " TEXT," + // 4: is_save
				Properties.group_name.columnName + " TEXT," + // 5: group_name
				Properties.des.columnName + " TEXT," + // 6: des
				Properties.user_ids.columnName + " TEXT," + // 7: user_ids
				Properties.user_names.columnName + " TEXT," + // 8: user_names
				Properties.signatures.columnName + " TEXT," + // 9: signatures
				Properties.user_thumbs.columnName + " TEXT," + // 10: user_thumbs
				Properties.face_paths.columnName + " TEXT," + // 11: face_paths
				Properties.car_urls.columnName + " TEXT," +
				Properties.refuse.columnName + " TEXT," +
				Properties.group_url.columnName + " TEXT," +
				Properties.group_path.columnName + " TEXT," +
				Properties.notify.columnName + " TEXT," +
				Properties.top.columnName + " TEXT," +
				Properties.update_stamp.columnName + " TEXT," +
				Properties.group_refuse.columnName + " TEXT," +
				Properties.member_car_name.columnName + " TEXT," +
				Properties.drive_url.columnName + " TEXT," +
				Properties.delete_id.columnName + " TEXT," +
				Properties.delete_name.columnName + " TEXT," +
				Properties.delete_signature.columnName + " TEXT," +
				Properties.delete_face.columnName + " TEXT," +
				Properties.delete_carurl.columnName + " TEXT," +
				Properties.delete_carname.columnName + " TEXT," +
				Properties.group_id.columnName + " TEXT," +
				Properties.label.columnName + " TEXT," +
				Properties.lon.columnName + " TEXT," +
				Properties.lat.columnName + " TEXT," +
				Properties.type.columnName + " INTEGER," +
				Properties.distance.columnName + " TEXT," +
				Properties.manage.columnName + " TEXT," +
				Properties.max.columnName + " INTEGER," +
				Properties.create_address.columnName + " TEXT," +
				Properties.roles.columnName + " TEXT," +
				Properties.sexs.columnName + " TEXT," +
				Properties.car_ids.columnName + " TEXT," +
				Properties.user_manage.columnName + " TEXT," +
				Properties.total.columnName + " TEXT," +
				Properties.address.columnName + " TEXT," +
				Properties.rename.columnName + " TEXT," +
				Properties.delete_roles.columnName + " TEXT," +
				Properties.delete_sexs.columnName + " TEXT," +
				Properties.delete_car_ids.columnName + " TEXT," +
				Properties.delete_user_manage.columnName + " TEXT," +
				Properties.delete_total.columnName + " TEXT," +
				Properties.delete_address.columnName + " TEXT," +
				Properties.delete_rename.columnName + " TEXT," +
				Properties.level.columnName + " TEXT," +
				Properties.classify.columnName + " TEXT," +
				Properties.count_car_share.columnName + " INTEGER," +
				Properties.cars.columnName + " TEXT," +
				Properties.delete_cars.columnName + " TEXT" +
				" );");
	}

	@Override
	public boolean hasKey(GroupInfo entity) {
		// Reports no key for every entity, even one whose id is already set.
		return false;
	}

	/**
	 * Same binding as the SQLiteStatement overload, for greenDAO's statement wrapper; the two
	 * bodies are copies, so any column change must be made in both.
	 */
	@Override
	public void bindValues(DatabaseStatement stmt, GroupInfo info) {
		// Clearing leaves every column skipped below bound as NULL.
		stmt.clearBindings();
		Long id = info.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		if (!StringChecker.isEmpty(info.getLeader())) {
			stmt.bindString(Properties.leader.ordinal + 1, info.getLeader());
		}
		stmt.bindString(Properties.number.ordinal + 1, String.valueOf(info.getNumber()));
		stmt.bindString(Properties.create_time.ordinal + 1, String.valueOf(info.getCreate_time()));
		// Booleans are written as "1" or "0" text, matching readEntity.
		stmt.bindString(Properties.is_save.ordinal + 1, info.getIs_save() ? "1"
				: "0");
		if (!StringChecker.isEmpty(info.getGroup_name())) {
			stmt.bindString(Properties.group_name.ordinal + 1,
					info.getGroup_name());
		}
		if (!StringChecker.isEmpty(info.getDes())) {
			stmt.bindString(Properties.des.ordinal + 1, info.getDes());
		}
		if (!StringChecker.isEmpty(info.getUser_ids())) {
			stmt.bindString(Properties.user_ids.ordinal + 1, info.getUser_ids());
		}
		if (!StringChecker.isEmpty(info.getUser_names())) {
			stmt.bindString(Properties.user_names.ordinal + 1,
					info.getUser_names());
		}
		if (!StringChecker.isEmpty(info.getSignatures())) {
			stmt.bindString(Properties.signatures.ordinal + 1,
					info.getSignatures());
		}
		if (!StringChecker.isEmpty(info.getUser_thumbs())) {
			stmt.bindString(Properties.user_thumbs.ordinal + 1,
					info.getUser_thumbs());
		}
		if (!StringChecker.isEmpty(info.getFace_paths())) {
			stmt.bindString(Properties.face_paths.ordinal + 1,
					info.getFace_paths());
		}
		if (!StringChecker.isEmpty(info.getCar_urls())) {
			stmt.bindString(Properties.car_urls.ordinal + 1, info.getCar_urls());
		}
		// refuse again has no emptiness check, so it must be non-null on save.
		stmt.bindString(Properties.refuse.ordinal + 1, info.getRefuse());
		if (!StringChecker.isEmpty(info.getGroup_url())) {
			stmt.bindString(Properties.group_url.ordinal + 1,
					info.getGroup_url());
		}
		if (!StringChecker.isEmpty(info.getGroup_path())) {
			stmt.bindString(Properties.group_path.ordinal + 1,
					info.getGroup_path());
		}
		stmt.bindString(Properties.notify.ordinal + 1, info.getNotify() ? "1"
				: "0");
		stmt.bindString(Properties.top.ordinal + 1, info.getTop() ? "1" : "0");
		if (!StringChecker.isEmpty(info.getUpdate_stamp())) {
			stmt.bindString(Properties.update_stamp.ordinal + 1,
					info.getUpdate_stamp());
		}
		if (!StringChecker.isEmpty(info.getGroup_refuse())) {
			stmt.bindString(Properties.group_refuse.ordinal + 1,
					info.getGroup_refuse());
		}
		if (!StringChecker.isEmpty(info.getMember_car_name())) {
			stmt.bindString(Properties.member_car_name.ordinal + 1,
					info.getMember_car_name());
		}
		if (!StringChecker.isEmpty(info.getDrive_url())) {
			stmt.bindString(Properties.drive_url.ordinal + 1,
					info.getDrive_url());
		}
		if (!StringChecker.isEmpty(info.getDelete_id())) {
			stmt.bindString(Properties.delete_id.ordinal + 1,
					info.getDelete_id());
		}
		if (!StringChecker.isEmpty(info.getDelete_name())) {
			stmt.bindString(Properties.delete_name.ordinal + 1,
					info.getDelete_name());
		}
		if (!StringChecker.isEmpty(info.getDelete_signature())) {
			stmt.bindString(Properties.delete_signature.ordinal + 1,
					info.getDelete_signature());
		}
		if (!StringChecker.isEmpty(info.getDelete_face())) {
			stmt.bindString(Properties.delete_face.ordinal + 1,
					info.getDelete_face());
		}
		if (!StringChecker.isEmpty(info.getDelete_carurl())) {
			stmt.bindString(Properties.delete_carurl.ordinal + 1,
					info.getDelete_carurl());
		}
		if (!StringChecker.isEmpty(info.getDelete_carname())) {
			stmt.bindString(Properties.delete_carname.ordinal + 1,
					info.getDelete_carname());
		}
		if (!StringChecker.isEmpty(info.getGroup_id())) {
			stmt.bindString(Properties.group_id.ordinal + 1,
					info.getGroup_id());
		}
		
		// Joined with commas and no trailing separator, e.g. {"x","y"} binds "x,y".
		if(info.getLabel()!=null&&info.getLabel().length>0){
			StringBuilder sb = new StringBuilder();
			String[] arrays = info.getLabel();
			for(int i=0;i<arrays.length;i++){
				if(i!=arrays.length-1){					
					sb.append(arrays[i]).append(",");
				}else{
					sb.append(arrays[i]);
				}
			}	
			stmt.bindString(Properties.label.ordinal + 1, sb.toString());
		}
		if (!StringChecker.isEmpty(info.getLon())) {
			stmt.bindString(Properties.lon.ordinal + 1, info.getLon());
		}	
		if (!StringChecker.isEmpty(info.getLat())) {
			stmt.bindString(Properties.lat.ordinal + 1, info.getLat());
		}
		
		// type and max are bound as longs from the getters.
		stmt.bindLong(Properties.type.ordinal + 1, info.getType());
		if (!StringChecker.isEmpty(info.getDistance())) {
			stmt.bindString(Properties.distance.ordinal + 1,
					info.getDistance());
		}
		if (!StringChecker.isEmpty(info.getManage())) {
			stmt.bindString(Properties.manage.ordinal + 1,
					info.getManage());
		}
		
		stmt.bindLong(Properties.max.ordinal + 1, info.getMax());
		if (!StringChecker.isEmpty(info.getCreate_address())) {
			stmt.bindString(Properties.create_address.ordinal + 1,
					info.getCreate_address());
		}
		if (!StringChecker.isEmpty(info.getRoles())) {
			stmt.bindString(Properties.roles.ordinal + 1,
					info.getRoles());
		}
		if (!StringChecker.isEmpty(info.getSexs())) {
			stmt.bindString(Properties.sexs.ordinal + 1,
					info.getSexs());
		}
		if (!StringChecker.isEmpty(info.getCar_ids())) {
			stmt.bindString(Properties.car_ids.ordinal + 1,
					info.getCar_ids());
		}
		if (!StringChecker.isEmpty(info.getUser_manage())) {
			stmt.bindString(Properties.user_manage.ordinal + 1,
					info.getUser_manage());
		}
		if (!StringChecker.isEmpty(info.getTotal())) {
			stmt.bindString(Properties.total.ordinal + 1,
					info.getTotal());
		}
		if (!StringChecker.isEmpty(info.getAddress())) {
			stmt.bindString(Properties.address.ordinal + 1,
					info.getAddress());
		}
		if (!StringChecker.isEmpty(info.getRename())) {
			stmt.bindString(Properties.rename.ordinal + 1,
					info.getRename());
		}
		if (!StringChecker.isEmpty(info.getDelete_roles())) {
			stmt.bindString(Properties.delete_roles.ordinal + 1,
					info.getDelete_roles());
		}
		if (!StringChecker.isEmpty(info.getDelete_sexs())) {
			stmt.bindString(Properties.delete_sexs.ordinal + 1,
					info.getDelete_sexs());
		}
		if (!StringChecker.isEmpty(info.getDelete_car_ids())) {
			stmt.bindString(Properties.delete_car_ids.ordinal + 1,
					info.getDelete_car_ids());
		}
		if (!StringChecker.isEmpty(info.getDelete_user_manage())) {
			stmt.bindString(Properties.delete_user_manage.ordinal + 1,
					info.getDelete_user_manage());
		}
		if (!StringChecker.isEmpty(info.getDelete_total())) {
			stmt.bindString(Properties.delete_total.ordinal + 1,
					info.getDelete_total());
		}
		if (!StringChecker.isEmpty(info.getDelete_address())) {
			stmt.bindString(Properties.delete_address.ordinal + 1,
					info.getDelete_address());
		}
		if (!StringChecker.isEmpty(info.getDelete_rename())) {
			stmt.bindString(Properties.delete_rename.ordinal + 1,
					info.getDelete_rename());
		}
		if (!StringChecker.isEmpty(info.getLevel())) {
			stmt.bindString(Properties.level.ordinal + 1,
					info.getLevel());
		}	
		if (!StringChecker.isEmpty(info.getClassify())) {
			stmt.bindString(Properties.classify.ordinal + 1,
					info.getClassify());
		}	
		// count_car_share is bound as its decimal text.
		stmt.bindString(Properties.count_car_share.ordinal + 1, String.valueOf(info.getCount_car_share()));
		if (!StringChecker.isEmpty(info.getCars())) {
			stmt.bindString(Properties.cars.ordinal + 1,
					info.getCars());
		}	
		if (!StringChecker.isEmpty(info.getDelete_cars())) {
			stmt.bindString(Properties.delete_cars.ordinal + 1,
					info.getDelete_cars());
		}	
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists a missing table causes no error; the table name is wrapped in double
		// quotes.
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
	}

	// The group services and screens name the lookups and the upsert above in several ways.
	public GroupInfo findById(String group_id) {
		// Same null-on-missing and null-on-failure behaviour as findByGroupId.
		return findByGroupId(group_id);
	}

	public GroupInfo findGroupById(String group_id) {
		return findByGroupId(group_id);
	}

	public GroupInfo findGroup(String group_id) {
		return findByGroupId(group_id);
	}

	public GroupInfo getGroupInfo(String group_id) {
		return findByGroupId(group_id);
	}

	public GroupInfo queryGroupInfo(String group_id) {
		return findByGroupId(group_id);
	}

	/**
	 * Upserts by group_id and refreshes the cache, as saveGroup does.
	 */
	public void save(GroupInfo info) {
		saveGroup(info);
	}

	public void saveGroupInfo(GroupInfo info) {
		saveGroup(info);
	}

	/**
	 * Despite the name this also inserts when no row for the group exists.
	 */
	public void updateGroup(GroupInfo info) {
		saveGroup(info);
	}

	/**
	 * Moves the member onto the delete lists and re-saves the group, as removeMember does.
	 */
	public void deleteMember(String group_id, String user_id) {
		removeMember(group_id, user_id);
	}

	/**
	 * Returns null, not an empty list, when the group is missing or any member list cannot be
	 * read.
	 */
	public ArrayList<GroupMember2> findMembers(String group_id) {
		return getMembers(group_id);
	}

	/**
	 * Loads the group from the table each call and returns null when the user is not a member.
	 */
	public GroupMember2 getGroupMember(String group_id, String user_id) {
		return getMember(group_id, user_id);
	}
}
