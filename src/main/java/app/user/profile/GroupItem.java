/*
 * Models one group entry by key, with a local id, tag, name, status, flag, path, label, timestamp
 * and an optional GroupInfo. resolveGroupName and resolveGroupPath look the key up in
 * GroupBase.infoCache and, on a hit, store the cached GroupInfo in group, which then supplies the
 * name or path; with no hit they use any group attached earlier, and only without one the local
 * field.
 */
package app.user.profile;

import group.base.GroupBase;
import app.group.bean.GroupInfo;

public class GroupItem {
	
	public Long id ;
	
	public String key ;
	
	public String tag ;
	
	public GroupInfo group ;
	
	public String  name ;
	
	/**
	 * status and flag start at 0 and timestamp at 0L under the no-arg and key-and-tag
	 * constructors; the nine-argument constructor overwrites all three, even with null.
	 */
	public Integer status = 0 ;
	
	public Integer flag = 0;
	
	public String path ;
	
	public String label ;
	
	public Long timestamp = 0L;

	public GroupItem() {
	}
	
	public GroupItem( String key , String tag ) {
		this.key = key ;
		this.tag = tag ;
	}

	public GroupItem( Long id , String key , String name , Integer status , Integer flag , String path , String label , Long timestamp , String tag ){
		
		this.id = id ;
		this.key = key ;
		this.name = name ;
		this.status = status ;
		this.flag = flag ;
		this.path = path ;
		this.label = label ;
		this.timestamp = timestamp ;
		this.tag = tag ;
		
	}

	public String getTag() {
		return tag;
	}
	
	public void setGroup(GroupInfo group) {
		this.group = group;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	// 优先使用缓存中的群信息，否则返回本地保存的路径
	public String resolveGroupPath(){
		// For example, with name "A" and a cached group named "B", resolveGroupName returns "B",
		// and keeps returning it after the cache entry is removed, because the hit was written
		// into group.
		if( GroupBase.infoCache.get(key) != null ){
			group = GroupBase.infoCache.get(key);
		}
		if( group != null ){
			return group.getGroup_path() ;
		}
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public GroupInfo getGroup() {
		return group;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getTimestamp() {
		return timestamp;
	}
	
	 
	public Integer getFlag() {
		return flag;
	}

	public String getKey() {
		return key;
	}

	// 优先使用缓存中的群信息，否则返回本地保存的名称
	public String resolveGroupName(){
		if( GroupBase.infoCache.get(key) != null ){
			group = GroupBase.infoCache.get(key);
		}
		if( group != null ){
			return group.getGroup_name() ;
		}
		return name;
	}

}
