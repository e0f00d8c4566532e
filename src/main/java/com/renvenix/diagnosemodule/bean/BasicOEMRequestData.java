/*
 * Describes an OEM API request: a URL, a JSON body, a code for how the response data is parsed, a
 * request-mode code, and a string-to-string map from type to key. Each value is held as given and
 * read back through getters.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.HashMap;

/**  
 * 描述:发送OEM0x2E的TLV方式请求数据
 *
 * 进行访问对应的API接口，接口可能是XML或者是JSON格式的数据
 * 不同的API接口，意味着应用端需要采用不同的解析规则
 * 将解析好的数据形成一个HashMap对象
 */
public class BasicOEMRequestData extends BasicBean {
	public String url;
	public String jsonData;
	/**
	 * dataType and reqMode are 0 until their setters run; url and jsonData start null.
	 */
	public int dataType;
	public int reqMode;
	public HashMap<String, String> mapType2Key;
	
	public BasicOEMRequestData() {
		super();
		// The map starts empty and has no setter, so entries go in through getMapType2Key.
		mapType2Key = new HashMap<String, String>();
	}

	public int getDataType() {
		return dataType;
	}

	public String getJsonData() {
		return jsonData;
	}


	public HashMap<String, String> getMapType2Key() {
		return mapType2Key;
	}

	public int getReqMode() {
		return reqMode;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 设置需要解析的数据类型
	 * @param dataType
	 * TYPE_JSON_DATA--->JSON请求数据
	 * TYPE_LIST_DATA-->ArrayList
	 * TYPE_STREAM_DATA-->byte[]
	 * TYPE_XML_DATA-->xml数据
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * 设置需要发送的JSON数据
	 * @param jsonData
	 */
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	/**
	 * 设置请求的模式
	 * @param reqMode
	 * REQ_MODE_POST--->POST请求方式
	 * REQ_MODE_GET -->GET请求方式(默认)
	 */
	public void setReqMode(int reqMode) {
		this.reqMode = reqMode;
	}

	/**
	 * 设置需要访问的地址
	 * @param url
	 * String类型的URL地址，该地址应该以:http://----开头
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	
	
}
