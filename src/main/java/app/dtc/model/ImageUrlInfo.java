/*
 * Bean pairing a list of image names with a single url_prefix string; the fields are public and
 * also exposed through plain getters and setters.
 */
package app.dtc.model;

import app.net.BaseBean;

import java.util.List;

public class ImageUrlInfo extends BaseBean {
	public static final long serialVersionUID = 5587144385832340965L;
	public List<String> name;
	public String url_prefix;
	
	public List<String> getName() {
		return name;
	}
	public String getUrl_prefix() {
		return url_prefix;
	}
	public void setName(List<String> name) {
		this.name = name;
	}
	public void setUrl_prefix(String url_prefix) {
		this.url_prefix = url_prefix;
	}
	 
	
}
