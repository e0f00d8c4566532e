package app.util4;

import app.data.model2.PhotoInfo;

/**
 * An image file resolved from its path (see app.image.ImageUtils2.createImageItem): the photo's
 * path, pixel size and modification time, plus its size in bytes.
 */
public class ImageItem extends PhotoInfo {
	public long fileSize;

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
