/*
 * Describes one file part of a form upload: the file, its name, the request parameter it is sent
 * under and a content type, with an input stream opened on the file at construction for the
 * uploader to read.
 */
package app.data.model2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 表单文件上传
 */
public class FormFile {
	/** 上传文件的数据 */
	public byte[] data;
	public InputStream inStream;
	public File file;
	/** 文件名称 */
	public String fileName;
	/** 请求参数名称 */
	public String parameterName;
	/** 内容类型 */
	public String contentType = "application/octet-stream";

	public FormFile(String fileName, File file, String parameterName,
			String contentType) {
		this.fileName = fileName;
		this.parameterName = parameterName;
		this.file = file;
		// If the file cannot be opened, the exception is printed and inStream stays null, so
		// construction still succeeds and callers must check getInStream() before reading.
		try {
			this.inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		// A null contentType keeps the default application/octet-stream.
		if (contentType != null)
			this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileName() {
		return fileName;
	}

	public InputStream getInStream() {
		return inStream;
	}

	public String getParameterName() {
		return parameterName;
	}

	@Override
	public String toString() {
		return "FormFile [data=" + Arrays.toString(data) + ", inStream="
				+ inStream + ", file=" + file + ", filname=" + fileName
				+ ", parameterName=" + parameterName + ", contentType="
				+ contentType + "]";
	}
	

}
