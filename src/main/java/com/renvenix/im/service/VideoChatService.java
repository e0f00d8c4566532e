/*
 * Runs a one-to-one voice or video call in an overlay window drawn above other apps, fed by the
 * start intent's extras, button clicks, app-wide events from the WalletActivity source and RTC
 * engine callbacks. onStartCommand shows a ringing window, starts a one-second timer and loops a
 * ringtone. Accepting, either through the local button or event 4097, stops the ring and clears
 * inCall. A voice call then opens local media and joins the channel, while a video call swaps to
 * the video window and builds the engine. Engine callbacks post codes to the handler, which trims
 * video, restarts the timer, attaches remote video or stops the service. Hang-ups, refusals and
 * the ring timeout send a chat notice to the room and call stopSelf, and onDestroy then removes
 * the window, stops audio and unregisters.
 */
package com.renvenix.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.wallet.WalletActivity;
import chat.send.SendMessageTask;
import app.core.util.PreferenceStore;
import app.mycar.action.MyCarAction;
import app.user.model.UserInfo;
import app.config.DeviceModelUtils;
import e.h.x.diag.ContactUtils;
import voice.tts.AudioPlayer;
import voice.tts.PlaybackCallback;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;
import config.AppConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import chat.type.MessageEnums;
import im.util.PromotionApi;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import message.model.ChatMessage;

/**
 * 音视频通话服务
 */
public class VideoChatService extends Service implements EventListener {
    private final static String TAG = VideoChatService.class.getSimpleName();
    /**
     * Drag handle inside rootView. Each show* method inflates a new rootView, so bindFloatingTouch
     * must look this up again after every swap.
     */
    private RelativeLayout floatingView;
    /**
     * Set on ACTION_UP when the finger ended somewhere other than where it went down. onTouch
     * returns it, so a drag consumes the release and the handle's click listener does not fire.
     */
    private boolean dragged;
    /**
     * True while the small round voice window is shown, so repeated edge moves do not rebuild it
     * again and again.
     */
    private boolean miniShown;
    private TextView timeView;
    /**
     * Copied from the isInIm extra; selects the in-IM layout, which has a minimize button, instead
     * of the plain audio layout.
     */
    private boolean inIm;
    /**
     * True from onStartCommand until the call is accepted. While true, the timer counts toward the
     * 60-second no-answer path and the accept button shows only for the callee. Once false, the
     * timer drives the mm:ss display and onDestroy tears down media.
     */
    private boolean inCall;
    /**
     * Screen position of the previous touch sample; each move shifts the window by the difference
     * from these.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Screen position at ACTION_DOWN, compared with the position on ACTION_UP to decide whether
     * the gesture was a drag.
     */
    private int downRawX;
    private int downRawY;
    private int downX;
    private int downY;
    /**
     * Elapsed time counted by the Timer thread and read by the handler; seconds wraps into minutes
     * at 60.
     */
    private int seconds;
    private int minutes;
    private TextView contentView;
    private Timer callTimer;
    /**
     * Params of the current rootView. Every create*LayoutParams call replaces it, and dragging
     * mutates x and y in place before updateViewLayout pushes the change.
     */
    private LayoutParams layoutParams;
    private WindowManager windowManager;
    private RelativeLayout remoteVideoContainer;
    private FrameLayout localVideoContainer;
    ImageView gotoMiniButton;
    private ImageView switchCallButton;
    private ImageView switchCameraButton;
    /**
     * Copied from the isOut extra; joinChannel uses it to choose which id comes first in the
     * channel name.
     */
    private boolean outgoing;
    private String peerName;
    ImageView callButton;
    ImageView muteButton;
    View rootView;
    ImageView changeVoiceButton;
    /**
     * Room that receives every notice sent here except the accept notice; also the key used to
     * look up the peer's avatar.
     */
    private String roomId;
    private boolean muted;
    /**
     * Compared with the current user's id to tell the calling side from the called side. The
     * accept path also uses it as the notice room and as the prefix of the joinRoom name.
     */
    private String callerId;
    private String callState;
    /**
     * Holds "voice" or "video". Only onStartCommand sets it from outside; every other assignment
     * here switches it to "voice".
     */
    private String callMode;
    /**
     * Created lazily by playRingtone and reused; stopRingtone is a no-op until it exists.
     */
    private AudioPlayer ringPlayer;

    /**
     * Null until createRtcEngine runs, which happens only when the call is accepted.
     */
    private RtcEngine rtcEngine;

    /**
     * Codes posted by rtcEventHandler. They only need to differ from the other what values the
     * handler switches on.
     */
    private static final int PRC_ONJoin_CHANNEL_SUCCESS = 1;
    private static final int PRC_ON_USER_OFFLINE = 3;
    private static final int PRC_ON_FIRST_VIDEO_DECODE = 2;
    private static final int PRC_ON_LEAVE_CHANNEL = 16;
    /**
     * Timer codes: TIME redraws the clock each second once connected, and TIME2 fires when ringing
     * reaches 60 seconds.
     */
    private static final int TIME = 8;
    private static final int TIME2 = 9;

