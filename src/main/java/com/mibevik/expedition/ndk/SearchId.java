package com.mibevik.expedition.ndk;

public class SearchId {
	public static SearchId instance;

	/**
	 * 传递索引号，获取诊断流程中的描述文字
	 * 
	 * @param type
	 * 
	 * @param code
	 * @return
	 */
	public native String getTextFromLib(int code, int type);

	/**
	 *传递诊断流程中描述文本,获取对应的索引号
	 * 
	 * @param type
	 *            文本类型，与getTextFromLib的type对应
	 * @param nextType
	 *            指定索引号范围
	 * @return
	 */
	public native byte[] getTextFromLibByGAGReturnByte(int type, String nextType);


	public native byte[] getTextFromLibReturnByte(int type, int nodeNumber);

	/**
	 * Lazy creation without locking; two threads calling at once may each build an instance.
	 */
	public static SearchId getInstance() {
		if (instance == null) {
			instance = new SearchId();
		}
		return instance;
	}

	public native byte[] getResultWithCalc(short size, byte[] buf);

	public native void ggpClose();

	/**
	 * @param ggpPath
	 *            .ggp加密包路径
	 * @return 是否成功
	 */
	public native int ggpOpen(String ggpPath);
	
	 
}
