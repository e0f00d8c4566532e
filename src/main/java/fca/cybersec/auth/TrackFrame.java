package fca.cybersec.auth;

/**
 * 追踪Frame对类（请求Frame和响应Frame对）
 */
public class TrackFrame {
	/** 请求Frame */
	public byte[] requestFrame;
	/** 响应Frame */
	public byte[] responseFrame;
	
	/**
	 * 设置请求Frame
	 * 
	 * @param requestFrame 请求Frame数据
	 */
	public void setRequestFrame(byte[] requestFrame) {
		// The caller's array is stored without copying. This class is consumed by
		// buildTrackResponseRequest.
		this.requestFrame = requestFrame;
	}
	
	/**
	 * 获取请求Frame
	 * 
	 * @return 请求Frame数据
	 */
	public byte[] getRequestFrame() {
		return requestFrame;
	}
	
	/**
	 * 设置响应Frame
	 * 
	 * @param responseFrame 响应Frame数据
	 */
	public void setResponseFrame(byte[] responseFrame) {
		this.responseFrame = responseFrame;
	}
	
	/**
	 * 获取响应Frame
	 * 
	 * @return 响应Frame数据
	 */
	public byte[] getResponseFrame() {
		return responseFrame;
	}
}
