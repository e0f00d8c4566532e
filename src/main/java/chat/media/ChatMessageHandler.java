/*
 * Processes one chat message and stores it, leaving sending, persistence and callbacks to
 * subclasses. dispatch routes by the message's type code: type 1 is sent and then stored at once.
 * Media types whose file is not yet local are posted to a main-looper Handler, which downloads the
 * file to a new UUID-named path under the message's user id. The Handler then fills in the local
 * path, any thumbnail and the MIME type, and calls storeMessage. storeMessage saves through
 * saveToDb, stops on an id of -1, and otherwise calls notifyChange and onStored.
 */
package chat.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvenix.golomessagemodule.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import app.report.ErrorReporter;
import app.util4.CryptoUtil;
import app.util4.ImageFileWriter;
import app.util4.ScreenshotPaths;
import chat.type.MessageEnums;
import chat.state.MessageCounter;
import app.util4.Logger;
import chat.util.TimeFormatter;
import config.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

import message.model.ChatMessage;

/**
 * 处理Chat消息的基本类，其子类负责发送和存储
 */
public abstract class ChatMessageHandler {
	/**
	 * The message dispatch works on; storeMessage reads this field, not its own argument, for the
	 * "help" check.
	 */
	public ChatMessage message;
	/**
	 * One downloader shared by every download this handler instance starts.
	 */
	public HttpUtils downloader = new HttpUtils();
	public static boolean active = false;

	static {
		new HashMap<ChatMessage, Boolean>();
	}

	public ChatMessageHandler(ChatMessage message) {
		this.message = message;
	}

