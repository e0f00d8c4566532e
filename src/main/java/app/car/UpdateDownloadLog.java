/*
 * Records one update download as string fields (version, name, state, time, url, path, size and
 * md5) plus a numeric id. The accessors read and write the fields directly, and a few of them are
 * exposed under other names.
 */
package app.car;

public class UpdateDownloadLog
{
	public Long id;//下载id
	public String version;//版本
	public String name;//名称
	public String state;//下载状态
	public String time;//下载时间
	public String url;
	public String path;//路径
	/** 文件大小 */
	public String size;
	/**
	 * md5 has no setter and is assigned through the constructor or the public field.
	 */
	public String md5;

	public UpdateDownloadLog() {

	}

	/**
	 * Each argument goes to the field of the same name.
	 */
	public UpdateDownloadLog(Long id, String version, String name, String state, String time, String url, String path, String size, String md5) {
		this.id = id;
		this.version = version;
		this.name = name;
		this.state = state;
		this.time = time;
		this.url = url;
		this.path = path;
		this.size = size;
		this.md5 = md5;
	}

	/**
	 * The title of a download is its version string; there is no separate title field.
	 */
	public String getTitle() {
		return version;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return this.time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSize() {
		return this.size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns the id field; there is no getId, so this is the only getter for it.
	 */
	public Long getDownloadId() {
		return id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return this.md5;
	}
}
