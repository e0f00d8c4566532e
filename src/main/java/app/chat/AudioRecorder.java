/*
 * Records microphone audio to a new file as AMR narrowband and reports state changes and errors to
 * one listener. A caller runs start, may poll getMaxAmplitude while recording, then calls stop to
 * get the file and its length in seconds. Both start and stop set up and release the same
 * MediaRecorder field. When start fails, the recorder is released right away, so stop then returns
 * null.
 */
package app.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import java.io.File;
import java.io.IOException;

import app.core.pro.io.FileHelper;
import app.util4.Logger;

/**
 * 录音装置
 * 
 */
public class AudioRecorder {
	private static final int RECORD_PERMISSION_ERROR = 2;// 录音权限
	private static final int RECORD_MODE_ERROR = 3;// 录音模式

	/*************************************************************************************************
	 * 录音机状态
	 ************************************************************************************************/
	// 录音机即没有开启也没有关闭
	public final static int MEDIA_NONE = 0;
	// 录音机正在录制声音
	public final static int MEDIA_RECORDER = 1;

	// 当前录音机状态
	public int state = MEDIA_NONE;

	// 录音机状态监听器
	public RecorderListener listener = null;
	// 录制开始时间
	public long startTime = 0;
	// 录制时间，单位秒
	public int duration = 0;
	// 临时缓存文件，用在录音过程中写入
	public File outputFile = null;

	/**
	 * Non-null only from a successful prepare until stop, or until a failed start releases it.
	 */
	public MediaRecorder recorder = null;

	/**
	 * 重置录音,清理录制的内容
	 */
	public void reset() {
		// 清理文件
		if (outputFile != null) {
			// The return value of delete is ignored, so a file that cannot be deleted stays on
			// disk.
			outputFile.delete();
		}
		outputFile = null;
		duration = 0;
		// 通知界面录音结束
		notifyState(MEDIA_NONE);
	}

	/**
	 * 通知界面录音错误
	 */
	public final void notifyError(int error) {
		if (listener != null) {
			listener.onError(error);
		}
	}

	/**
	 * 通知界面状态变化
	 */
	public final void notifyState(int state) {
		if (listener != null) {
			listener.onState(state);
		}
	}

	/**
	 * 开始录制音频录制
	 */
	public void start(Context context) {
		// The file name is the current time in milliseconds. The method stops early if FileHelper
		// cannot create the file.
		outputFile = FileHelper.createFile(String.valueOf(System
				.currentTimeMillis()));
		if (outputFile == null) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.afternoon), 1000).show();
			return;
		}

		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 指定声音来源（麦克风）
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 指定音频输出格式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 指定音频编码方式
		recorder.setOutputFile(outputFile.getPath()); // 指定录制的音频输出到文件
		try {
			recorder.prepare();
		} catch (IOException e) {
			// 通知失败
			notifyError(RECORD_PERMISSION_ERROR);
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}
		try {
			recorder.start();
		} catch (RuntimeException e) {
			boolean isInCall = false;// 是否正在通话
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// The audio mode decides the error code. MODE_IN_CALL and MODE_INVALID give code 3,
			// and any other mode gives code 2.
			switch (am.getMode()) {
			case AudioManager.MODE_IN_CALL:
				isInCall = true;
				break;
			case AudioManager.MODE_INVALID:
				isInCall = true;
				break;
			default:
				break;
			}
			if (isInCall) {
				// 通话模式
				notifyError(RECORD_MODE_ERROR);
			} else {
				notifyError(RECORD_PERMISSION_ERROR);
			}
			recorder.reset();
			recorder.release();
			recorder = null;
			return;
		}
		// startTime is only set once recording has started, so a failed start leaves the earlier
		// value in place.
		startTime = System.currentTimeMillis();
		setState(MEDIA_RECORDER);
	}

	/**
	 * 停止音频录制
	 */
	public File stop() {
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// If stop throws, reset deletes the partial file and sets outputFile to null, so this
			// call returns null.
			reset();
		} finally {
			// The recorder is released in every case, so a later stop returns null at once.
			recorder.release();
			recorder = null;
		}
		// 设置录制时间
		duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
		Logger.log("dev", "RecorderHelper  录制时间 = "
				+ duration + "\n");
		setState(MEDIA_NONE);
		return outputFile;
	}

	/**
	 * 设置录音机状态监听器
	 * 
	 * @param listener
	 */
	public void setListener(RecorderListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取录音器音频峰值
	 */
	public int getMaxAmplitude() {
		// Returns 0 when not recording, which also keeps this from calling the recorder after stop
		// has set it to null.
		if (state == MEDIA_RECORDER) {
			return recorder.getMaxAmplitude();
		} else {
			return 0;
		}
	}

	/**
	 * 设置录音机状态
	 * 
	 * @param state
	 */
	public final void setState(int state) {
		// The listener is notified only when the state actually changes.
		if (state == this.state) {
			return;
		}
		this.state = state;
		notifyState(state);
	}

	/**
	 * 录音机状态监听器
	 */
	public interface RecorderListener {
		// 状态发送改变调用
		void onState(int state);

		// 发送错误调用
		void onError(int errorCode);
	}
}
