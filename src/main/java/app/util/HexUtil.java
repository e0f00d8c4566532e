/*
 * Turns bytes into lowercase hexadecimal, two digits per byte; null or empty arrays give "".
 */
package app.util;

public class HexUtil {
	/**
	 * 
	 * byte转换成两位十六进制表示
	 *
	 */
	public static String byteToHex(byte b){
		StringBuilder strBuilder=new StringBuilder();
		int intValue=b&0xFF;
		// After masking to 0..255, values below 0x10 get a leading zero, so 0x0A becomes "0a".
		if(intValue<0x10){
			strBuilder.append("0");
		}
		strBuilder.append(Integer.toHexString(intValue));
		return strBuilder.toString();
	}
	/**
	 * 
	 * byte[]数据中每个byte均转换成两位十六进制表示
	 *
	 */
	public static String bytesToHex(byte[] bArr){
		if(null==bArr || bArr.length<1){
			return "";
		}
		StringBuilder strBuilder=new StringBuilder();
		for(int i=0;i<bArr.length;i++){
			strBuilder.append(HexUtil.byteToHex(bArr[i]));
		}
		return strBuilder.toString();
	}
}
