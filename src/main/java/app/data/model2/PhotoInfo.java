/*
 * Describes one image by id, path, size, a checked flag for selection and a time string; two
 * instances are equal when their paths match, so lists and sets of photos can find an image by
 * path alone.
 */
package app.data.model2;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 描述：图片信息
 */
public class PhotoInfo implements Serializable{

	public int photoId;
	public String photoPath;
	public int width;
	public int height;
	public boolean checked;
	public String time;

	public PhotoInfo() {
		super();
	}

	/**
	 * Compares only photoPath via TextUtils.equals, so two photos with the same path but different
	 * ids or checked states are equal, and two null paths are equal too.
	 */
	@Override
	public boolean equals(Object o) {
		if (null == o || !(o instanceof PhotoInfo)) {
			return false;
		} else {
			PhotoInfo other = (PhotoInfo) o;
			if (other == null) {
				return false;
			}
			
			return TextUtils.equals(other.getPhotoPath(), this.getPhotoPath());
		}
	}

	/**
	 * Hashes the same field that equals compares, using 0 for a null path, which keeps hashCode
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {
		return photoPath == null ? 0 : photoPath.hashCode();
	}
	
	public int getHeight() {
		return height;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getTime() {
		return time;
	}

	public int getWidth() {
		return width;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return "PhotoInfo{" +
				"photoId=" + photoId +
				", photoPath='" + photoPath + '\'' +
				", width=" + width +
				", height=" + height +
				", checked=" + checked +
				", time='" + time + '\'' +
				'}';
	}
}
