/*
 * Bean of five string fields describing a face image: face_ver, thumb, url, drive and reg_zone.
 * Each has a plain getter and setter, with no checks.
 */
package app.user.model;

import app.net.BaseBean;

public class FaceInfo extends BaseBean {

	public static final long serialVersionUID = 6124308452572945907L;

	public String face_ver;
	public String thumb;
	public String url;
	public String drive;
	public String reg_zone;

	public String getDrive() {
		return drive;
	}

	public String getFace_ver() {
		return face_ver;
	}

	public String getReg_zone() {
		return reg_zone;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

	public void setFace_ver(String face_ver) {
		this.face_ver = face_ver;
	}

	public void setReg_zone(String reg_zone) {
		this.reg_zone = reg_zone;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
