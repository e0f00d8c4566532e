/*
 * Groups three address strings for one picture (thumbnail, portrait and current image per the
 * field comments) with plain accessors; being Serializable lets UserProfile serialize its avatar
 * and album entries.
 */
package app.user.profile;

import java.io.Serializable;

public class AvatarUrls implements Serializable {
	public String thumb_url;// 当前缩略图
	public String portrait_url;// 当前头像地址
	public String face_url;// 当前图片地址

	public String getFace_url() {
		return face_url;
	}

	public String getPortrait_url() {
		return portrait_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public void setPortrait_url(String portrait_url) {
		this.portrait_url = portrait_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

}
