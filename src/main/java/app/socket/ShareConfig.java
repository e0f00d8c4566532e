/*
 * Static, writable settings shared by the sharing socket code: text charset, read and write buffer
 * sizes, server address, timeouts, heartbeat interval and retry limit.
 */
package app.socket;

/**
 * 共享设备配置
 *
 */
public class ShareConfig
{
	public static String charset = "GBK";
	/**
	 * 设置读取data的buffer最大值
	 */
	public static int readBufferSize = 1024;
	/**
	 * 设置写数据的buffer最大值
	 */
	public static int writeBufferSize = 1024;

	public static String serverHost = "203.0.113.84";
	public static String serverDomain = "platform.example";

	public static int socketTimeout = 30;

	public static int heartbeatInterval = 10;

	public static int responseTimeout = 30;
	/**
	 * 最大重试次数
	 */
	public static int maxRetryTimes = 3;

}
