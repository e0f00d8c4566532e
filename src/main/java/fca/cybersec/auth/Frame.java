package fca.cybersec.auth;

/**
 * Frame数据结构类
 */
public class Frame {
	/** Frame ID */
	public byte[] frameId = null;
	/** Frame payload */
	public byte[] payload = null;

	/**
	 * Frame构造方法（复制传入的数组）
	 * 
	 * @param frmId Frame ID字节数组
	 * @param payload Frame payload字节数组
	 */
	public Frame(byte[] frmId, byte[] payload)
	{
		// Copies are made so later changes to the caller's arrays do not reach this frame. A null
		// argument leaves the field null.
		if (frmId != null) {
			this.frameId = new byte[frmId.length];
			System.arraycopy(frmId, 0, this.frameId, 0, frmId.length);
		}

		if (payload != null) {
			this.payload = new byte[payload.length];
			System.arraycopy(payload, 0, this.payload, 0, payload.length);
		}
	}
}
