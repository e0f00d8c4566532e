/*
 * One version entry: a url, a vision_no and a remark. It extends BaseResponse, so it also has that
 * class's fields, and LatestVersionResponse holds it as data.
 */
package app.shop.model;

import app.net.BaseResponse;

public class VersionInfo extends BaseResponse {

	public static final long serialVersionUID = 1L;
	public String url;
	public String vision_no;
	public String remark;
	public String getRemark() {
		return remark;
	}

	public String getUrl() {
		return url;
	}

	public String getVision_no() {
		return vision_no;
	}



	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVision_no(String vision_no) {
		this.vision_no = vision_no;
	}

	@Override
	public String toString() {
		return "VersionInfo [url=" + url + ", vision_no=" + vision_no
				+ ", remark=" + remark + "]";
	}


}
