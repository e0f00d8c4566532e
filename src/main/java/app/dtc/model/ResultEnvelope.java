/*
 * Bean grouping three independent parts of one reply: a ResponseData, a ServiceContactInfo and an
 * ImageUrlInfo. Each field starts null and stays null until set, so readers must null-check every
 * part.
 */
package app.dtc.model;

import app.net.BaseBean;
import app.diag.dms.model.ResponseData;

public class ResultEnvelope extends BaseBean {

	public static final long serialVersionUID = 2892687055959408917L;
	
	public ResponseData response = null;
	public ServiceContactInfo json = null;
	public ImageUrlInfo img = null;
	
	
	public ImageUrlInfo getImg() {
		return img;
	}
	public ServiceContactInfo getJson() {
		return json;
	}
	public ResponseData getResponse() {
		return response;
	}
	public void setImg(ImageUrlInfo img) {
		this.img = img;
	}
	public void setJson(ServiceContactInfo json) {
		this.json = json;
	}
	public void setResponse(ResponseData response) {
		this.response = response;
	}
	
}
