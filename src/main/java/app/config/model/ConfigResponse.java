/*
 * Wraps the configuration reply, adding the ConfigData payload in data to the fields BaseResponse
 * carries.
 */
package app.config.model;

import app.net.BaseResponse;

/**
 * 配置接口返回对象
 */
public class ConfigResponse extends BaseResponse{
	
	public static final long serialVersionUID = 1661977668398668824L;

	public ConfigData 	data;

	public ConfigData getData() {
		return data;
	}

	public void setData(ConfigData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Nests ConfigData's own toString text, so one call prints the whole reply tree.
		return "ConfigRespose{" +
				"data=" + data +
				'}';
	}
}
