package app.remote;

import android.content.Context;
import android.os.Bundle;

import app.config.CarSoftHelper;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.sdk.SdkEnvironment;
import chat.send.SendMessageTask;
import chat.type.MessageEnums;
import message.model.ChatMessage;
import message.model.ChatRoom;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * The remote-diagnosis side's shared state: the car that a car list hands over when it was opened
 * to pick one (the SELECT_MODEL 1 and remote modes), whether that choice is made and ready, the
 * screen that hosts remote chat, and the flags the car lists read. One instance per process.
 */
public class AppConfig {
    /** The app id the servers know this build by, as the application set it at start. */
    public static String APPID = SdkEnvironment.appId;
    /** Overseas build, as the application set it at start. */
    public static boolean isOverseas = SdkEnvironment.isOverseas;
    /** Set when the remote-link screen is opened with a logged-in account. */
    public static boolean loggedIn = false;
    /** A serial equal to this is never listed (the same value as the Matco helper's). */
    public static String pathPrefix = CarSoftHelper.pathPrefix;
    /** Nothing in the app turns factory mode on, so the trial check always applies. */
    public static boolean factoryMode = false;
    /** Whether the web-remote car pick may open the remote link. */
    public static boolean remoteEnabled = true;
    /** Whether a car list stays open after handing the car over. */
    public static boolean keepActivity = false;
    /** Whether the friend list hides its remote-diagnosis hint. */
    public static boolean hideRemoteDiagnose = false;

    private static AppConfig instance;

    private Context context;
    private Bundle selected;
    private boolean chosen;
    private boolean online;
    private int changes;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The running remote session, which a car pick ends when it is left. */
    public static AppConfig getRemoteSession() {
        return getInstance();
    }

    /** The product type the heavy-duty menus are asked for: the app's language id. */
    public static String getPdtType() {
        return DeviceModelUtils.getLanguageId();
    }

    /** Outside the Chinese app (no pinyin), a search also matches the soft's full name. */
    public static boolean isMatchFullName() {
        return !"1002".equals(getPdtType());
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /** Stores the car a list hands over; the setters below are the names its callers use. */
    public synchronized void putBundle(Bundle bundle) {
        this.selected = bundle == null ? null : new Bundle(bundle);
    }

    public void setSelectBundle(Bundle bundle) {
        putBundle(bundle);
    }

    public void setVersionBundle(Bundle bundle) {
        putBundle(bundle);
    }

    public void setBundle(Bundle bundle) {
        putBundle(bundle);
    }

    public void putExtras(Bundle bundle) {
        putBundle(bundle);
    }

    public void setArgs(Bundle bundle) {
        putBundle(bundle);
    }

    public void setSelectArgs(Bundle bundle) {
        putBundle(bundle);
    }

    public void setDiagnoseArgs(Bundle bundle) {
        putBundle(bundle);
    }


    /** Counts a new hand-over, so a waiting screen can tell a fresh choice from an old one. */
    public synchronized void notifyChanged() {
        changes++;
    }

    public void notifySelected() {
        notifyChanged();
    }

    public void prepare() {
        notifyChanged();
    }

    public void start() {
        notifyChanged();
    }

    public void launch() {
        notifyChanged();
    }


    public synchronized void setSelected(boolean chosen) {
        this.chosen = chosen;
    }

    public void setReady(boolean ready) {
        setSelected(ready);
    }

    public void setEnabled(boolean enabled) {
        setSelected(enabled);
    }

    public void setSelectModel(boolean selectModel) {
        setSelected(selectModel);
    }


    public synchronized void setOnlineFlag(boolean online) {
        this.online = online;
    }

    public synchronized void clearOfflineFlag() {
        this.online = true;
    }


    /** Drops the handed-over car and its flags (an error ended the remote step, or it was left). */
    public synchronized void reset() {
        selected = null;
        chosen = false;
        online = false;
    }

    public void exit() {
        reset();
    }

    public void disconnect() {
        reset();
    }

    /** The connector changed: a car chosen for the previous serial no longer holds. */
    public void refresh(Bundle bundle) {
        reset();
        if (bundle != null) {
            putBundle(bundle);
        }
    }

    /** Keeps the account the web side named for a serial number. */
    public void saveSnAccount(String account, String serialNo) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putString("sn_account_" + serialNo, account);
    }

    /**
     * Tells the remote peer (a chat user id) the notice resId with its values (the serial and car),
     * as a text message of the chat.
     */
    public void sendRemoteNotice(String peerId, int resId, String... values) {
        Context appContext = GDApplication.getAppContext();
        if (peerId == null || appContext == null) {
            return;
        }
        ChatMessage message = new ChatRoom(peerId, "", MessageEnums.ChatType.single).createMessage(1);
        message.setText(appContext.getString(resId, (Object[]) values));
        new SendMessageTask().send(message);
    }

}
