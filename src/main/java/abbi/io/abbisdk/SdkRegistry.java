package abbi.io.abbisdk;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's attributes for one session: the user attributes the app sets (public and private),
 * the session's counter and length, the device's own attributes, and the campaign language.
 * Survey answers are submitted here as user attributes. reset() starts a fresh session.
 */
public class SdkRegistry {

    /** Not given in this tree; this build's own version of the SDK. */
    public static final String SDK_VERSION = "1.0.0";

    private static SdkRegistry instance;

    private String sessionCounter;
    private long sessionLength;
    private final AttributeStore attributeStore = new AttributeStore();

    public static synchronized SdkRegistry getInstance() {
        if (instance == null) {
            instance = new SdkRegistry();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new SdkRegistry();
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public void setSessionCounter(String sessionCounter) {
        this.sessionCounter = sessionCounter;
    }

    public void setSessionLength(long sessionLength) {
        this.sessionLength = sessionLength;
    }

    public String getLanguageKey() {
        return ABBIManager.getLanguage();
    }

    /** The display name of the campaign language, or null when none is set. */
    public String getLanguageName() {
        String key = getLanguageKey();
        return TextUtils.isEmpty(key) ? null : Locale.forLanguageTag(key).getDisplayName();
    }

    public AttributeStore getUserStore() {
        return attributeStore;
    }

    public SdkRegistry getAttributes() {
        return this;
    }

    public Map<String, Object> getPublicAttributes() {
        return ABBIManager.getUserAttributes();
    }

    public Map<String, Object> getPrivateAttributes() {
        return ABBIManager.getPrivateUserAttributes();
    }

    /** The user, session and device attributes as the campaign code reads them. */
    public class AttributeStore {

        public Map<String, Object> getUserAttributes() {
            return getPublicAttributes();
        }

        /** Public and private user attributes together, the private ones winning a shared key. */
        public Map<String, Object> getAttributes() {
            Map<String, Object> all = new HashMap<>(getPublicAttributes());
            all.putAll(getPrivateAttributes());
            return all;
        }

        public Object getAttribute(String key) {
            return getAttributes().get(key);
        }

        public Map<String, Object> getSessionAttributes() {
            Map<String, Object> session = new HashMap<>();
            session.put("session_counter", sessionCounter);
            session.put("session_length", sessionLength);
            return session;
        }

        public Map<String, Object> getDeviceAttributes() {
            Map<String, Object> device = new HashMap<>();
            device.put("os", "android");
            device.put("os_version", Build.VERSION.RELEASE);
            device.put("device_model", Build.MODEL);
            device.put("language", Locale.getDefault().getLanguage());
            return device;
        }

        /** Survey answers become user attributes; the app state says a submit is running meanwhile. */
        public void submit(Map<String, Object> values) {
            AppState.getInstance().setSubmitting(true);
            try {
                ABBIManager.setUserAttributes(values);
            } finally {
                AppState.getInstance().setSubmitting(false);
            }
        }
    }
}
