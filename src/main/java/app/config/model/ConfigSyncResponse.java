/*
 * Sync reply wrapper: the ConfigSyncData payload sits in data alongside BaseResponse's fields.
 */
package app.config.model;

import app.net.BaseResponse;

/**
 * 配置同步接口返回对象
 */
public class ConfigSyncResponse extends BaseResponse{
	
	public static final long serialVersionUID = 1661977668398668824L;

	public ConfigSyncData data;

	public ConfigSyncData getData() {
		return data;
	}

	public void setData(ConfigSyncData data) {
		this.data = data;
	}
	
}