	/**
	 * Downloads the media of incoming messages.
	 */
	public Handler handler = new Handler(AppConstants.context.getMainLooper()) {

		// Runs on the main looper. msg.what picks the media kind (1 voice, 2 picture, 3 video, 4
		// file) and msg.obj carries the ChatMessage; both are set by dispatch. Any other what
		// value does nothing. Each case only starts a download, and the callbacks run later.
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			// when download a voice file
			case 1: {
				final ChatMessage chatMsg = (ChatMessage) msg.obj;
				try {
					// A fresh random UUID per download keeps repeated downloads for one user from
					// overwriting each other. If building the path throws, the outer catch calls
					// onDownloadFailed.
					File voiceFile = ScreenshotPaths.getInstance().getVoiceFile(UUID.randomUUID().toString(), chatMsg.getUserId());
					Logger.log("TYPE_VOICE", chatMsg.getUrl() + "-");
					downloader.download(chatMsg.getUrl(),
								voiceFile.getAbsolutePath(),
								true,
								false,
								new RequestCallBack<File>(){
								@Override
								public void onFailure(HttpException t, String strMsg) {
									Logger.log("onFailure", "onFailure");
									ErrorReporter.getInstance().report("XMPP DownLoad Voice Failed:[" + strMsg + "]");
									onDownloadFailed(chatMsg);
								}

								@Override
								public void onSuccess(ResponseInfo<File> response) {
									try {
										chatMsg.setLocalPath(response.result.getPath());
										// The message's text is copied into its voice text before
										// storing.
										chatMsg.setVoiceText(chatMsg.getText());
										chatMsg.setMimeType("audio/*");
										storeMessage(chatMsg);
									} catch (Exception e2) {
										e2.printStackTrace();
										ErrorReporter.getInstance().report("XMPP DownLoad Voice Exception:[" + e2.getMessage() + "]");

									}
									Logger.log("onSuccess", "onSuccess");
								}
					});
				} catch (Exception e) {
					onDownloadFailed(chatMsg);
					ErrorReporter.getInstance().report("XMPP DownLoad Voice Exception:[" + e.getMessage() + "]");
					e.printStackTrace();
				}
			}
				break;

			// when download a picture
			case 2: {
				final ChatMessage chatMsg = (ChatMessage) msg.obj;
				// getJson() must be non-null here, or the outer catch treats it as a failed
				// download.
				Logger.log("DOWNLOAD_PICTURE", chatMsg.getJson().toString());

				File imageFile;
				try {
					imageFile = ScreenshotPaths.getInstance().getImageFile(UUID.randomUUID().toString(), chatMsg.getUserId());
					// With a null URL nothing is downloaded, stored or reported, so the message is
					// left as it was.
					if (chatMsg.getUrl() != null) {
						downloader.download(chatMsg.getUrl(),
								imageFile.getAbsolutePath(),
								true,
								false,
									new RequestCallBack<File>(){
									@Override
									public void onFailure(HttpException t, String strMsg) {
										Logger.log("onFailure", "onFailure");
										ErrorReporter.getInstance().report("XMPP DownLoad Pic Failed:[" + strMsg + "]");
										onDownloadFailed(chatMsg);
									}

									@Override
									public void onSuccess(ResponseInfo<File> response) {
										try {
											chatMsg.setLocalPath(response.result.getPath());
											// The decoded image only feeds the thumbnail. The
											// downloaded original stays the local path, and the
											// thumbnail goes to its own UUID-named file.
											Bitmap bitmapc = ImageFileWriter.decodeBitmap(chatMsg.getLocalPath(), 1024);
											Bitmap bmThumbnail = ImageFileWriter.createThumbnail(bitmapc, 100);
											File uriImageThumbF = ScreenshotPaths.getInstance().getThumbnailFile(UUID.randomUUID().toString(), chatMsg.getUserId());
											ImageFileWriter.save(bmThumbnail, uriImageThumbF);
											chatMsg.setThumbnailPath(uriImageThumbF.getPath());
											chatMsg.setMimeType("image/jpeg");
											// Both bitmaps are recycled only after the thumbnail
											// is saved. If save throws, the catch skips recycling.
											bitmapc.recycle();
											bmThumbnail.recycle();
											storeMessage(chatMsg);
										} catch (Exception ex) {
											ErrorReporter.getInstance().report("XMPP DownLoad Pic Exception:[" + ex.getMessage() + "]");
											ex.printStackTrace();
										}
										Logger.log("onSuccess", "onSuccess");
									}
						});
					}
				} catch (Exception e) {
					onDownloadFailed(chatMsg);
					ErrorReporter.getInstance().report("XMPP DownLoad Pic Exception:[" + e.getMessage() + "]");
					e.printStackTrace();
				}
			}
				break;

			// when download a video
			case 3: {

				final ChatMessage chatMsg = (ChatMessage) msg.obj;
				File videoFile;
				try {
					// Unlike the picture case there is no null-URL check, so a null URL fails
					// inside download or is reported through onFailure.
					videoFile = ScreenshotPaths.getInstance().getVideoFile(UUID.randomUUID().toString(), chatMsg.getUserId());
					downloader.download(chatMsg.getUrl(),
							videoFile.getAbsolutePath(),
							true,
							false,
							new RequestCallBack<File>(){
							@Override
							public void onFailure(HttpException t, String strMsg) {
								Logger.log("onFailure", "onFailure");
								ErrorReporter.getInstance().report("XMPP DownLoad Video Failed:[" + strMsg + "]");
								onDownloadFailed(chatMsg);
							}

							@Override
							public void onSuccess(ResponseInfo<File> response) {
								Bitmap bitmap;
								try {
									chatMsg.setLocalPath(response.result.getPath());
									// The thumbnail comes from the downloaded video, with the
									// drawable resource id passed alongside.
									bitmap = ImageFileWriter.createVideoThumbnail(chatMsg.getLocalPath(), R.drawable.video_thumb_logo);
									File uriImageThumbV = ScreenshotPaths.getInstance().getThumbnailFile(UUID.randomUUID().toString(), chatMsg.getUserId());
									ImageFileWriter.save(bitmap, uriImageThumbV);
									chatMsg.setThumbnailPath(uriImageThumbV.getPath());
									chatMsg.setMimeType("video/*");
									bitmap.recycle();
									storeMessage(chatMsg);
								} catch (Exception ex) {
									ex.printStackTrace();
									ErrorReporter.getInstance().report("XMPP DownLoad Video Exception:[" + ex.getMessage() + "]");
								}
								Logger.log("onSuccess", "onSuccess");
							}
				});
				} catch (Exception e) {
					onDownloadFailed(chatMsg);
					ErrorReporter.getInstance().report("XMPP DownLoad Video Exception:[" + e.getMessage() + "]");
					e.printStackTrace();
				}
			}

				break;
			case 4: {
				final ChatMessage chatMsg = (ChatMessage) msg.obj;

				try {

					File file;
					// Only the last path component of the sender's name is used. For example
					// "dir\\report.pdf" becomes "report.pdf". Names that reduce to empty, "." or
					// ".." become null and take the md5 branch.
					String fileName = chatMsg.getFileName() == null ? null : baseFileName(chatMsg.getFileName());

					if (null != fileName) {
						// append "(n)" to the name until it no longer clashes with an existing file
						if (!fileName.contains(".")) {
							file = ScreenshotPaths.getInstance().getFile(fileName, chatMsg.getUserId());
							int tempPos = 1;
							while (file.exists()) {
								file = ScreenshotPaths.getInstance().getFile(fileName + "(" + tempPos + ")", chatMsg.getUserId());
								tempPos++;
							}
						} else {
							file = ScreenshotPaths.getInstance().getFile(fileName, chatMsg.getUserId());
							int tempPos = 1;
							// The counter goes before the last dot, and each try is built from the
							// original name, so suffixes never nest. For example, if "a.tar.gz"
							// exists, the next try is "a.tar(1).gz", then "a.tar(2).gz".
							while (file.exists()) {
								file = ScreenshotPaths.getInstance()
										.getFile(fileName.substring(0, fileName.lastIndexOf(".")) + "(" + tempPos + ")"
												+ fileName.substring(fileName.lastIndexOf(".")), chatMsg.getUserId());
								tempPos++;
							}

						}
					} else {
						// The name is derived from the URL alone and not checked for existence, so
						// the same URL always maps to the same file.
						file = ScreenshotPaths.getInstance().getFile(CryptoUtil.md5(chatMsg.getUrl()), chatMsg.getUserId());
					}
					downloader.download(chatMsg.getUrl(),
							file.getAbsolutePath(),
							true,
							false,
							new RequestCallBack<File>(){

							@Override
							public void onFailure(HttpException t, String strMsg) {
								Logger.log("onFailure", "onFailure");
								onDownloadFailed(chatMsg);
								ErrorReporter.getInstance().report("XMPP DownLoad File Faile:[" + strMsg + "]");
							}

							@Override
							public void onSuccess(ResponseInfo<File> response) {
								try {
									chatMsg.setLocalPath(response.result.getPath());
									storeMessage(chatMsg);
								} catch (Exception ex) {
									ex.printStackTrace();
									ErrorReporter.getInstance().report("XMPP DownLoad File Exception:[" + ex.getMessage() + "]");
								}
								Logger.log("onSuccess", "onSuccess");
							}
				});
				} catch (FileNotFoundException e) {
					onDownloadFailed(chatMsg);
					e.printStackTrace();
					ErrorReporter.getInstance().report("XMPP DownLoad File Exception:[" + e.getMessage() + "]");
				} catch (Exception e) {
					onDownloadFailed(chatMsg);
					ErrorReporter.getInstance().report("XMPP DownLoad File Exception:[" + e.getMessage() + "]");
					e.printStackTrace();
				}
			}

				break;
			}
		}
	};

	public ChatMessage getMessage() {
		return message;
	}

	/**
	 * Returns the last path component of the given name, or null if it has none.
	 */
	private static String baseFileName(String name) {
		// Backslashes become slashes first, so both separator styles are stripped by getName.
		String base = new File(name.replace('\\', '/')).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	/**
	 * process incoming message. save media files to local disk, and send
	 * incoming message to handler.
	 * 
	 * @param push
	 *            : 是否是推送消息
	 * 
	 * @throws Exception
	 */
	public void dispatch(Boolean push) throws Exception {
		// Type 3 goes to what 2 (picture), 7 to what 3 (video), 2 to what 1 (voice) and 6 to what
		// 4 (file). Types 3 and 7 are stored directly when a saved path is already present. Type 1
		// is handled here; any other type is only sent, below.
		switch (message.getType()) {
		case 1:
			send(push);
			storeMessage(message);
			break;
		case 3: {
			Message msg;
			// Only null counts as unsaved here, while type 7 also treats an empty string as
			// unsaved.
			if (message.getSavedPath() == null) {
				msg = handler.obtainMessage(2, message);
				msg.sendToTarget();
			} else {
				if (message.getText() != null) {
					"face".equals(message.getText());
				}
				message.setMimeType("image/jpeg");
				storeMessage(message);
			}
		}
			break;
		case 7: {
			Message msg;
			if (message.getSavedPath() == null||message.getSavedPath().equals("")) {
				msg = handler.obtainMessage(3, message);
				msg.sendToTarget();
			} else {
				message.setMimeType("video/*");
				storeMessage(message);
			}
		}
			break;
		case 2: {
			Message msg = handler.obtainMessage(1, message);
			msg.sendToTarget();
		}
			break;
		case 6: {
			Message msg = handler.obtainMessage(4, message);
			msg.sendToTarget();
		}
			break;

		}
		// Every type except 1 is sent here, after routing. Downloads are asynchronous, so send
		// normally runs before the media is stored.
		if (message.getType() != 1) {
			send(push);
		}
	}

	/**
	 * send message to server
	 * 
	 * @param push
	 *            ： 是否是推送消息
	 * 
	 */
	public abstract void send(boolean push) throws Exception;

	/**
	 * store message to database, and notify db change.
	 */
	public void storeMessage(ChatMessage message) throws Exception {
		// The server time overwrites the timestamp before saving, so ordering and the server-time
		// update below use it.
		message.setTimestamp(message.getServerTime());
		// Type 13 is never written to the database and never triggers notifyChange. Its id stays
		// whatever it already was.
		if (message.getType() != 13) {
			Long id = Long.parseLong(String.valueOf(saveToDb(message)));
			message.setId(id);
			Logger.log("inertMsgToDb", message.getId() + "");
		}
		// An id of -1 from saveToDb ends processing without notifyChange or onStored. Duplicates
		// from the system id are additionally logged.
		if (message.getId() == -1) {
			// 过滤服务器返回的重复显示信息
			if (message.getUserId().equals(MessageEnums.SYSTEM_ID)) {
				Log.i("msgdebug", "Repeat_message-" + message.getMsgId() + "-"
						+ TimeFormatter.getInstance().format(message.getTimestamp()));
			}
			Logger.log("return", "return");
			return;
		}
		// Keeps the largest server time seen. For example, if 1000 is stored, a message at 1500
		// saves 1500, while one at 800 leaves it unchanged.
		if (!MessageEnums.enabled && PatternUtil.getInstance() != null) {
			MessageCounter.count++;
			long msgServerTime = PatternUtil.getInstance().getServerTime();
			if (message.getTimestamp() > msgServerTime) {
				PatternUtil.getInstance().saveServerTime(
						message.getTimestamp());
			}
		}

		Logger.log("message.getType()", message.getType() + "");
		// The check reads the handler's own message JSON, not the stored argument, so the
		// handler's message must have non-null JSON.
		if (message.getType() != 13
				&& !getMessage().getJson().has("help")) {
			// notify change to database
			notifyChange(message);
		}
		// send to call back
		onStored(message);

	}

	/**
	 * Called last in storeMessage, after any notifyChange.
	 */
	public abstract void onStored(ChatMessage message);

	public abstract void notifyChange(ChatMessage message);

	/**
	 * Called when a download fails or cannot start, but not when post-download processing throws.
	 */
	public abstract void onDownloadFailed(ChatMessage message);

	/**
	 * The returned value becomes the message id, and -1 makes storeMessage stop early.
	 */
	public abstract int saveToDb(ChatMessage message);

	/**
	 * Replaces the message used by dispatch and by storeMessage's "help" check.
	 */
	public void setMessage(ChatMessage message) {
		this.message = message;
	}

}
