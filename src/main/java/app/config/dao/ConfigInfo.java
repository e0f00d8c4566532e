/*
 * Holds one configuration entry as a Long configId plus a name and a value stored as strings. The
 * fields are public, so getters, setters and direct field access all read the same state; the full
 * constructor sets all three at once.
 */
package app.config.dao;

/**
 * 配置信息实体
 */
public class ConfigInfo{

	public Long configId;
	
	public String configName;
	
	public String configValue;
	
	public ConfigInfo() {
		super();
	}
	
	public ConfigInfo(Long configId, String configName, String configValue) {
		super();
		this.configId = configId;
		this.configName = configName;
		this.configValue = configValue;
	}

	public Long getConfigId() {
		return configId;
	}

	public void setConfigId(Long configId) {
		this.configId = configId;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}

	public String getConfigValue() {
		return configValue;
	}
}
