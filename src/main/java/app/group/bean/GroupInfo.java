/*
 * Holds one chat group as a Serializable object whose columns come from the group table described
 * by GroupDao. The cursor constructor copies one result row field by field and substitutes fixed
 * defaults for a few string flags. The id-and-type constructor makes a blank record carrying those
 * same defaults. Several flags are stored as the strings "1" or "0" and exposed through Boolean
 * getters and setters, label is returned as a comma-split array, and getLevel trims a
 * parenthesised tail in place. compareTo orders instances by the manage field alone.
 */
package app.group.bean;

import android.database.Cursor;

import com.renvenix.im.db.GroupDao;

import java.io.Serializable;

/**
 * 群组
 * 群id - group_id
 * 群名称 - group_name
 * 群介绍 - des
 * 群主 - leader
 * 创建时间 - create_time
 * 最大群人数 - max
 * 标签 - label
 * 群人数 - number
 * 经纬度 - lat lon
 * 是否保存 - is_save  1:保存
 * 群成员id - user_ids
 * 信息更新时间戳 - update_stamp
 */

public class GroupInfo implements Serializable, Comparable<GroupInfo> {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    public static final long serialVersionUID = 3498663741584793750L;
    /**
     * Row key; neither constructor sets it, so it stays null until setId or a direct assignment.
     */
    public Long id;

    public Long create_time;
    /**
     * Stored as a string flag; getIs_save and setIs_save convert it to and from a Boolean, with
     * "1" meaning true.
     */
    public String is_save;
    public String group_id;
    public String group_name;
    public String des;
    public String leader;
    public String signatures;
    public String user_names;
    public String user_thumbs;
    public String face_paths;
    public String user_ids;
    public String car_ids;
    public String car_urls;
    public String member_car_name;
    public Integer number;
    public String total;
    public String refuse;
    public Integer type;
    public String group_url;
    public String group_path;
    public String address;
    /**
     * Kept as one string: getLabel splits it on commas, while setLabel stores the joined string as
     * given.
     */
    public String label;
    public String lon;
    public String lat;
    public String distance;
    public String manage;
    public String create_address;
    public String classify;
    public String rename;
    public Integer max;
    public String update_stamp;
    public String sexs;
    public String roles;
    public String user_manage;
    public String level;

    /**
     * Of the delete_ fields, delete_address, delete_user_manage, delete_total and delete_rename
     * are not loaded by either constructor and get a value only through their setters or direct
     * assignment.
     */
    public String delete_id;
    public String delete_name;
    public String delete_signature;
    public String delete_face;
    public String delete_carurl;
    public String delete_carname;
    public String delete_car_ids;
    public String delete_sexs;
    public String delete_roles;
    public String delete_address;
    public String delete_user_manage;
    public String delete_total;
    public String delete_rename;