    /**
     * Canvas of the single remote user on screen. While it is non-null, setupRemoteVideo adds no
     * second view; it is cleared when that uid goes offline.
     */
    private VideoCanvas remoteCanvas;
    private boolean channelJoined;
    private VideoCanvas localCanvas;
    /**
     * Built once in onCreate and shared by every avatar load in the call views.
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * Bound to the thread that constructed the service. Timer ticks and engine callbacks post here
     * so that view updates, toasts and stopSelf run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME:
                    if (timeView != null) {
                        if (timeView.getVisibility() != View.VISIBLE) {
                            timeView.setVisibility(View.VISIBLE);
                        }
                        // Pads each part to two digits: minutes 3 and seconds 7 give "03:07",
                        // while minutes 12 and seconds 45 give "12:45" unchanged.
                        timeView.setText((minutes > 9 ? String.valueOf(minutes) : "0"
                                + String.valueOf(minutes))
                                + ":"
                                + (seconds > 9 ? String.valueOf(seconds) : "0"
                                + String.valueOf(seconds)));
                    }
                    break;
                // Ringing reached 60 seconds with no accept: stop the ring, post a no-answer
                // notice with state "4", and end the service.
                case TIME2:
                    stopRingtone();
                    int no = callMode.equals("voice") ? R.string.oto_voice_no_respond
                            : R.string.oto_video_no_respond;
                    ChatMessage msg2 = new ChatMessage();
                    msg2.setRoomId(roomId);
                    msg2.setChatType(MessageEnums.ChatType.single.name());
                    msg2.setFrom(AppConstants.getCurrentUser());
                    msg2.setSendState(ChatMessage.SendState.init.name());
                    msg2.setReadState(ChatMessage.ReadState.read.name());
                    // Every notice built here stamps local time plus MessageEnums.timeOffset.
                    msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                    // Mode-dependent notices use type 14 for voice and 15 for video.
                    msg2.setType("voice".equals(callMode) ? 14 : 15);
                    msg2.setText(getString(no));
                    msg2.putExtra("state", (Object) "4");
                    new SendMessageTask().send(msg2);
                    stopSelf();
                    break;

                // Join finished. A voice call was joined through startLocalVideo, which had
                // enabled video, so video is turned off here before the call timer starts.
                case PRC_ONJoin_CHANNEL_SUCCESS:
                    if (callMode.equals("voice")) {
                        rtcEngine.disableVideo();
                    }
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_connected, Toast.LENGTH_SHORT).show();
                    startTimer();
                    break;

                // The first remote frame attaches a remote view only while the mode is still
                // video; arg1 carries the uid.
                case PRC_ON_FIRST_VIDEO_DECODE:
                    if (callMode.equals("video"))
                        setupRemoteVideo(msg.arg1);
                    break;

                // Shows whatever object arrived in obj as a long toast.
                case 4:
                    Toast.makeText(getApplicationContext(), "" + msg.obj, Toast.LENGTH_LONG).show();
                    break;

                case 5:
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_connected, Toast.LENGTH_SHORT).show();
                    startTimer();
                    break;
                // A remote user left: remove their view, then fall through into case 6 to show the
                // offline toast and stop the service.
                case PRC_ON_USER_OFFLINE:
                    removeRemoteCanvas(msg.arg1);
                case 6:
                    //离线
                    Toast.makeText(GDApplication.getAppContext(), R.string.oto_offline, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;

                // Leaving the channel also ends the service, and onDestroy does the rest of the
                // cleanup.
                case PRC_ON_LEAVE_CHANNEL:
                    stopSelf();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handed to the engine in createRtcEngine. Each callback only posts a code, with the uid in
     * arg1 where one is needed.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            handler.sendEmptyMessage(PRC_ONJoin_CHANNEL_SUCCESS);
        }

        @Override
        public void onUserOffline(int uid, int reason) {

            handler.obtainMessage(PRC_ON_USER_OFFLINE, uid, 0).sendToTarget();
        }


        @Override
        public void onUserJoined(final int uid, int elapsed) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            handler.obtainMessage(PRC_ON_FIRST_VIDEO_DECODE, uid, 0).sendToTarget();
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            handler.sendEmptyMessage(PRC_ON_LEAVE_CHANNEL);
        }

    };

    private static final int USER_MUTE_AUDIO = 7;

    public VideoChatService() {
        new IRtcEngineEventHandler() {

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                handler.sendEmptyMessage(5);

            }

            @Override
            public void onUserOffline(int uid, int reason) {
                handler.obtainMessage(6, uid, 0).sendToTarget();
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                handler.sendEmptyMessage(PRC_ON_LEAVE_CHANNEL);
            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                handler.sendEmptyMessage(USER_MUTE_AUDIO);
            }
        };
    }


    /**
     * Declares no methods, so binding gives the client a connection and nothing to call.
     */
    public class VideoChatBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned on each bind; it holds no state.
        return new VideoChatBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Singleton.getInstance(WalletActivity.class).addListener(this,
                new int[]{4097, 4112, 4098, 4100, 4101, 4104, 4105});
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.square_default_head);
        displayOptionsBuilder.showImageForEmptyUri(R.drawable.square_default_head);
        displayOptionsBuilder.showImageOnFail(R.drawable.square_default_head);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.considerExifParams(true);
        displayOptionsBuilder.displayer(new RoundedBitmapDisplayer(AppUtils.isSquareAvatar() ? 0 : 90));
        imageOptions = displayOptionsBuilder.build();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            callerId = intent.getStringExtra("uid");
            callState = intent.getStringExtra("state");
            callMode = intent.getStringExtra("mode");
            roomId = intent.getStringExtra("roomId");
            peerName = intent.getStringExtra("name");
            inIm = intent.getBooleanExtra("isInIm", false);
            outgoing = intent.getBooleanExtra("isOut", false);
            UserInfo userInfo = PreferenceStore.getInstance(GDApplication.getAppContext()).get(UserInfo.class);
            // Without a stored user there is no id for the channel name or the engine uid, so the
            // service ends at once.
            if (userInfo == null)
                stopSelf();
            else {
                if (!StringUtils2.isEmpty(userInfo.getUser_id())) {
                    // This first timer runs while ringing, so its 60th tick triggers the TIME2
                    // no-answer path.
                    startTimer();
                    inCall = true;

                    if (inIm) {
                        showInImCallView();
                    } else {
                        showAudioCallView();
                    }
                    // Must follow the show* call, because it looks up the drag handle in the
                    // rootView just inflated.
                    bindFloatingTouch();
                    // Loops until stopRingtone runs on accept, timeout or destroy.
                    playRingtone(R.raw.oto_ring, true, null);

                } else {
                    stopSelf();

                }
            }
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled first so that no tick posts to the handler while the window is being removed.
        cancelTimer();
        // Only an accepted call has started media, so the channel is left and the engine destroyed
        // only in that state.
        if (!inCall) {
            if (!channelJoined) {
                leaveChannel();
            }

            RtcEngine.destroy();
        }

        if (rootView != null) {
            windowManager.removeView(rootView);
        }

        stopRingtone();
        inCall = false;
        // Mirrors the registration made in onCreate.
        Singleton.getInstance(WalletActivity.class).removeListener(this);
    }

    /**
     * Ticks once a second after a one-second delay on the Timer's own thread. Tracing it: after
     * the 60th tick seconds equals 60, TIME2 is posted if still ringing, then seconds returns to 0
     * and minutes becomes 1.
     */
    public void startTimer() {
        callTimer = new Timer();
        callTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                seconds++;
                if (seconds == 60) {
                    if (inCall)
                        handler.sendEmptyMessage(TIME2);
                    seconds = 0;
                    minutes++;
                }
                if (!inCall)
                    handler.sendEmptyMessage(TIME);

            }
        }, 1000, 1000);
    }

    private void cancelTimer() {
        // Safe to call repeatedly; the null check makes a second call a no-op.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    private void removeRemoteCanvas(int uid) {
        // Acts only when the departing uid is the one being shown, so a different uid leaving
        // keeps the current view.
        if (remoteCanvas != null && remoteCanvas.uid == uid) {
            detachCanvas(remoteCanvas);
            remoteCanvas = null;
        }
    }

    /**
     * Removes the canvas view from its parent and returns that parent, or null when there is no
     * canvas or it is not attached.
     */
    private ViewGroup detachCanvas(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * The first argument is passed straight to AudioPlayer.play along with loop. A value of zero
     * or less skips playback and calls the callback at once. The callback is registered before
     * playing, and any exception from play is printed and swallowed, so a sound failure does not
     * stop call setup.
     */
    private void playRingtone(int duration, boolean loop, final PlaybackCallback callback) {
        if (ringPlayer == null) {
            ringPlayer = new AudioPlayer(VideoChatService.this);
        }

        if (duration <= 0) {
            if (callback != null)
                callback.onComplete();
            return;
        }
        if (callback != null)
            ringPlayer.addCallback(callback);
        try {
            ringPlayer.play(duration, loop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stop();
        }
    }

    @Override
    public void onEvent(Object sender, int eventId, Object... args) {

        if (sender instanceof WalletActivity) {
            switch (eventId) {
                // Runs the same steps as a local accept: stop ring and timer, clear inCall, then
                // start voice media or switch to the video window.
                case 4097:
                    cancelTimer();
                    stopRingtone();
                    inCall = false;
                    if (callMode.equals("voice")) {
                        if (inIm && gotoMiniButton != null) {
                            gotoMiniButton.setVisibility(View.VISIBLE);
                        }
                        startLocalVideo();
                    } else {
                        // The old window must be removed before showVideoCallView, because that
                        // method overwrites rootView and adds a fresh one.
                        windowManager.removeView(rootView);
                        showVideoCallView();
                        bindFloatingTouch();
                        setupVideoCall();
                    }
                    break;
                case 4098:
                    // An event carrying a message for another room returns early. Otherwise
                    // control falls through into the 4102 and 4104 branch.
                    if (args != null && args.length > 0) {
                        if (!((ChatMessage) args[0]).getRoomId().equals(roomId))
                            return;
                    }
                case 4102:
                case 4104:
                    // Falls through into case 4100 after requesting the stop. showMiniView returns
                    // early unless the service is still reported as running.
                    stopSelf();
                case 4100:
                    showMiniView();
                    break;
                // The notice text depends on the side and the state. Caller still ringing gets
                // voice_cancel; any other combination gets the hang text, with voice_hang for a
                // callee who is still ringing. It is sent with state "3".
                case 4105: {
                    if (StringUtils2.isEmpty(callerId))
                        return;
                    int no = R.string.oto_voice_cancel;

                    // Example: the caller's id equals the user's id and inCall is true. For voice,
                    // the inner test is false, so no stays oto_voice_cancel.
                    if (callerId.equals(getCurrentUserId()) || !inCall) {
                        if (callMode.equals("voice")) {
                            if (!callerId.equals(getCurrentUserId()) || !inCall)
                                no = R.string.oto_voice_hang;

                        } else {
                            if (!callerId.equals(getCurrentUserId()) || !inCall)
                                no = R.string.oto_video_hang;
                        }
                    } else {
                        no = R.string.oto_voice_hang;
                    }
                    ChatMessage msg2 = new ChatMessage();
                    msg2.setRoomId(roomId);
                    msg2.setChatType(MessageEnums.ChatType.single.name());
                    msg2.setFrom(AppConstants.getCurrentUser());
                    msg2.setSendState(ChatMessage.SendState.init.name());
                    msg2.setReadState(ChatMessage.ReadState.read.name());
                    msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                    msg2.setType(callMode.equals("voice") ? 14 : 15);
                    msg2.setText(getString(no));
                    msg2.putExtra("state", (Object) "3");
                    new SendMessageTask().send(msg2);
                    stopSelf();
                    // Broadcasts the plain action "oto_out" after ending the call.
                    sendBroadcast(new Intent("oto_out"));
                }
                break;
                // The peer switched to voice. The room check works as in case 4098, but here a
                // match continues.
                case 4101:
                    if (args != null && args.length > 0) {
                        if (!((ChatMessage) args[0]).getRoomId().equals(roomId))
                            return;
                    }
                    callMode = "voice";
                    // After accept, video is disabled if a remote view exists and the audio layout
                    // replaces the window. While ringing, only the invite text changes and the
                    // switch button is hidden.
                    if (!inCall) {
                        if (remoteCanvas != null) {
                            rtcEngine.disableVideo();
                        }
                        if (windowManager != null) {
                            windowManager.removeView(rootView);
                            if (inIm) {
                                showInImCallView();
                            } else {
                                showAudioCallView();
                            }
                            bindFloatingTouch();
                        }
                    } else {
                        changeVoiceButton.setVisibility(View.GONE);
                        contentView.setText(this.getResources().getString(R.string.oto_invite_voice));
                    }
                    break;
                case 4112:
                    // Shows the network-unavailable toast and ends the call.
                    Toast.makeText(GDApplication.getAppContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    }

    public void showMiniView() {
        // Acts only for an accepted voice call that is not already minimized; otherwise the call
        // does nothing.
        if (!miniShown && "voice".equals(callMode) && !inCall) {
            // Guards the cases that reach here right after stopSelf, when the window may already
            // be gone.
            if (!PromotionApi.isServiceRunning(GDApplication.getAppContext(), VideoChatService.class.getName()))
                return;
            // Square window of 230 px on the special tablet models and 200 px elsewhere; x, y and
            // gravity stay from the previous params.
            int size = DeviceModelUtils.isSpecialTabletModel() ? 230 : 200;
            layoutParams.width = size;
            layoutParams.height = size;

            // The current window is removed before rootView is reassigned, or the old view could
            // no longer be reached to remove it.
            windowManager.removeView(rootView);
            rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_voice_mini_chat_view, null);
            timeView = (TextView) rootView.findViewById(androidx.work.R.id.time);
            TextView nameView = (TextView) rootView.findViewById(R.id.tv_name);
            nameView.setText(peerName);
            callButton = (ImageView) rootView.findViewById(R.id.btn_call);
            // The mini window's call button posts a hang-up notice with state "3" and ends the
            // service.
            callButton.setOnClickListener(new OnClickListener() {
                public void onClick(View paramView) {
                    ChatMessage msg2 = new ChatMessage();
                    msg2.setRoomId(roomId);
                    msg2.setChatType(MessageEnums.ChatType.single.name());
                    msg2.setFrom(AppConstants.getCurrentUser());
                    msg2.setSendState(ChatMessage.SendState.init.name());
                    msg2.setReadState(ChatMessage.ReadState.read.name());
                    msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                    msg2.setType(15);
                    String string = getString(R.string.oto_voice_hang);
                    msg2.setText(string);
                    msg2.putExtra("state", (Object) "3");
                    new SendMessageTask().send(msg2);
                    stopSelf();

                }
            });
            // Tapping the handle restores the full voice window. A drag returns true on release,
            // so only a still tap reaches this listener.
            bindFloatingTouch();
            floatingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    miniShown = false;
                    windowManager.removeView(rootView);
                    if (inIm) {
                        showInImCallView();
                    } else {
                        showAudioCallView();
                    }
                    bindFloatingTouch();
                }
            });
            // miniShown is set only after the view is added, so the guard above reflects what is
            // on screen.
            windowManager.addView(rootView, layoutParams);
            miniShown = true;
        }
    }

    /**
     * Builds the plain voice/ringing window, fills in the name, avatar and invite text, wires the
     * switch, refuse and accept buttons, and adds the view to the window manager.
     */
    private void showAudioCallView() {

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        layoutParams = createAudioLayoutParams();
        // Window anchored top-center, shifted 10 dp on x and 110 px down.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DensityUtil.dip2px(10.0F);
        layoutParams.y = 110;
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_audio_call_view, null);
        ImageView iv = (ImageView) rootView.findViewById(androidx.work.R.id.icon);
        changeVoiceButton = (ImageView) rootView.findViewById(R.id.tv_change_voice);
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setText(peerName);
        timeView = (TextView) rootView.findViewById(androidx.work.R.id.time);
        String icon = ContactUtils.getAvatarUrl(GDApplication.getAppContext(), roomId);
        ImageLoader.getInstance().displayImage(icon, iv, imageOptions, null);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // The switch-to-voice button is made visible only when the invite is for video.
        if (callMode.equals("voice")) {
            contentView.setText(this.getResources().getString(R.string.oto_invite_voice));
        } else {
            contentView.setText(this.getResources().getString(R.string.oto_invite_video));
            changeVoiceButton.setVisibility(View.VISIBLE);
        }
        // Switches the mode locally, hides itself and sends a state "7" notice. The engine is not
        // touched here.
        changeVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                contentView.setText(VideoChatService.this.getResources().getString(R.string.oto_invite_voice));
                callMode = "voice";
                changeVoiceButton.setVisibility(View.GONE);
                ChatMessage msg2 = new ChatMessage();
                msg2.setRoomId(roomId);
                msg2.setChatType(MessageEnums.ChatType.single.name());
                msg2.setFrom(AppConstants.getCurrentUser());
                msg2.setSendState(ChatMessage.SendState.init.name());
                msg2.setReadState(ChatMessage.ReadState.read.name());
                msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg2.setType(15);
                String string = getString(R.string.oto_video_change);
                msg2.setText(string);
                msg2.putExtra("state", (Object) "7");
                new SendMessageTask().send(msg2);

            }
        });
        ImageView close = (ImageView) rootView.findViewById(R.id.tv_refuse);
        // Chooses the text and state at tap time. Callee still ringing gets refuse text with state
        // "0". Caller still ringing gets voice_cancel in either mode. After accept, either side
        // gets the hang text for the mode. The non-refuse cases use state "3".
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int no = callMode.equals("voice") ? R.string.oto_voice_refuse
                        : R.string.oto_video_refuse;
                String state = "3";
                if (callerId.equals(getCurrentUserId()) || !inCall) {
                    if (callMode.equals("voice")) {
                        if (!callerId.equals(getCurrentUserId()) || !inCall)
                            no = R.string.oto_voice_hang;
                        else
                            no = R.string.oto_voice_cancel;
                    } else {
                        if (!callerId.equals(getCurrentUserId()) || !inCall)
                            no = R.string.oto_video_hang;
                        else
                            no = R.string.oto_voice_cancel;
                    }
                } else
                    state = "0";
                ChatMessage msg3 = new ChatMessage();
                msg3.setRoomId(roomId);
                msg3.setChatType(MessageEnums.ChatType.single.name());
                msg3.setFrom(AppConstants.getCurrentUser());
                msg3.setSendState(ChatMessage.SendState.init.name());
                msg3.setReadState(ChatMessage.ReadState.read.name());
                msg3.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg3.setType("voice".equals(callMode) ? 14 : 15);
                msg3.setText(getString(no));
                msg3.putExtra("state", (Object) state);
                new SendMessageTask().send(msg3);
                stopSelf();
            }
        });
        final ImageView accept = (ImageView) rootView.findViewById(R.id.tv_agree);
        // Caller, or a call already accepted, sees no accept button.
        if (callerId.equals(getCurrentUserId()) || !inCall) {
            accept.setVisibility(View.GONE);

        }
        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // On SDK levels above 29, the app's launch activity is started first; any failure
                // is printed and the accept continues.
                if (Build.VERSION.SDK_INT > 29) {
                    try {
                        Intent intent = GDApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(GDApplication.getAppContext().getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Disabled until the joinRoom request answers, so a second tap cannot start a
                // second request; onError enables it again.
                accept.setEnabled(false);
                // This view sends "0" with 4113, and the in-IM view sends "1". Both send 4114 once
                // the request ends either way.
                Singleton.getInstance(WalletActivity.class).sendMessage(4113, "0");
                final String id = PreferenceStore.getInstance(GDApplication.getAppContext()).get(UserInfo.class).getUser_id();
                // Joins the room named callerId followed by the user's own id, the same order
                // joinChannel uses for a call that is not outgoing.
                new MyCarAction(GDApplication.getAppContext()).joinRoom(id, callerId + id)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String jsonResult) {
                                Singleton.getInstance(WalletActivity.class).sendMessage(4114);
                                cancelTimer();
                                stopRingtone();
                                ChatMessage msg2 = new ChatMessage();
                                // The accept notice goes to callerId rather than roomId.
                                msg2.setRoomId(callerId);
                                msg2.setChatType(MessageEnums.ChatType.single.name());
                                msg2.setFrom(AppConstants.getCurrentUser());
                                msg2.setSendState(ChatMessage.SendState.init.name());
                                msg2.setReadState(ChatMessage.ReadState.read.name());
                                msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                                msg2.setType("voice".equals(callMode) ? 14 : 15);
                                int yes =
                                        "voice".equals(callMode) ? R.string.oto_voice_accept
                                                : R.string.oto_video_accept;
                                msg2.setText(getString(yes));
                                msg2.putExtra("state", (Object) "2");
                                new SendMessageTask().send(msg2);
                                // Cleared before the mode branch, so the timer, the views and
                                // onDestroy treat the call as connected from here on.
                                inCall = false;
                                // Voice keeps this window and opens media; video replaces the
                                // window and builds the video call.
                                if (callMode.equals("voice")) {
                                    accept.setVisibility(View.GONE);
                                    startLocalVideo();
                                } else {
                                    windowManager.removeView(rootView);
                                    showVideoCallView();
                                    bindFloatingTouch();
                                    setupVideoCall();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                accept.setEnabled(true);
                                Singleton.getInstance(WalletActivity.class).sendMessage(4114);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
        // Adds the window with the params computed above; this only succeeds when the app can draw
        // overlays.
        windowManager.addView(rootView, layoutParams);
    }

    /**
     * Same flow as showAudioCallView, but with the in-IM layout and params plus a minimize button
     * that opens showMiniView.
     */
    private void showInImCallView() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        layoutParams = createInImLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DensityUtil.dip2px(10.0F);
        layoutParams.y = 110;
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_audio_call_view_in_im, null);
        gotoMiniButton = (ImageView) rootView.findViewById(R.id.goto_mini);
        // The minimize button is visible only once the call has been accepted.
        if (inCall) {
            gotoMiniButton.setVisibility(View.GONE);
        } else {
            gotoMiniButton.setVisibility(View.VISIBLE);
        }
        gotoMiniButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMiniView();

            }
        });
        ImageView iv = (ImageView) rootView.findViewById(androidx.work.R.id.icon);
        TextView nameView = (TextView) rootView.findViewById(R.id.tv_name);
        changeVoiceButton = (ImageView) rootView.findViewById(R.id.tv_change_voice);
        nameView.setText(peerName);
        timeView = (TextView) rootView.findViewById(androidx.work.R.id.time);
        String icon = ContactUtils.getAvatarUrl(GDApplication.getAppContext(), roomId);
        ImageLoader.getInstance().displayImage(icon, iv, imageOptions, null);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        if (callMode.equals("voice")) {
            contentView.setText(this.getResources().getString(R.string.oto_invite_voice));
        } else {
            contentView.setText(this.getResources().getString(R.string.oto_invite_video));
            changeVoiceButton.setVisibility(View.VISIBLE);
        }
        changeVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                contentView.setText(VideoChatService.this.getResources().getString(R.string.oto_invite_voice));
                callMode = "voice";
                changeVoiceButton.setVisibility(View.GONE);
                ChatMessage msg2 = new ChatMessage();
                msg2.setRoomId(roomId);
                msg2.setChatType(MessageEnums.ChatType.single.name());
                msg2.setFrom(AppConstants.getCurrentUser());
                msg2.setSendState(ChatMessage.SendState.init.name());
                msg2.setReadState(ChatMessage.ReadState.read.name());
                msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg2.setType(15);
                String string = getString(R.string.oto_video_change);
                msg2.setText(string);
                msg2.putExtra("state", (Object) "7");
                new SendMessageTask().send(msg2);

            }
        });

        ImageView close = (ImageView) rootView.findViewById(R.id.tv_refuse);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int no = callMode.equals("voice") ? R.string.oto_voice_refuse
                        : R.string.oto_video_refuse;
                String state = "3";
                if (callerId.equals(getCurrentUserId()) || !inCall) {
                    if (callMode.equals("voice")) {
                        if (!callerId.equals(getCurrentUserId()) || !inCall)
                            no = R.string.oto_voice_hang;
                        else
                            no = R.string.oto_voice_cancel;
                    } else {
                        if (!callerId.equals(getCurrentUserId()) || !inCall)
                            no = R.string.oto_video_hang;
                        else
                            no = R.string.oto_voice_cancel;
                    }
                } else
                    state = "0";
                ChatMessage msg3 = new ChatMessage();
                msg3.setRoomId(roomId);
                msg3.setChatType(MessageEnums.ChatType.single.name());
                msg3.setFrom(AppConstants.getCurrentUser());
                msg3.setSendState(ChatMessage.SendState.init.name());
                msg3.setReadState(ChatMessage.ReadState.read.name());
                msg3.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg3.setType("voice".equals(callMode) ? 14 : 15);
                msg3.setText(getString(no));
                msg3.putExtra("state", (Object) state);
                new SendMessageTask().send(msg3);
                stopSelf();
            }
        });
        final ImageView accept = (ImageView) rootView.findViewById(R.id.tv_agree);
        if (callerId.equals(getCurrentUserId()) || !inCall) {
            accept.setVisibility(View.GONE);

        }
        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (Build.VERSION.SDK_INT > 29) {
                    try {
                        Intent intent = GDApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(GDApplication.getAppContext().getPackageName());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                accept.setEnabled(false);
                // The in-IM accept sends "1" with 4113, unlike the "0" sent from the plain audio
                // view.
                Singleton.getInstance(WalletActivity.class).sendMessage(4113, "1");
                final String id = PreferenceStore.getInstance(GDApplication.getAppContext()).get(UserInfo.class).getUser_id();
                new MyCarAction(GDApplication.getAppContext()).joinRoom(id, callerId + id)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String jsonResult) {
                                Singleton.getInstance(WalletActivity.class).sendMessage(4114);
                                cancelTimer();
                                stopRingtone();
                                ChatMessage msg2 = new ChatMessage();
                                msg2.setRoomId(callerId);
                                msg2.setChatType(MessageEnums.ChatType.single.name());
                                msg2.setFrom(AppConstants.getCurrentUser());
                                msg2.setSendState(ChatMessage.SendState.init.name());
                                msg2.setReadState(ChatMessage.ReadState.read.name());
                                msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                                msg2.setType("voice".equals(callMode) ? 14 : 15);
                                int yes =
                                        "voice".equals(callMode) ? R.string.oto_voice_accept
                                                : R.string.oto_video_accept;
                                msg2.setText(getString(yes));
                                msg2.putExtra("state", (Object) "2");
                                new SendMessageTask().send(msg2);
                                inCall = false;
                                if (callMode.equals("voice")) {
                                    // Accepting here also reveals the minimize button, which was
                                    // hidden while ringing.
                                    gotoMiniButton.setVisibility(View.VISIBLE);
                                    accept.setVisibility(View.GONE);
                                    startLocalVideo();
                                } else {
                                    windowManager.removeView(rootView);
                                    showVideoCallView();
                                    bindFloatingTouch();
                                    setupVideoCall();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                accept.setEnabled(true);
                                Singleton.getInstance(WalletActivity.class).sendMessage(4114);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
        windowManager.addView(rootView, layoutParams);
    }


    /**
     * Width is 70% of the screen in portrait and 50% otherwise, and height is a fixed 120 px. For
     * example, 1080 px wide in portrait gives 756 x 120. The params are stored in the field and
     * also returned.
     */
    private LayoutParams createAudioLayoutParams() {

        layoutParams = new LayoutParams();

        DisplayMetrics metric = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) GDApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(metric);
        // Overlay type on Android O and later, phone type before that.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY
                : LayoutParams.TYPE_PHONE;// 系统提示类型,重要
        // Not focusable and not touch-modal, so keys and touches outside the window still reach
        // the app underneath.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        int overlayWidth = metric.widthPixels;
        int overlayHeight = (overlayWidth * 16) / 9;
        double scale = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0.7 : 0.5;
        layoutParams.width = (int) (overlayWidth * scale);
        layoutParams.height = 120;
        return layoutParams;
    }

    /**
     * Both sides scale the screen width. In portrait, 45% by 35%: 1080 wide gives 486 x 378.
     * Otherwise, 30% by 25% on the special tablet models or 20% elsewhere: 1920 wide gives 576 x
     * 384.
     */
    private LayoutParams createInImLayoutParams() {
        layoutParams = new LayoutParams();

        DisplayMetrics metric = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) GDApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(metric);
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY
                : LayoutParams.TYPE_PHONE;// 系统提示类型,重要
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        int orientation = getResources().getConfiguration().orientation;
        int overlayWidth = metric.widthPixels;
        int overlayHeight = (overlayWidth * 16) / 9;
        double scaleHeight = DeviceModelUtils.isSpecialTabletModel() ? 0.25 : 0.2;
        double scaleWidth = 0.3;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scaleHeight = 0.35;
            scaleWidth = 0.45;
        }
        layoutParams.width = (int) (overlayWidth * scaleWidth);
        layoutParams.height = (int) (overlayWidth * scaleHeight);
        return layoutParams;
    }

    /**
     * Builds the video window with its two video containers, then wires switch-to-voice, hang-up,
     * mute, camera switch and the full-screen and windowed toggles before adding it.
     */
    private void showVideoCallView() {

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        layoutParams = createVideoLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = DensityUtil.dip2px(10.0F);
        layoutParams.y = 110;
        rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_video_chat_view, null);
        localVideoContainer = (FrameLayout) rootView.findViewById(R.id.local_video_view_container);
        remoteVideoContainer = (RelativeLayout) rootView.findViewById(R.id.remote_video_view_container);
        final LinearLayout localVideoArea = (LinearLayout) rootView.findViewById(R.id.local_video_area);
        final LinearLayout rightTopArea = (LinearLayout) rootView.findViewById(R.id.right_top_area);
        timeView = (TextView) rootView.findViewById(androidx.work.R.id.time);
        switchCallButton = (ImageView) rootView.findViewById(R.id.btn_switch_call);
        switchCallButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous one are ignored.
                if (AppUtils.isFastClick(500L)) {
                    return;
                }
                callMode = "voice";
                // Video is dropped, and outgoing audio is unmuted if it was muted, before the
                // window is rebuilt as the audio layout.
                rtcEngine.disableVideo();
                if (muted)
                    rtcEngine.muteLocalAudioStream(false);
                if (windowManager != null) {
                    windowManager.removeView(rootView);
                    showAudioCallView();
                    bindFloatingTouch();
                }
                ChatMessage msg2 = new ChatMessage();

                msg2.setRoomId(roomId);
                msg2.setChatType(MessageEnums.ChatType.single.name());
                msg2.setFrom(AppConstants.getCurrentUser());
                msg2.setSendState(ChatMessage.SendState.init.name());
                msg2.setReadState(ChatMessage.ReadState.read.name());
                msg2.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg2.setType(15);
                String string = getString(R.string.oto_video_change);
                msg2.setText(string);
                msg2.putExtra("state", (Object) "7");
                new SendMessageTask().send(msg2);

            }
        });
        callButton = (ImageView) rootView.findViewById(R.id.btn_call);
        // Hanging up from video sends oto_video_hang with state "3" and ends the service.
        callButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatMessage msg3 = new ChatMessage();

                msg3.setRoomId(roomId);
                msg3.setChatType(MessageEnums.ChatType.single.name());
                msg3.setFrom(AppConstants.getCurrentUser());
                msg3.setSendState(ChatMessage.SendState.init.name());
                msg3.setReadState(ChatMessage.ReadState.read.name());
                msg3.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
                msg3.setType(15);
                String string = getString(R.string.oto_video_hang);
                msg3.setText(string);
                msg3.putExtra("state", (Object) "3");
                new SendMessageTask().send(msg3);

                stopSelf();

            }
        });

        muteButton = (ImageView) rootView.findViewById(R.id.btn_mute);
        // Flips the local mute state, applies it to the engine and swaps the button image to
        // match.
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                muted = !muted;
                rtcEngine.muteLocalAudioStream(muted);
                int resId = muted ? R.drawable.btn_oto_mute_pressed : R.drawable.btn_oto_mute_normal;
                muteButton.setImageResource(resId);

            }
        });
        switchCameraButton = (ImageView) rootView.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                rtcEngine.switchCamera();
            }
        });
        final ImageView floatButton = (ImageView) rootView.findViewById(R.id.btn_float);
        final ImageView fullButton = (ImageView) rootView.findViewById(R.id.btn_full);
        // Goes full screen: new params, dragging detached, top padding raised to 25 and 30 dp, and
        // the buttons swapped.
        fullButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutParams = createFullScreenLayoutParams();
                windowManager.updateViewLayout(rootView, layoutParams);
                floatingView.setOnTouchListener(null);
                timeView.setPadding(0, DensityUtil.dip2px(25.0F), 0, 0);
                localVideoArea.setPadding(0, DensityUtil.dip2px(30.0F), 0, 0);
                rightTopArea.setPadding(0, DensityUtil.dip2px(30.0F), 0, 0);
                fullButton.setVisibility(View.GONE);
                floatButton.setVisibility(View.VISIBLE);
            }
        });
        // Returns to the small window with the same anchor as showVideoCallView, attaches a new
        // drag listener and restores the 10 dp padding.
        floatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutParams = createVideoLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.x = DensityUtil.dip2px(10.0F);
                layoutParams.y = 110;
                windowManager.updateViewLayout(rootView, layoutParams);
                floatingView.setOnTouchListener(new FloatingTouchListener());
                timeView.setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);
                localVideoArea.setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);
                rightTopArea.setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);
                fullButton.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.GONE);
            }
        });
        windowManager.addView(rootView, layoutParams);
    }

    /**
     * Covers the display from the top-left corner at the current widthPixels by heightPixels.
     */
    private LayoutParams createFullScreenLayoutParams() {
        layoutParams = new LayoutParams();

        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY
                : LayoutParams.TYPE_PHONE;// 系统提示类型,重要
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GDApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metric);
        layoutParams.width = metric.widthPixels;
        layoutParams.height = metric.heightPixels;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    /**
     * Height scales a 16:9 portrait box derived from the width. Portrait 1080 wide: 540 x 960.
     * Landscape 1920 wide on other models: 499 x 887, from 1920 x 0.26 and 3413 x 0.26.
     */
    private LayoutParams createVideoLayoutParams() {
        layoutParams = new LayoutParams();

        DisplayMetrics metric = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) GDApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);

        windowManager.getDefaultDisplay().getMetrics(metric);
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY
                : LayoutParams.TYPE_PHONE;// 系统提示类型,重要
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        int overlayWidth = metric.widthPixels;
        int overlayHeight = (overlayWidth * 16) / 9;
        double pixWidth = DeviceModelUtils.isSpecialTabletModel() ? 0.3 : 0.26;
        double pixHeight = 0.26;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pixHeight = 0.5;
            pixWidth = 0.5;
        }
        layoutParams.width = (int) (overlayWidth * pixWidth);
        layoutParams.height = (int) (overlayHeight * pixHeight);
        return layoutParams;
    }

    /**
     * Attaches a new drag listener to the handle of whichever layout rootView holds now.
     */
    private void bindFloatingTouch() {
        floatingView = (RelativeLayout) rootView.findViewById(R.id.activity_floating_view);
        floatingView.setOnTouchListener(new FloatingTouchListener());

    }

    /**
     * The engine must exist before video is enabled, and the local view is bound before joining so
     * it renders from the start.
     */
    private void setupVideoCall() {
        createRtcEngine();
        enableVideoPreview();
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Used when a voice call is accepted. It enables video and preview, binds a local view and
     * joins; the join callback then disables video for voice mode.
     */
    private void startLocalVideo() {
        createRtcEngine();

        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        // localVideoContainer is assigned only in showVideoCallView, so from the audio layouts the
        // surface may not be attached to any container.
        if (localVideoContainer != null)
            localVideoContainer.addView(surface);

        // The user id is parsed as an int for the engine uid, so a non-numeric id throws
        // NumberFormatException.
        localCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(getCurrentUserId()));
        rtcEngine.setupLocalVideo(localCanvas);
        joinChannel();
    }

    /**
     * Enables video and preview and sets 1280x720 at 24 fps with adaptive orientation.
     */
    private void enableVideoPreview() {
        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));
    }

    private void setupRemoteVideo(int uid) {
        ViewGroup parent = remoteVideoContainer;

        // If the local view sits in the remote container, the two views have been swapped, so the
        // remote view goes in the small local container instead.
        if (parent.indexOfChild(localCanvas.view) > -1) {
            parent = localVideoContainer;
        }

        if (remoteCanvas != null) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Only a view placed in the small container is layered above the other surface.
        surface.setZOrderMediaOverlay(parent == localVideoContainer);
        parent.addView(surface);
        remoteCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        rtcEngine.setupRemoteVideo(remoteCanvas);


    }

    /**
     * Needs showVideoCallView to have set localVideoContainer and createRtcEngine to have run.
     */
    private void setupLocalVideo() {
        // Create a SurfaceView object and add it as a child to the FrameLayout.
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surface);
        localCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(getCurrentUserId()));
        rtcEngine.setupLocalVideo(localCanvas);
    }

    private void leaveChannel() {
        // The null check lets onDestroy call this even if the engine was never built.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Reads the stored UserInfo on every call; onStartCommand already stopped the service when
     * none was stored.
     */
    private String getCurrentUserId() {
        UserInfo userInfo = PreferenceStore.getInstance(GDApplication.getAppContext())
                .get(UserInfo.class);
        return userInfo.getUser_id();
    }

    /**
     * An empty stored token, or one equal to the listed literal, is passed as null. The channel
     * name is the user's id followed by roomId when outgoing, else roomId followed by the user's
     * id. With roomId holding the peer's id, caller 12 and callee 34 both get "1234". Joins as
     * broadcaster in the live-broadcasting profile.
     */
    private void joinChannel() {
        String accessToken = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("rtc_token");
        if (TextUtils.isEmpty(accessToken) || TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
            accessToken = null;
        }
        String channelId = PreferenceStore
                .getInstance(GDApplication.getAppContext()).get(UserInfo.class).getUser_id() + roomId;
        if (!outgoing) {
            channelId = roomId
                    + PreferenceStore
                    .getInstance(GDApplication.getAppContext()).get(UserInfo.class).getUser_id();
        }
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        rtcEngine.joinChannel(accessToken, channelId, Integer.parseInt(getCurrentUserId()), options);

    }

    /**
     * Builds the engine with the app id resource and rtcEventHandler. Any failure is rethrown as a
     * RuntimeException carrying the stack trace.
     */
    private void createRtcEngine() {
        try {
            RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
            rtcEngineConfig.mContext = getBaseContext();
            rtcEngineConfig.mAppId = getString(R.string.agora_app_id);
            rtcEngineConfig.mEventHandler = rtcEventHandler;
            rtcEngineConfig.mDomainLimit = true;
            rtcEngine = RtcEngine.create(rtcEngineConfig);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Moves the overlay with the finger by changing layoutParams, and reports a completed drag so
     * that the release does not count as a click.
     */
    public class FloatingTouchListener implements OnTouchListener {

        public FloatingTouchListener() {
            ViewConfiguration.get(VideoChatService.this.getApplicationContext())
                    .getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts with dragged cleared, so ACTION_DOWN returns false and
                    // the view still sees the press.
                    dragged = false;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Shifts the window by the raw delta since the previous sample: a finger going
                    // from x 300 to 312 adds 12 to layoutParams.x.
                    layoutParams.x += rawX - lastRawX;
                    layoutParams.y += rawY - lastRawY;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    // Stores this sample as the base for the next delta. The edge check below
                    // changes nothing unless showMiniView's own conditions hold.
                    lastRawX = rawX;
                    lastRawY = rawY;
                    // dragging close to a screen edge collapses the call window
                    if (rawX < 100 || rawX > DensityUtil.getScreenSize()[0] - 100
                            || rawY < 100 || rawY > DensityUtil.getScreenSize()[1] - 100)
                        showMiniView();
                    break;
                case MotionEvent.ACTION_UP:
                    event.getX();
                    event.getY();
                    int upRawX = (int) event.getRawX();
                    int upRawY = (int) event.getRawY();
                    // Any net movement between down and up, even one pixel, counts as a drag.
                    int xOffset = downRawX - upRawX;
                    int yOffset = downRawY - upRawY;
                    if (xOffset == 0 && yOffset == 0) {
                        dragged = false;
                    } else {
                        dragged = true;
                    }
                    break;
                default:
                    break;
            }
            return dragged;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootView != null) {
            ImageView fullButton = (ImageView) rootView.findViewById(R.id.btn_float);
            if (fullButton != null && fullButton.getVisibility() == View.VISIBLE) {

                layoutParams = createFullScreenLayoutParams();

                windowManager.updateViewLayout(rootView, layoutParams);
            }
        }
    }
}
