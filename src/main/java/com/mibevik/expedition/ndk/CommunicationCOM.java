/*
 * Links native code to a local socket for device traffic, keeping all state in static fields.
 * setMultiChannelMode builds the single instance and decides transparent mode; until it runs,
 * comReceiveData logs incoming frames but forwards nothing to native code. writeData returns false
 * until setLocalSocket has supplied a socket. Incoming hex frames are decoded, optionally stripped
 * of trailing voltage bytes with length and checksum rebuilt, logged, then passed to the native
 * receiveData.
 */
package com.mibevik.expedition.ndk;

import android.content.Context;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Message;

import com.renvenix.diagnosemodule.service.DiagnoseService;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.mibevik.expedition.cto.CToJavaImplements;

import app.ethernet.util.DebugLog;

import java.io.IOException;

public class CommunicationCOM {
	public static boolean isSTD_MulThd_Open = false;
	// 标记多通道的透传模式
	public static boolean mTransparentMode = false;
	public static LocalSocket mLocalSocket = null;

	public static CommunicationCOM mInstance = null;
	public static final String TAG = "CommunicationCOM";

	public static boolean isTransparentMode() {
		return mTransparentMode;
	}

	public native void setMode(boolean mode);

	public native void receiveData(byte[] buffer, int count);

	/**
	 * Method：comReceiveData
	 * 
	 * @param message
	 */
	public static void comReceiveData(Context context ,String message){
		DebugLog.info(TAG, "---comReceiveData----:" + message);
		// Frames shorter than eight hex characters are dropped without any log of the drop.
		if (message != null && message.length() >= 8){
			byte[] tempBuffer = ByteHexHelper.hexStringToBytes(message);

			if (DiagnoseConstants.isVoltageShow) {
				int voltageData = 0;
				// Takes the four hex digits just before the final checksum byte; a message ending
				// in 0C1A5F yields 0C1A, that is 3098.
				String temp = message.substring((message.length() - 6),(message.length() - 2));
				voltageData = Integer.parseInt(temp, 16);

				Message hMessage = Message.obtain(null, 108);
				hMessage.arg1 = voltageData;
				DiagnoseService.sendClientMessage(context, hMessage);

				// 去掉末尾两字节电压数据，重算长度和校验
				byte[] buf = new byte[tempBuffer.length - 2];
				// Bytes 4 and 5 hold the big-endian length; 0x00 0x10 becomes 14, written back as
				// 0x00 0x0E.
				int len = (tempBuffer[4] & 0xff) * 0x100
						+ (tempBuffer[5] & 0xff) - 2;
				tempBuffer[4] = (byte) (len >> 8 & 0xff);
				tempBuffer[5] = (byte) (len & 0xff);
				// Copying all but the last two bytes drops the second voltage byte and the old
				// checksum; the first voltage byte's slot then receives the new checksum.
				System.arraycopy(tempBuffer, 0, buf, 0, buf.length);
				// The checksum covers index 2 up to the byte before the last, so for a ten-byte
				// frame it spans indexes 2 through 8.
				buf[buf.length-1] = (byte) getCrcByDataLength(buf, 2, buf.length - 3);
				tempBuffer = buf;
			}
			
			CToJavaImplements.recordReciveDataDiagnoseLog(tempBuffer);
		
			if (null != mInstance) {
				mInstance.receiveData(tempBuffer, tempBuffer.length);
			}
		}
	}
	
	/**
	 * XORs length bytes from start, each masked to 0..255; zero length returns 0, and 0x01 with
	 * 0x03 gives 0x02.
	 */
	public static int getCrcByDataLength(byte[] dataBuf, int start, int length) {
		int dataCrc = 0;
	
		for(int count=0;count<length;count++)
			dataCrc ^= (dataBuf[start+count]& 0xff);
	
		return(dataCrc);
	}
	
	public native int getSpecialMode(int cmdMode);

	public static void setLocalSocket(LocalSocket paramLocalSocket) {
		mLocalSocket = paramLocalSocket;
	}
	
	public static void setMultiChannelMode(Context context) {
		DebugLog.info(TAG, "isCommunicationCOMMode isSTD_MulThd_Open: "+ isSTD_MulThd_Open);

		// Cleared first so that a failed or negative check leaves plain mode.
		mTransparentMode = false;
		try {
			mInstance = new CommunicationCOM();

			// getSpecialMode runs only when the multi-thread flag is set; transparent mode needs
			// it to return 1.
			if (isSTD_MulThd_Open
					&& mInstance.getSpecialMode(1) == 1) {
				mTransparentMode = true;
				mInstance.sendLocalSocketStateMessage(context, 3);
			}
		} catch (Exception e) {
			DebugLog.debug(TAG, "com call setMode error");
		} catch (UnsatisfiedLinkError e) {
			DebugLog.debug(TAG, "load com error");
		}

		DebugLog.debug(TAG, "--setMultiChannelMode--mTransparentMode-:"+ mTransparentMode);
	}

	private void sendLocalSocketStateMessage(Context context, int type) {
		Message hMessage = Message
				.obtain(null, 105);
		Bundle hBundle = new Bundle();
		hBundle.putInt("type", type);
		hMessage.setData(hBundle);
		if (DebugLog.enabled) DebugLog.info(TAG, "sendLocalSocketStateMessage type =" + type);
		DiagnoseService.sendClientMessage(context, hMessage);

	}

	public static boolean writeData(byte[] paramArrayOfByte) {
		if ((mLocalSocket == null) || !DiagnoseConstants.driviceConnStatus) {
			if (DebugLog.enabled) DebugLog.debug(TAG, "writeData mLocalSocket=" + mLocalSocket);
			return false;
		}
		boolean result = false;
		// Locking the socket object keeps whole buffers from interleaving when several threads
		// write.
		synchronized (CommunicationCOM.mLocalSocket) {
			if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {

				if (DebugLog.enabled) DebugLog.debug(TAG, "writeData buf=null");
				return false;
			}
			CToJavaImplements.recordSendDataDiagnoseLog(paramArrayOfByte);
			if (DebugLog.enabled) DebugLog.debug(TAG, "writeData= "+ByteHexHelper.bytesToHexStringWithSearchTable(paramArrayOfByte, 0, paramArrayOfByte.length));

			// Any IOException from writing or flushing is printed and the method returns false.
			try {
				mLocalSocket.getOutputStream().write(paramArrayOfByte);
				mLocalSocket.getOutputStream().flush();
			result = true;
			
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}
		return result;
	}
}