    public String cars;
    public String delete_cars;
    public Integer count_car_share; //分享车辆数量
    public String group_refuse;
    /**
     * notify and top are string flags read by Boolean getters; when absent they default to "1" and
     * "0" respectively.
     */
    public String notify;
    public String top;
    public String drive_url;
    /**
     * Not loaded from the cursor; it starts false and changes only through setChecked or direct
     * assignment.
     */
    public boolean isChecked;

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. Each column is looked up by the name held in GroupDao.Properties, and getColumnIndex
     * gives -1 for a name absent from the result set, so the query must select every column read
     * here. The id field and isChecked are not read and keep their defaults.
     */
    public GroupInfo(Cursor cursor) {
        this.leader = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.leader.columnName));
        Integer valueOf = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.number.columnName));
        this.number = valueOf != null ? valueOf : 0;
        Long valueLong = cursor.getLong(cursor.getColumnIndex(GroupDao.Properties.create_time.columnName));
        this.create_time = valueLong != null ? valueLong : 0;
        // When getString returns null, is_save, refuse, notify and top fall back to "0", "0", "1"
        // and "0". This keeps the equals calls in getIs_save, getNotify and getTop from meeting a
        // null field.
        String valueString = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.is_save.columnName));
        this.is_save = valueString != null ? valueString : "0";
        this.group_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_name.columnName));
        this.des = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.des.columnName));
        this.user_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_ids.columnName));
        this.user_names = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_names.columnName));
        this.signatures = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.signatures.columnName));
        this.user_thumbs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_thumbs.columnName));
        this.face_paths = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.face_paths.columnName));
        this.car_urls = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.car_urls.columnName));
        String valueString1 = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.refuse.columnName));
        this.refuse = valueString1 != null ? valueString1 : "0";
        this.group_url = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_url.columnName));
        this.group_path = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_path.columnName));
        String valueString2 = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.notify.columnName));
        this.notify = valueString2 != null ? valueString2 : "1";
        String valueString3 = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.top.columnName));
        this.top = valueString3 != null ? valueString3 : "0";
        this.update_stamp = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.update_stamp.columnName));
        this.group_refuse = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_refuse.columnName));
        this.member_car_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.member_car_name.columnName));
        this.drive_url = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.drive_url.columnName));

        this.delete_id = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_id.columnName));
        this.delete_name = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_name.columnName));
        this.delete_signature = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_signature.columnName));
        this.delete_face = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_face.columnName));
        this.delete_carurl = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_carurl.columnName));
        this.delete_carname = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_carname.columnName));
        this.group_id = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.group_id.columnName));
        this.label = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.label.columnName));
        this.lon = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.lon.columnName));
        this.lat = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.lat.columnName));
        // getInt returns a primitive that is boxed here, so type is never null after this
        // constructor; the other constructor stores whatever Integer it is given, null included.
        this.type = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.type.columnName));
        this.distance = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.distance.columnName));
        this.manage = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.manage.columnName));
        Integer t = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.max.columnName));
        this.max = t != null ? t : 0;
        this.create_address = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.create_address.columnName));
        this.roles = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.roles.columnName));
        this.sexs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.sexs.columnName));
        this.car_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.car_ids.columnName));

        this.user_manage = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.user_manage.columnName));
        this.total = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.total.columnName));
        this.address = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.address.columnName));
        this.delete_roles = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_roles.columnName));
        this.delete_sexs = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_sexs.columnName));
        this.delete_car_ids = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_car_ids.columnName));

        this.rename = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.rename.columnName));
        // level is stored exactly as read; its parenthesised tail is only removed when getLevel is
        // called.
        this.level = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.level.columnName));
        this.classify = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.classify.columnName));
        Integer t3 = cursor.getInt(cursor.getColumnIndex(GroupDao.Properties.count_car_share.columnName));
        this.count_car_share = t3 != null ? t3 : 0;
        this.cars = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.cars.columnName));
        this.delete_cars = cursor.getString(cursor.getColumnIndex(GroupDao.Properties.delete_cars.columnName));
    }

    /**
     * Builds a placeholder for a group known only by id and type. The fields it fills get the same
     * defaults the cursor constructor falls back to: number, max and count_car_share 0, is_save,
     * refuse and top "0", notify "1", and everything else null.
     */
    public GroupInfo(String id, Integer type) {
        // With a null id the constructor returns before any assignment, so every field stays null,
        // and calling getIs_save, getNotify, getTop or getCount_car_share on that object throws
        // NullPointerException.
        if (id == null) return;
        this.leader = null;
        this.number = 0;
        // The long literal boxes to Long; a plain int 0 would not compile against the Long field.
        this.create_time = 0l;
        this.is_save = "0";
        this.group_name = null;
        this.des = null;
        this.user_ids = null;
        this.user_names = null;
        this.signatures = null;
        this.user_thumbs = null;
        this.face_paths = null;
        this.car_urls = null;
        this.refuse = "0";
        this.group_url = null;
        this.group_path = null;
        this.notify = "1";
        this.top = "0";
        this.update_stamp = null;
        this.group_refuse = null;
        this.member_car_name = null;
        this.drive_url = null;

        this.delete_id = null;
        this.delete_name = null;
        this.delete_signature = null;
        this.delete_face = null;
        this.delete_carurl = null;
        this.delete_carname = null;
        this.group_id = id;
        this.label = null;
        this.lon = null;
        this.lat = null;
        this.type = type;
        this.distance = null;
        this.manage = null;
        this.max = 0;
        this.create_address = null;
        this.roles = null;
        this.sexs = null;
        this.car_ids = null;
        this.user_manage = null;
        this.total = null;
        this.address = null;
        this.delete_roles = null;
        this.delete_sexs = null;
        this.delete_car_ids = null;
        this.rename = null;
        this.level = null;
        this.classify = null;
        this.count_car_share = 0;
        this.cars = null;
        this.delete_cars = null;
        this.isChecked = false;
    }


    /**
     * Orders only by the manage value. Objects whose manage is "1" come before all others,
     * including null. Two objects on the same side of that split compare as 0.
     */
    @Override
    public int compareTo(GroupInfo another) {
        // For example, manage "1" here and "0" or null on the other object gives 0 - 1 = -1, so
        // this object sorts first; the reverse gives 1, and two "1" values give 0. another must be
        // non-null because its getManage is called directly. A stable sort such as
        // Collections.sort keeps the existing order within each of the two sides.
        int mine = "1".equals(getManage()) ? 0 : 1;
        int theirs = "1".equals(another.getManage()) ? 0 : 1;
        return mine - theirs;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public String getUser_names() {
        return user_names;
    }

    public void setUser_names(String user_names) {
        this.user_names = user_names;
    }

    public String getFace_paths() {
        return face_paths;
    }

    public void setFace_paths(String face_paths) {
        this.face_paths = face_paths;
    }

    public String getCar_ids() {
        return car_ids;
    }

    public void setCar_ids(String car_ids) {
        this.car_ids = car_ids;
    }

    public String getCar_urls() {
        return car_urls;
    }

    public void setCar_urls(String car_urls) {
        this.car_urls = car_urls;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRefuse() {
        return refuse;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    /**
     * Returns true only for exactly "1"; any other text, such as "true" or " 1", reads as false.
     * is_save must be non-null, which holds after either constructor unless the id was null.
     */
    public Boolean getIs_save() {
        return is_save.equals("1");
    }

    public void setIs_save(Boolean is_save) {
        // The Boolean parameter is unboxed, so passing null throws NullPointerException; true
        // stores "1" and false stores "0", matching what getIs_save tests for.
        this.is_save = is_save ? "1" : "0";
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lng) {
        this.lon = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getCreate_address() {
        return create_address;
    }

    public void setCreate_address(String create_address) {
        this.create_address = create_address;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = group_url;
    }

    public String getGroup_path() {
        return group_path;
    }

    public void setGroup_path(String group_path) {
        this.group_path = group_path;
    }

    public String getUpdate_stamp() {
        return update_stamp;
    }

    public void setUpdate_stamp(String update_time_stamp) {
        this.update_stamp = update_time_stamp;
    }

    public String getSexs() {
        return sexs;
    }

    public void setSexs(String sexs) {
        this.sexs = sexs;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getGroup_refuse() {
        return group_refuse;
    }

    public void setGroup_refuse(String group_refuse) {
        this.group_refuse = group_refuse;
    }

    public String getMember_car_name() {
        return member_car_name;
    }

    public void setMember_car_name(String member_car_name) {
        this.member_car_name = member_car_name;
    }

    /**
     * Same rule as getIs_save: true only for "1", and notify must be non-null. A row without a
     * notify value reads as true because the cursor constructor defaults it to "1".
     */
    public Boolean getNotify() {
        return notify.equals("1");
    }

    /**
     * Unboxes the argument, so null throws; it stores "1" or "0".
     */
    public void setNotify(Boolean notify) {
        this.notify = notify ? "1" : "0";
    }

    /**
     * True only for "1"; a missing top value defaults to "0" and so reads as false.
     */
    public Boolean getTop() {
        return top.equals("1");
    }

    public void setTop(Boolean top) {
        this.top = top ? "1" : "0";
    }

    public String getDelete_id() {
        return delete_id;
    }

    public void setDelete_id(String user_id) {
        this.delete_id = user_id;
    }

    public String getDelete_name() {
        return delete_name;
    }

    public void setDelete_name(String nick_name) {
        this.delete_name = nick_name;
    }

    public String getDelete_signature() {
        return delete_signature;
    }

    public void setDelete_signature(String signature) {
        this.delete_signature = signature;
    }

    public String getDelete_face() {
        return delete_face;
    }

    public void setDelete_face(String face_url) {
        this.delete_face = face_url;
    }

    public String getDelete_carurl() {
        return delete_carurl;
    }

    public void setDelete_carurl(String carimage) {
        this.delete_carurl = carimage;
    }

    public String getDelete_carname() {
        return delete_carname;
    }

    public void setDelete_carname(String carname) {
        this.delete_carname = carname;
    }

    public String getDelete_roles() {
        return delete_roles;
    }

    public void setDelete_roles(String delete_roles) {
        this.delete_roles = delete_roles;
    }

    public String getDelete_sexs() {
        return delete_sexs;
    }

    public void setDelete_sexs(String delete_sexs) {
        this.delete_sexs = delete_sexs;
    }

    public String getDelete_address() {
        return delete_address;
    }

    public void setDelete_address(String delete_address) {
        this.delete_address = delete_address;
    }

    public String getDelete_car_ids() {
        return delete_car_ids;
    }

    public void setDelete_car_ids(String delete_car_ids) {
        this.delete_car_ids = delete_car_ids;
    }

    public String getUser_manage() {
        return user_manage;
    }

    public void setUser_manage(String user_manage) {
        this.user_manage = user_manage;
    }

    public String getDelete_user_manage() {
        return delete_user_manage;
    }

    public void setDelete_user_manage(String delete_user_manage) {
        this.delete_user_manage = delete_user_manage;
    }

    public String getDelete_total() {
        return delete_total;
    }

    public void setDelete_total(String delete_total) {
        this.delete_total = delete_total;
    }

    public String getUser_thumbs() {
        return user_thumbs;
    }

    public void setUser_thumbs(String user_thumbs) {
        this.user_thumbs = user_thumbs;
    }

    public String getDelete_rename() {
        return delete_rename;
    }

    public void setDelete_rename(String delete_rename) {
        this.delete_rename = delete_rename;
    }

    /**
     * Unboxes the Integer field. Both constructors set it, the cursor one from getInt and the
     * other to 0, but a null id or a direct null assignment makes this call throw.
     */
    public int getCount_car_share() {
        return count_car_share;
    }

    /**
     * The int is boxed into the Integer field, so null cannot be stored through this setter.
     */
    public void setCount_car_share(int car_share) {
        this.count_car_share = car_share;
    }

    public String getDelete_cars() {
        return delete_cars;
    }

    public void setDelete_cars(String delete_cars) {
        this.delete_cars = delete_cars;
    }

    public String getCars() {
        return cars;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public boolean getChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public String getDrive_url() {
        return drive_url;
    }

    public void setDrive_url(String drive_url) {
        this.drive_url = drive_url;
    }

    /**
     * Splits the stored label on commas on every call and returns a new array. "a,b" gives [a, b],
     * and because String.split drops trailing empty parts, "a,b," also gives two elements; an
     * empty label gives one empty element, and null stays null.
     */
    public String[] getLabel() {
        return label == null ? null : label.split(",");
    }

    /**
     * Removes everything from the first "(" onward and writes the result back into level, so later
     * reads and serialization see the trimmed value. "abc(x)(y)" returns "abc", and "(x)" returns
     * an empty string; a null value or one without "(" passes through unchanged.
     */
    public String getLevel() {
        if (level != null && level.contains("(")) {
            level = level.substring(0, level.indexOf("("));
        }
        return level;
    }

    /**
     * Stores the value untrimmed; trimming happens on the next getLevel call.
     */
    public void setLevel(String level) {
        this.level = level;
    }

}
