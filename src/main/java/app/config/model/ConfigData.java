/*
 * Holds the configuration payload: a version string, an area string and the list of ConfigUrl
 * entries.
 */
package app.config.model;

import app.net.BaseBean;

import java.util.List;

public class ConfigData extends BaseBean{
	
	public static final long serialVersionUID = 8484011277225440517L;
	
	public String version;

	public String area;
	
	public List<ConfigUrl> urls;

	public String getArea() {
		return area;
	}

	public List<ConfigUrl> getUrls() {
		return urls;
	}

	public String getVersion() {
		return version;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setUrls(List<ConfigUrl> urls) {
		this.urls = urls;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Each of the urls list's ConfigUrl entries is printed by its own toString; null fields
		// and a null list print as "null".
		return "ConfigData [version=" + version + ", area=" + area
				+ ", urls=" + urls + "]";
	}
}
