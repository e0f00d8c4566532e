/*
 * Loading of the OnLineCfg native library happens in the constructor, which sets the static
 * success flag; the flag reads false until some instance has been built.
 */
package com.mibevik.expedition.ndk;

public class getDecryptData {
	public static boolean isLoadSuccess;

	public getDecryptData() {
		try{
			System.loadLibrary("OnLineCfg");
			isLoadSuccess=true;
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
			isLoadSuccess=false;
		}
	}
	
	public static boolean isIsLoadSuccess() {
		return isLoadSuccess;
	}

	public native byte[] getDecryptData(String srcFilePath,String password,byte[] logFilePath,int length);
}
