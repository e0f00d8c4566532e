/*
 * Runs an Android bound service that speaks text through a TTS engine or plays raw audio
 * resources, on requests from a client that talks to it through a Messenger. Incoming messages
 * build the engine for a locale, queue or control voice commands, or request a language change.
 * Commands go into a priority-sorted list that one SpeakThread drains one item at a time. After
 * starting each item, the thread blocks on a condition until an engine or AudioPlayer callback
 * clears the busy flag and calls playEnd to wake it. A language change is queued as a transaction
 * that buffers new commands while the engine is released and rebuilt; once init succeeds,
 * restartPlayback moves those commands into the list and starts a fresh thread.
 */
package com.renvenix.x431pro.activity.TTSPlayer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.util4.Logger;
import app.tts.TtsListener;
import app.tts.TtsPlayer;
import app.tts.TtsPlayerFactory;
import app.locale.LocaleUtil;
import voice.tts.AudioPlayer;
import voice.tts.PlaybackCallback;
import voice.command.VoiceCommand;
import app.util5.StringUtils2;
import app.ethernet.util.DebugLog;
import app.core.platform.log.LogConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class VoiceService extends Service implements PlaybackCallback {
    public static final String TAG = VoiceService.class.getSimpleName();
    /**
     * Locale the engine is built for; English is stored as Locale.US, and onCreate starts it at
     * US.
     */
    public Locale locale;
    /**
     * Pending commands, kept sorted by VoiceCommand's natural order; every change to its contents
     * is made while holding the list itself as the lock, including by the speak thread.
     */
    public List<VoiceCommand> parameterList;
    public TtsPlayer ttsEngine;
    /**
     * Thread draining parameterList; a new one is created on each restartPlayback, and the field
     * is null after stopSpeakThread.
     */
    public SpeakThread speakThread;
    /**
     * True from the moment the speak thread starts an item until a playback callback ends it;
     * guarded by the service monitor through setSpeakBusy and isSpeakBusy.
     */
    public boolean speakBusy;
    /**
     * Reply target taken from the init message; reportWordPosition and the language-error listener
     * send to it.
     */
    public Messenger clientMessenger;
    public AudioPlayer mediaPlayer;
    /**
     * Command the speak thread is handling, or null when the list was empty on its last pass; the
     * speak thread writes it and callbacks read it.
     */
    public VoiceCommand currentParameter;
    /**
     * Pending language changes; while any exists, startSpeaking buffers new commands in a
     * transaction instead of adding them to parameterList.
     */
    public LocaleChangeQueue localeChangeQueue;
    /**
     * Created when the service object is constructed, so posted work runs on that thread's looper
     * rather than inside engine callbacks.
     */
    public Handler handler = new Handler();
    private static String getTag() {
        return TAG;
    }

    /**
     * tts callback.
     */
    public TtsListener ttsListener = new TtsListener() {

        @Override
        public void onInitSuccess() {
            DebugLog.log(getTag(), "onInitFinish");
            // restartPlayback is posted rather than called directly. It first stops the old speak
            // thread and then pulls in any commands buffered for this locale.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    restartPlayback();
                }
            });

        }

        @Override
        public void onError() {
            DebugLog.log(getTag(), "onPlayError()");
            // Resets the engine, then takes the same end path as onDone so the waiting speak
            // thread moves on; the client gets -2 instead of 0 as the result code.
            if (ttsEngine != null) {
                ttsEngine.reset();
            }
            setSpeakBusy(false);
            playEnd();
            reportWordPosition(-2);
        }

        @Override
        public void onInitFailed(int code) {
            DebugLog.log(getTag(), "onInitError type=" + code);
            // Codes 0 and 1 stop the speak thread; any other code is only logged.
            if (code == 0 || code == 1) {
                stopSpeakThread();
            }
        }

        @Override
        public void onStart() {
            DebugLog.log(getTag(), "onPlayBegin()");
        }

        @Override
        public void onDone() {
            DebugLog.log(getTag(), "onPlayEnd()");
            // Busy must be cleared before playEnd signals: the speak thread leaves its wait only
            // once it sees the flag false.
            setSpeakBusy(false);
            playEnd();
            reportWordPosition(0);
        }
    };

    /**
     * when mediaPlayer end playing.
     */
    @Override
    public void onComplete() {
        // Completion for media started by the speak thread, which passes this service as the
        // listener; it takes the same end path as the TTS onDone but reports no word.
        setSpeakBusy(false);
        playEnd();
    }

    /**
     * Alternate media completion path: it drops the player, so the next playMedia builds a fresh
     * AudioPlayer, and then sends message 103 to the client.
     */
    private PlaybackCallback onLangNotSupportedMediaPlayCompletListener = new PlaybackCallback() {
        @Override
        public void onComplete() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer = null;
            }
            if (DebugLog.isDebug) {
                DebugLog.log(getTag(),
                        "onLangNotSupportedMediaPlayCompletListener onComplete()");
            }
            try {
                if (DebugLog.isDebug) {
                    DebugLog.log(getTag() ,
                            "send VoiceConstant.SERVICE_VOICE_ERROR_LANG_NOT_SUPPORTED");
                }
                if (clientMessenger != null) {
                    // language not supported
                    clientMessenger.send(Message.obtain(null, 103));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * msg.what 0 stores the reply messenger, sets the locale and builds the engine; 1 dispatches a
     * VoiceCommand; 2 queues a locale change; other values fall through the switch untouched.
     */
    public final Messenger serviceMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            Logger.debug("msp", "message: " + msg.what);
            switch (msg.what) {
                case 0: {
                    // 初始化
                    clientMessenger = msg.replyTo;
                    // 获取初始化map
                    final Locale locale = (Locale) msg.getData().getSerializable("locale");
                    if (DebugLog.isDebug) {
                        DebugLog.log(getTag(),
                                "mServiceMessenger handleMessage CLIENT_VOICE_INIT_MESSAGE Locale=" + locale);
                    }
                    // A missing locale keeps the previous one (US after onCreate); English and US
                    // are both stored as Locale.US, so en and en_US compare equal later.
                    if (locale != null) {
                        if (LocaleUtil.isSameLocale(Locale.US, locale)
                                || LocaleUtil.isSameLocale(Locale.ENGLISH, locale)) {
                            VoiceService.this.locale = Locale.US;
                        } else {
                            VoiceService.this.locale = locale;
                        }
                    }
                    // Called even when no locale was sent, in which case the engine is built for
                    // the locale already set.
                    initTts();
                }
                    break;
                case 1: {
                    // 播放TTS
                    final VoiceCommand parameter = (VoiceCommand) msg.getData().getSerializable(
                            "TTSParameter");
                    if (DebugLog.isDebug) {
                        DebugLog.log(getTag(),
                                "mServiceMessenger handleMessage CLIENT_VOICE_ACTION_HANDLE TTSParameter=" + parameter);
                    }
                    // A message without a command payload is dropped.
                    if (parameter != null) {
                        dispatchAction(parameter);
                    }
                }
                    break;
                case 2: {
                    // 切换语言
                    Locale locale = (Locale) msg.getData().getSerializable("locale");
                    if (DebugLog.isDebug) {
                        DebugLog.log(getTag(),
                                "mServiceMessenger handleMessage CLIENT_VOICE_ACTION_CHANGE_LANGUAGE Locale=" + locale);
                    }
                    // Same English folding as the init case, so a request for en while running as
                    // US matches the current locale and the engine is not rebuilt.
                    if (locale != null) {
                        if (LocaleUtil.isSameLocale(Locale.US, locale)
                                || LocaleUtil.isSameLocale(Locale.ENGLISH, locale)) {
                            locale = Locale.US;
                        }
                        changeLanguage(locale);
                    }
                }
                    break;
            }
        }
    });

    /**
     * Resets the service state.
     */
    @Override
    public void onCreate() {
        // Runs before any message can arrive, so the handlers can rely on a non-null list, queue
        // and locale.
        super.onCreate();
        clientMessenger = null;
        locale = Locale.US;
        speakBusy = false;
        speakThread = null;
        mediaPlayer = null;
        parameterList = new LinkedList<VoiceCommand>();
        localeChangeQueue = new LocaleChangeQueue();
        DebugLog.init(LogConfig.getInstance().getConfig());
    }

    /**
     * Creates the TTS engine for the current locale.
     */
    public final void initTts() {
        DebugLog.log(getTag(), "initTTs()");
        // Plain English is folded to US here too, since handleLocaleChange can also set the locale
        // field.
        if (LocaleUtil.isSameLocale(Locale.ENGLISH, locale)) {
            locale = Locale.US;
        }
        // The listener receives the init result; on success it posts restartPlayback, which is
        // where the speak thread is created.
        ttsEngine = TtsPlayerFactory.create(this, ttsListener, locale);
        Logger.debug("msp", "TTSPlay:" + ttsEngine);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the current word to the client.
     *
     * @param position playback result code
     */
    public final void reportWordPosition(int position) {
        try {
            // Read once: the speak thread sets currentParameter to null when the queue empties.
            VoiceCommand current = currentParameter;
            if (current != null
                    && !TextUtils.isEmpty(current.getWord())) {
                String word = current.getWord();
                // The message has what 30 and arg1 set to the result code (0 after onDone, -2
                // after onError), with the spoken text in the bundle under "word"; commands
                // without a word send nothing.
                Message message = Message.obtain(null,
                        30, position, 0);
                message.getData().putString("word", word);
                clientMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumer of parameterList. Each pass takes the head item, starts it, then blocks on
     * condition until playback clears speakBusy; an empty list is polled every 100 ms. Stopping is
     * cooperative through stopRequested, and on exit the thread notifies the service monitor that
     * stopSpeakThread waits on.
     */
    public class SpeakThread extends Thread {

        public final Lock lock = new ReentrantLock();

        public final Condition condition = lock.newCondition();

        /**
         * Guarded by the thread object's monitor via the synchronized accessors; checked only at
         * the top of each pass.
         */
        public boolean stopRequested = false;

        public synchronized boolean isStopRequested() {
            return stopRequested;
        }

        /**
         * Takes the lock before signalling, so the signal cannot fall between the waiter's busy
         * check and its await.
         */
        public void wakeUp() {
            lock.lock();
            try {
                condition.signal();
            } finally {
                lock.unlock();
            }
        }

        public synchronized void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            while (!isStopRequested()) {
                // The head is taken under the list lock; because the list is kept sorted, this is
                // the first command in VoiceCommand's natural order.
                synchronized (parameterList) {
                    if (!parameterList.isEmpty()) {
                        currentParameter = parameterList.remove(0);
                    } else {
                        // 列表清空 维护一个当前播放的对象
                        currentParameter = null;
                    }
                }
                if (currentParameter != null) {
                    // Busy is set before the engine or player starts, so a fast completion
                    // callback that clears it is not overwritten afterwards.
                    setSpeakBusy(true);
                    if (!StringUtils2.isEmpty(currentParameter.getWord())) {
                        String word = currentParameter.getWord();
                        if (DebugLog.isDebug) {
                            DebugLog.log(getTag(),
                                    "Word:  " + word);
                        }
                        ttsEngine.speak(word);
                    } else if (currentParameter.getResId() != -1) {
                        int resId = currentParameter.getRawMediaId();
                        if (DebugLog.isDebug) {
                            DebugLog.log(getTag(),
                                    "playmedia--" + resId);
                        }
                        // A play status of 0 requests looping playback; any other value plays the
                        // clip once.
                        boolean loop = (currentParameter.getPlayStatus() == 0);
                        // A resource id of 0 or less is not played. In that case completion is
                        // reported at once so the wait below ends.
                        if (resId > 0) {
                            VoiceService.this
                                    .playMedia(resId, loop, VoiceService.this);
                        } else {
                            VoiceService.this.onComplete();
                        }
                    } else {
                        // A command with neither a word nor a resource id clears busy itself, so
                        // the wait below returns at once.
                        setSpeakBusy(false);
                    }
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;// 没有TTS 就跳过本次循环
                }

                // 以上已经发开始播放指令到文本播放器 现在需要等待文本播放
                if (DebugLog.isDebug) {
                    DebugLog.log(getTag(),
                            "mSpeakLock start await");
                }
                lock.lock();
                try {
                    // Loops on the flag rather than awaiting once. This covers spurious wakeups,
                    // and if a callback already cleared busy before this point, the await is
                    // skipped entirely.
                    while (isSpeakBusy()) {
                        try {
                            condition.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    lock.unlock();
                }

                if (DebugLog.isDebug) {
                    DebugLog.log(getTag(),
                            "mSpeakLock end await");
                }
            }
            // Wakes stopSpeakThread, which waits on the service monitor, as soon as the loop
            // exits.
            synchronized (VoiceService.this) {
                VoiceService.this.notify();
            }
        }
    }

    /**
     * Maps the command's action string to an operation; play and media-play both go through
     * startSpeaking, and a null or unknown action does nothing.
     */
    public final void dispatchAction(VoiceCommand parameter) {
        if (parameter != null) {
            String action = parameter.getAction();
            if ("tts_play".equals(action)
                    || "tts_play_start"
                    .equals(action)) {
                // TTS播放开始
                startSpeaking(parameter);
            } else if ("tts_play_stop"
                    .equals(action)) {
                // TTS播放结束
                stopTtsPlay();
            } else if ("tts_play_cancel"
                    .equals(action)) {
                // TTS播放取消
                cancelCurrentTts();
            } else if ("tts_play_resume"
                    .equals(action)) {
                // 恢复TTS播放
                restartPlayback();
            } else if ("tts_play_clear"
                    .equals(action)) {
                // TTS播放清空队列
                clearParameterList();
            } else if ("tts_to_play_media"
                    .equals(action)) {
                // 播放多媒体文件
                DebugLog.log(getTag(), "播放媒体文件");
                startSpeaking(parameter);
            } else if ("tts_play_priority"
                    .equals(action)) {
                // 提权
                removeParametersBelowPriority(parameter.getPriority());
            }
        }
    }

    /**
     * Remove the currently playing TTS from cancel broadcast.
     */
    public void cancelCurrentTts() {
        DebugLog.log(getTag(), "removeCurrenTTS()[TTS播放取消]");
        // Only the media player is stopped; a word being spoken by the engine is not touched here.
        if (ttsEngine != null) {
            if (currentParameter != null) {
                stopMediaPlayback();
            }
        }
    }

    /**
     * restore play the paused TTS from the stop broadcast.
     */
    public final void restartPlayback() {
        // The old thread is stopped first so that, once it has exited, only the new thread drains
        // the list; the caller blocks for up to the stop timeout.
        stopSpeakThread();
        if (localeChangeQueue.hasPendingChange()) {
            LocaleChangeTransaction transaction = localeChangeQueue.peekTransaction();
            // The head transaction already matches the engine's locale, as it does after
            // handleLocaleChange rebuilt the engine, so its buffered commands become playable. If
            // it buffered nothing, the next pending transaction is handled in turn.
            if (LocaleUtil.isSameLocale(transaction.getLocale(), locale)) {
                synchronized (parameterList) {
                    transaction.moveParametersTo(parameterList);
                    localeChangeQueue.removeTransaction(transaction);
                    if (!parameterList.isEmpty()) {
                        Collections.sort(parameterList);
                    } else if (localeChangeQueue.hasPendingChange()) {
                        handleLocaleChange(localeChangeQueue.peekTransaction());
                    }
                }
            } else {
                // 当前区域存在参数待播放 不需要做区域修改
                synchronized (parameterList) {
                    // A different locale is pending. It is applied here only if the list is
                    // already drained; otherwise playEnd applies it later.
                    if (parameterList.isEmpty()) {
                        handleLocaleChange(transaction);
                    }
                }
            }
        }
        // A new thread each time, since a Thread object cannot be started twice.
        speakThread = new SpeakThread();
        speakThread.start();
    }

    /**
     * Start TTS playback.
     *
     * @param parameter TTS's parameters
     */
    public void startSpeaking(VoiceCommand parameter) {
        if (DebugLog.isDebug) {
            DebugLog.log(getTag(), "startTTs mTTSParameterlist.size()="
                    + parameterList.size() + ", word " + parameter.getWord());
        }
        if (parameter == null) {
            return;
        }
        // Rejected only when the word is empty and the resource id is negative as well.
        if (StringUtils2.isEmpty(parameter.getWord())
                && parameter.getResId() < 0) {
            return;
        }

        // While a change is pending, the command is buffered in the most recently requested
        // transaction, not the head one, so it waits for the newest locale.
        if (localeChangeQueue.hasPendingChange()) {
            localeChangeQueue.getCurrentTransaction().addParameter(parameter);
        } else {
            synchronized (parameterList) {
                // A priority 0 command is accepted only into an empty list (the item playing now
                // is no longer in it): with one command queued it is discarded, with none it is
                // added.
                if (parameter.getPriority() == 0 && parameterList.size() > 0) {
                    return;
                }
                parameterList.add(parameter);
                // Re-sorted on each insert, so the speak thread's remove(0) gets the first command
                // in natural order.
                Collections.sort(parameterList);
            }
        }
    }

    public final void stopMediaPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Lazily creates one AudioPlayer that later calls reuse, registers the listener, and starts
     * the clip. For a non-positive id the listener is called at once, and if play throws the
     * service's own onComplete runs; either way a waiting speak thread is released when the
     * service is the listener.
     */
    public final void playMedia(int rawId, boolean looping,
                           PlaybackCallback onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new AudioPlayer(this);
        }
        if (rawId <= 0) {
            if (onCompletionListener != null) {
                onCompletionListener.onComplete();
                // 不能return 否则当前TTS不能回收
            }
            return;
        }
        if (onCompletionListener != null) {
            mediaPlayer.addCallback(onCompletionListener);
        }

        try {
            mediaPlayer.play(rawId, looping);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (onCompletionListener != null) {
                onComplete();
            }
        }
    }

    /**
     * Remove all TTS on the broadcast queue.
     */
    public void clearParameterList() {
        DebugLog.log(TAG, "clearTTsList 清除TTS播放队列");
        // Only queued commands are cleared; the one playing now and any commands buffered in
        // locale transactions remain.
        synchronized (parameterList) {
            parameterList.clear();
        }
    }


    /**
     * Set and get speak busy.
     *
     * @param flag False when using the TTS of end playing, otherwise true
     */
    public synchronized void setSpeakBusy(final boolean flag) {
        // Uses the service monitor, the same object stopSpeakThread waits on; stopSpeakThread's
        // wait releases that monitor, so these stay callable meanwhile.
        speakBusy = flag;
    }

    public synchronized boolean isSpeakBusy() {
        return speakBusy;
    }

    /**
     * Called when playback finishes: applies a pending locale change if the
     * queue is empty, then wakes the speak thread.
     */
    public final void playEnd() {
        boolean isEmptyTTSParameterlist = true;
        synchronized (parameterList) {
            isEmptyTTSParameterlist = parameterList.isEmpty();
        }
        if (DebugLog.isDebug) {
            DebugLog.log(getTag(),
                    "playEnd() isChangeLanguage()=" + localeChangeQueue.hasPendingChange()
                            + " isEmptyTTSParameterlist="
                            + isEmptyTTSParameterlist
                            + " size=" + parameterList.size());
        }
        // A pending locale change is applied only once the list is empty, so commands already
        // queued in the old language finish first.
        if (localeChangeQueue.hasPendingChange() && isEmptyTTSParameterlist) {
            handleLocaleChange(localeChangeQueue.peekTransaction());
        }
        // Signalled after the locale step, so commands moved in by a same-locale transaction are
        // already in the list when the thread wakes.
        if (speakThread != null) {
            speakThread.wakeUp();
        }
    }

    /**
     * Stop Speak.
     */
    public void stopTtsPlay() {
        DebugLog.log(TAG, "stopTTsPlay()[TTS播放结束]");

        // Stops the engine only; the queue and the speak thread are left as they are.
        if (ttsEngine != null) {
            ttsEngine.stop();
        }
    }

    /**
     * Remove given priority under TTS.
     */
    public void removeParametersBelowPriority(int priority) {
        synchronized (parameterList) {
            // Walks backwards so a removal does not shift indices still to be visited; with
            // priorities [3, 1, 2] and a threshold of 2, only the 1 is removed, leaving [3, 2].
            for (int i = parameterList.size() - 1; i >= 0; i--) {
                if (parameterList.get(i).getPriority() < priority) {
                    parameterList.remove(i);
                }
            }
        }
    }

    /**
     * Each request becomes a transaction appended to the queue and marked current, so commands
     * arriving afterwards are buffered for it. It is acted on at once only when nothing is queued
     * or playing, or no speak thread exists; otherwise playEnd handles it when the list drains.
     * The head transaction is the one handled, which may be older than this request.
     */
    public final void changeLanguage(Locale locale) {
        boolean empty = true;
        synchronized (parameterList) {
            empty = parameterList.isEmpty();
        }
        if (DebugLog.isDebug) {
            DebugLog.log(TAG, "clientVoiceActionChangeLanguage mSpeakThread ="
                            + speakThread + " isEmptyTTSParameterlist=" + empty
                            + " isSpeakBusy()" + isSpeakBusy() + " locale ="
                            + locale + " mLocale =" + this.locale
            );
        }
        if (locale != null) {
            LocaleChangeTransaction localeChangeTransaction = new LocaleChangeTransaction(locale);
            localeChangeQueue.enqueueTransaction(localeChangeTransaction);
            localeChangeQueue.setCurrentTransaction(localeChangeTransaction);
            if ((empty && !isSpeakBusy()) || speakThread == null) {
                handleLocaleChange(localeChangeQueue.peekTransaction());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only through serviceMessenger's handler.
        return serviceMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Wrapped so that a failure here, such as an engine that was never created, still lets
        // super.onDestroy run.
        try {
            stopSpeakThread();
            ttsEngine.stop();
            ttsEngine.release();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Asks the speak thread to stop and waits up to 1.5 seconds for it to finish.
     */
    public final void stopSpeakThread() {
        // The field is cleared whether the thread finished or the wait timed out. wait releases
        // the service monitor, and the thread's notify on exit ends the wait early.
        if (speakThread != null) {
            if (speakThread.isAlive()) {
                speakThread.requestStop();
                DebugLog.log(TAG, "等待语音播报线程结束");
                synchronized (this) {
                    try {
                        this.wait(15 * 100);
                        DebugLog.log(TAG, "语音播报线程已经结束或等待超时");
                    } catch (InterruptedException e) {
                        DebugLog.log(TAG, "语音播报线程等待超时被打断");
                    }
                }
            }
            speakThread = null;
        }
    }

    /**
     * For a different locale, the rebuild is posted to the handler: stop the thread, release the
     * engine, adopt the transaction's locale and build a new engine, whose init success runs
     * restartPlayback to move the buffered commands. For example, running as US with a de
     * transaction holding 2 commands rebuilds for de, then moves both. For the same locale,
     * commands move straight into the list and the transaction is dropped. If it held none, the
     * next transaction is handled recursively.
     */
    public final void handleLocaleChange(final LocaleChangeTransaction transaction) {
        if (!LocaleUtil.isSameLocale(transaction.getLocale(), locale) ) {
            // 正在播放tts 停掉
            if (DebugLog.isDebug) {
                DebugLog.log(TAG,
                        "changeLanguageTransaction 需变更的区域事务区域是与当前使用区域不一致");
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopSpeakThread();
                    ttsEngine.release();
                    VoiceService.this.locale = transaction.getLocale();
                    initTts();
                }
            });
        } else {
            if (DebugLog.isDebug) {
                DebugLog.log(TAG, "changeLanguageTransaction "
                        + "需变更的区域事务区域是与当前使用区域一致 "
                        + "需恢复数据");
            }
            // 检查排队队列中是否有当前区域TTS 并加入当前播放队列
            synchronized (parameterList) {
                transaction.moveParametersTo(parameterList);
                localeChangeQueue.removeTransaction(transaction);
                if (!parameterList.isEmpty()) {
                    Collections.sort(parameterList);
                } else if (localeChangeQueue.hasPendingChange()) {
                    handleLocaleChange(localeChangeQueue.peekTransaction());
                }
            }
        }
    }

    /**
     * FIFO of transactions plus a pointer to the newest one: the head is what gets handled, while
     * the current pointer is where new commands are buffered.
     */
    public class LocaleChangeQueue {

        public ConcurrentLinkedQueue<LocaleChangeTransaction> transactionQueue;

        public LocaleChangeTransaction currentTransaction;

        public LocaleChangeQueue() {
            transactionQueue = new ConcurrentLinkedQueue<LocaleChangeTransaction>();
            currentTransaction = null;
        }

        /**
         * Returns null once the queue is empty, even though the field still holds the last
         * transaction.
         */
        public LocaleChangeTransaction getCurrentTransaction() {
            if (!transactionQueue.isEmpty()) {
                return currentTransaction;
            } else {
                return null;
            }
        }

        public void enqueueTransaction(LocaleChangeTransaction transaction) {
            transactionQueue.offer(transaction);
        }

        public boolean hasPendingChange() {
            return !transactionQueue.isEmpty();
        }

        /**
         * Removes by identity, since LocaleChangeTransaction does not override equals, so only
         * that exact transaction leaves the queue.
         */
        public boolean removeTransaction(LocaleChangeTransaction localeChangeTransaction) {
            boolean isRemove = transactionQueue.remove(localeChangeTransaction);
            if (DebugLog.isDebug) {
                DebugLog.log(getTag(),
                        "mLocaleChangeTransactionConcurrentLinkedQueue.remove localeChangeTransaction="
                        + localeChangeTransaction.getLocale() + " is " + isRemove);
            }
            return isRemove;
        }

        public LocaleChangeTransaction peekTransaction() {
            if (!transactionQueue.isEmpty()) {
                return transactionQueue.peek();
            } else {
                return null;
            }
        }

        public void setCurrentTransaction(LocaleChangeTransaction transaction) {
            currentTransaction = transaction;
        }
    }

    /**
     * Pairs a target locale with the commands that arrived while it was pending. Adding and moving
     * are synchronized on the transaction, so no command is added between the copy and the clear.
     */
    public class LocaleChangeTransaction {

        public Locale locale;

        public List<VoiceCommand> parameters;

        public LocaleChangeTransaction(Locale locale) {
            this.locale = locale;
            parameters = new ArrayList<VoiceCommand>();
        }

        public Locale getLocale() {
            return locale;
        }

        public synchronized void addParameter(VoiceCommand parameter) {
            if (DebugLog.isDebug) {
                DebugLog.log(getTag(),
                        "LocaleChangeTransaction mLocaleChangingTTSParameterlist size="
                                + parameters.size() + " locale=" + locale);
            }
            parameters.add(parameter);
        }

        /**
         * Moves rather than copies: the buffer is emptied, so a second call adds nothing. The
         * destination list is not locked here; the callers in this service hold its lock.
         */
        public synchronized void moveParametersTo(List<VoiceCommand> llist) {
            if (!parameters.isEmpty()) {
                llist.addAll(parameters);
                parameters.clear();
            }
        }
    }
}
