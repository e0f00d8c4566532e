/*
 * Groups photos into one album folder with an id, a name, a cover photo and the photo list; it is
 * Serializable, and the cover is kept apart from the list without any check that it belongs to it.
 */
package app.data.model2;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：相册文件夹
 */
public class PhotoFolder implements Serializable {

	public int folderId;
	public String folderName;
	public PhotoInfo coverPhoto;
	public List<PhotoInfo> photoList;

	public PhotoInfo getCoverPhoto() {
		return coverPhoto;
	}

	public int getFolderId() {
		return folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public List<PhotoInfo> getPhotoList() {
		return photoList;
	}

	public void setCoverPhoto(PhotoInfo coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setPhotoList(List<PhotoInfo> photoList) {
		this.photoList = photoList;
	}

}
