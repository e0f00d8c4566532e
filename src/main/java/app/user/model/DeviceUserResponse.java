/*
 * Response wrapper holding one DeviceUserData object in data next to the inherited BaseResponse
 * fields.
 */
package app.user.model;

import app.net.BaseResponse;

public class DeviceUserResponse extends BaseResponse {

	public static final long serialVersionUID = -672361565600968899L;
	public DeviceUserData data; // 设备的一些用户属性字段

	public DeviceUserData getData() {
		return data;
	}

	public void setData(DeviceUserData data) {
		this.data = data;
	}

}
