/*
 * Reads and writes the "DiagnosticOnline" SharedPreferences store, which holds diagnostic
 * settings, feature flags, server addresses, credentials and a persistent device id. The store is
 * opened lazily through getPreferences, using the context held by AppContextHolder, and a single
 * read-write lock guards its typed getters and editors. The user id, token and VCI serial number
 * live in two places: a separate "SHARE_DATA" store reached through aliasMap, and this store.
 * getCc, getCcToken and getVciSn reconcile the two, copying the shared value here when they
 * differ. getDeviceId resolves the device id from memory, this store, an encrypted file on
 * external storage, or a freshly generated id, and writes the id back to that file when needed.
 */
package app.diagnostic.online.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import app.config.ConfigManager;

import app.core.device.info.DpuHardwareInfo;
import app.crypto.CryptoUtils;
import app.util.BigIntegerXor;
import app.util.FileUtils2;
import app.util.IdGenerator;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util5.PathUtil;
import log.Log2;
import log.LogFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DiagnosticOnlineSettings {

    public static final Log2 logger = LogFactory.getLog(DiagnosticOnlineSettings.class.getName());

    /**
     * Lazily set by getPreferences; every accessor below calls getPreferences before touching this
     * field.
     */
    public static SharedPreferences prefs;

    /**
     * Monitor for opening the store and for resolving the cached device id.
     */
    public static final String syncLock = "e.h.g.a.d.a";

    /**
     * Maps this store's key names to the key names used in the "SHARE_DATA" store, for example
     * "cc" to "user_id".
     */
    public static final Map<String, String> aliasMap;

    public static final Set<String> blockedKeys;

    static {
        aliasMap = new ConcurrentHashMap<>(20);
        aliasMap.put("cc", "user_id");
        aliasMap.put("ccToken", "token");
        aliasMap.put("vciSn", "serialNo");

        blockedKeys = new HashSet<>();
        blockedKeys.add("searchBoxJavaBridge_");
        blockedKeys.add("accessibility");
        blockedKeys.add("accessibilityTraversal");
    }

    /**
     * Returns the live set, not a copy, so changes by a caller affect every later caller.
     */
    public static Set<String> getReservedKeys() {
        return blockedKeys;
    }

    /**
     * The flag getters here treat a missing or unparsable setting as false.
     */
    public static boolean isHostnameVerifierEnabled() {
        return StringUtils.toBoolean(StringUtils.trimNullToEmpty(getDiagnosticString("dosBaseHostnameVerifierEnable")), false);
    }

    public static boolean isTrustSslCertificateManagerEnabled() {
        return StringUtils.toBoolean(StringUtils.trimNullToEmpty(getDiagnosticString("dosBaseTrustSslCertificateManagerEnable")), false);
    }

    /**
     * Wraps a non-empty list in commas, so "a.com,b.com" becomes ",a.com,b.com,". Every entry,
     * first and last included, then sits between two commas. A missing setting gives "".
     */
    public static String getTrustHosts() {
        String trustHosts = StringUtils.trimNullToEmpty(getDiagnosticString("dosBaseHostnameVerifierTrustHosts"));

        if ("".equals(trustHosts)) {
            trustHosts = "";
        } else {
            if (!trustHosts.startsWith(",")) {
                trustHosts = "," + trustHosts;
            }

            if (!trustHosts.endsWith(",")) {
                trustHosts += ",";
            }
        }

        return trustHosts;
    }

    public static boolean isFeedbackEnabled() {
        return StringUtils.toBoolean(StringUtils.trimNullToEmpty(getDiagnosticString("dosFeedbackEnable")), false);
    }

    public static boolean isFeedbackErrorLogAutoEnabled() {
        return StringUtils.toBoolean(StringUtils.trimNullToEmpty(getDiagnosticString("dosFeedbackErrorLogAutoEnable")), false);
    }

    /**
     * NumberUtils.parseInt receives 100 as its fallback, and any negative result is raised to 0.
     */
    public static int getFeedbackMaxLength() {
        String feedbackMaxLengthStr = getDiagnosticString("dosFeedbackMaxLength");
        int feedbackMaxLengthInt = NumberUtils.parseInt(feedbackMaxLengthStr, 100);
        if (feedbackMaxLengthInt <= -1) {
            feedbackMaxLengthInt = 0;
        }
        return feedbackMaxLengthInt;
    }

    /**
     * Prefers the "serialNo" value from "SHARE_DATA". When it is present and differs from this
     * store's "vciSn", it is copied here. When it is empty, this store's value is returned
     * instead.
     */
    public static String getVciSn() {
        String vciSn = StringUtils.trimNullToEmpty(getSharedString(aliasMap.get("vciSn")));

        String vciSn2 = StringUtils.trimNullToEmpty(getDiagnosticString("vciSn"));

        if (logger.isDebugEnabled()) {
            logger.fatal("getVciSn: vciSnAlias=" + aliasMap.get("vciSn") + " value1=" + vciSn + " value2=" + vciSn2);
        }

        if (vciSn == null || "".equals(vciSn)) {
            vciSn = vciSn2;
        } else {
            if (!vciSn.equals(vciSn2)) {
                if (logger.isDebugEnabled()) {
                    logger.fatal("getVciSn: updateDiagnosticOnlineSharedData vciSn To " + vciSn);
                }

                updateSharedData("vciSn", vciSn);
            }
        }

        return StringUtils.trimNullToEmpty(vciSn);
    }

    public static boolean isCcTokenCiphertextEnabled() {
        return StringUtils.toBoolean(StringUtils.trimNullToEmpty(getDiagnosticString("ccTokenCiphertextEnable")), false);
    }

    /**
     * The map comes from SharedPreferences.getAll under the read lock; the lock is released before
     * the caller uses the map.
     */
    public static Map<String, ?> getAllSharedData() {
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.readLock().lock();
            return prefs.getAll();
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public static long getSharedLong(final String key) {
        return getLong(key, 0L);
    }

    /**
     * Any parsed value below 900000 ms (15 minutes) is raised to 900000. For example, 60000
     * returns 900000 and 3600000 stays as it is.
     */
    public static long getTermOfValidity() {
        long baseConfigTermOfValidityLong = NumberUtils.parseLong(getDiagnosticString("baseConfigTermOfValidity"));
        if (baseConfigTermOfValidityLong < 15 * 60 * 1000L) {
            baseConfigTermOfValidityLong = 15 * 60 * 1000L; // 0.25h
        }
        return baseConfigTermOfValidityLong;
    }

    /**
     * Returns the "user_id" from "SHARE_DATA" when it is present, otherwise this store's "cc". A
     * differing shared value is first copied here.
     */
    public static String getCc() {
        String ccAlias = aliasMap.get("cc");
        String value1 = StringUtils.trimNullToEmpty(getSharedString(ccAlias));
        String value2 = StringUtils.trimNullToEmpty(getDiagnosticString("cc"));
        if (logger.isDebugEnabled()) {
            logger.fatal("getCc: ccAlias=" + ccAlias + " value1=" + value1 + " value2=" + value2);
        }
        if (value1 == null || "".equals(value1)) {
            value1 = value2;
        } else {
            if (!value1.equals(value2)) {
                if (logger.isDebugEnabled()) {
                    logger.fatal("getCc: updateDiagnosticOnlineSharedData cc To " + value1);
                }
                updateSharedData("cc", value1);
                // A changed user id triggers a token reconcile. That reconcile may also clear the
                // token ciphertext and the VCI serial number.
                getCcToken();
            }
        }
        return value1;
    }

    /**
     * Works like getCc for the token: the shared "token" wins when it is non-empty.
     */
    public static String getCcToken() {
        final String ccTokenAlias = aliasMap.get("ccToken");
        String value1 = StringUtils.trimNullToEmpty(getSharedString(ccTokenAlias));
        String value2 = StringUtils.trimNullToEmpty(getDiagnosticString("ccToken"));
        if (logger.isDebugEnabled()) {
            logger.fatal("getCcToken: ccTokenAlias=" + ccTokenAlias + " value1.length()=" + value1.length() + " value2.length()=" + value2.length());
        }
        if (value1 == null || "".equals(value1)) {
            value1 = value2;
        } else {
            if (!value1.equals(value2)) {
                if (logger.isDebugEnabled()) {
                    logger.fatal("getCcToken: updateDiagnosticOnlineSharedData ccToken, cctokenciphertext To empty, vciSn To empty");
                }
                // A new token invalidates the stored "cctokenciphertext" and "vciSn", so both are
                // set to empty strings. They are not removed.
                updateSharedData("ccToken", value1);
                updateSharedData("cctokenciphertext", "");
                updateSharedData("vciSn", "");
            }
        }
        return value1;
    }

    /**
     * Writes synchronously, since it commits rather than applies.
     */
    public static void updateSharedData(final String key, final Object newValue) {
        updateSharedDataWithCommit(key, newValue, true);
    }

    /**
     * Edits under the write lock so that no read sees a half-applied change. The commit flag
     * chooses between a blocking commit and an asynchronous apply. An unsupported value type
     * throws from putValue, and the finally block still releases the lock.
     */
    public static void updateSharedDataWithCommit(final String key, final Object newValue, final boolean commit) {
        if (logger.isDebugEnabled()) {
            logger.fatal("updateDiagnosticOnlineSharedData: key=" + key + " newValue" + (newValue == null ? "=null" : "!=null") + " commit=" + commit);
        }
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.writeLock().lock();
            SharedPreferences.Editor ed = prefs.edit();
            putValue(ed, key, newValue);
            if (commit) {
                ed.commit();
            } else {
                ed.apply();
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * A null value removes the key. Boolean, Float, Integer, Long, String and Set values map to
     * the matching typed put. A Set is cast to a String set without its elements being checked,
     * and any other type throws IllegalArgumentException.
     */
    public static void putValue(final SharedPreferences.Editor prefsEditor, final String key, final Object newValue) {
        if (newValue == null) {
            prefsEditor.remove(key);
        } else {
            if (newValue instanceof Boolean) {
                prefsEditor.putBoolean(key, (Boolean) newValue);
            } else if (newValue instanceof Float) {
                prefsEditor.putFloat(key, (Float) newValue);
            } else if (newValue instanceof Integer) {
                prefsEditor.putInt(key, (Integer) newValue);
            } else if (newValue instanceof Long) {
                prefsEditor.putLong(key, (Long) newValue);
            } else if (newValue instanceof String) {
                prefsEditor.putString(key, (String) newValue);
            } else if (newValue instanceof Set) {
                prefsEditor.putStringSet(key, (Set<String>) newValue);
            } else {
                throw new IllegalArgumentException("updateSharedPreferencesData: Unsupported value newValue.getClass().getName()=" + newValue.getClass().getName() + " key=" + key);
            }
        }
    }

    /**
     * Opens the store if needed and commits an editor with no pending changes. Exceptions are
     * logged, not thrown.
     */
    public static void commitSharedData() {
        try {
            getPreferences(Context.MODE_PRIVATE);
            try {
                rwLock.writeLock().lock();
                SharedPreferences.Editor ed = prefs.edit();
                ed.commit();
            } finally {
                rwLock.writeLock().unlock();
            }
        } catch (Exception e) {
            logger.fatalException("diagnosticOnlineSharedDataCommit", e);
        }
    }

    public static void removeSharedData(final String key, final boolean commit) {
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.writeLock().lock();
            SharedPreferences.Editor ed = prefs.edit();
            ed.remove(key);
            if (commit) {
                ed.commit();
            } else {
                ed.apply();
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Reads from the separate "SHARE_DATA" store, not from this class's store, and returns null
     * when the key is absent.
     */
    public static String getSharedString(final String key) {
        return getShareDataString(key, null);
    }

    /**
     * Builds a language tag such as "en-US", or just "en" when the country is blank. Any failure,
     * including a missing context, returns "".
     */
    public static String getLocaleString() {
        String result = "";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = AppContextHolder.getGlobalApplicationContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = AppContextHolder.getGlobalApplicationContext().getResources().getConfiguration().locale;
            }
            String language = StringUtils.trimNullToEmpty(locale.getLanguage());
            String country = StringUtils.trimNullToEmpty(locale.getCountry());
            if (StringUtils.isBlank(country)) {
                country = "";
            } else {
                country = "-" + country;
            }
            result = language + country;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Tries progressively broader keys. For serverType "diag", language "fr" and default language
     * "en", it checks "diag_fr_ProtocolDomainPort", then "diag_en_ProtocolDomainPort", then
     * "diag_ProtocolDomainPort". If all are blank, it falls back to PatternUtil's default.
     */
    public static String getProtocolDomainPort(final String serverType, final String language, final String defaultLanguage) {
        String value1 = StringUtils.trimNullToEmpty(getDiagnosticString(serverType + "_" + language + "_ProtocolDomainPort"));

        String value2;
        if (StringUtils.isBlank(value1)) {
            value1 = StringUtils.trimNullToEmpty(getDiagnosticString(serverType + "_" + defaultLanguage + "_ProtocolDomainPort"));
            if (StringUtils.isBlank(value1)) {
                value2 = StringUtils.trimNullToEmpty(getDiagnosticString(serverType + "_ProtocolDomainPort"));
                value1 = value2;
            }
        }

        if (StringUtils.isBlank(value1)) {
            value1 = PatternUtil.getDefaultProtocolDomainPort();
        }

        return value1;
    }

    /** The access id of the signed requests; not given in this tree, so empty until set. */
    public static String getAccessId() {
        return StringUtils.trimNullToEmpty(getDiagnosticString("dosAccessId"));
    }

    /** The signing key of the signed requests; not given in this tree, so empty until set. */
    public static String getSignKey() {
        return StringUtils.trimNullToEmpty(getDiagnosticString("dosSignKey"));
    }

    /**
     * Reads this class's store and returns null when the key is absent.
     */
    public static String getDiagnosticString(final String key) {
        return getString(key, null);
    }

    /**
     * Returns null when no context is stored; the path from AppContextHolder may also be null.
     */
    public static File getExternalDir(final String folderName) {
        if (AppContextHolder.getGlobalApplicationContext() == null) {
            return null;
        }
        return AppContextHolder.getExternalFilesDir(folderName);
    }

    public static String cachedDeviceId = null;

    /**
     * The id is resolved once per process, then served from memory. The order is this store's
     * "deviceId", then the encrypted external file, then a newly generated id. A blank result
     * falls back to the literal "deviceId", which is cached like any other value.
     */
    public static String getDeviceId() {
        String fromWhere;
        if (cachedDeviceId == null) {
            synchronized (syncLock) {
                fromWhere = "Init";
                if (cachedDeviceId == null) {
                    cachedDeviceId = StringUtils.trimNullToEmpty(getDiagnosticString("deviceId"));
                    File f = null;
                    // The file is only considered when external storage is mounted. It sits two
                    // directories above the app's external files directory, under a folder named
                    // after the package.
                    if (isExternalStorageMounted()) {
                        File dir = DiagnosticOnlineSettings.getExternalDir(null);
                        if (dir != null) {
                            f = new File(dir, "../../VehicleDiagnostic/" + AppContextHolder.getApplicationId() + "/DiagnosticOnlineDeviceId.txt");
                        }
                    }

                    try {
                        // When the store has no id and the file is unavailable, no id is generated
                        // here, and the default below applies.
                        if (StringUtils.isBlank(cachedDeviceId)) {
                            if (f != null) {
                                byte[] deviceIdCiphertext1ByteArr = FileUtils2.readBytes(f);
                                // File contents shorter than 49 bytes are ignored. When that
                                // happens, or when the file cannot be read, a new id is generated
                                // below.
                                if ((deviceIdCiphertext1ByteArr == null ? -1 : deviceIdCiphertext1ByteArr.length) >= 16 * 3 + 1) {
                                    // Undo the swap of the first (length % 7) bytes with their mirrored counterparts
                                    int count = deviceIdCiphertext1ByteArr.length % 7;
                                    for (int j = 0; j < count; j++) {
                                        byte temp = deviceIdCiphertext1ByteArr[j];
                                        deviceIdCiphertext1ByteArr[j] = deviceIdCiphertext1ByteArr[deviceIdCiphertext1ByteArr.length - j - 1];
                                        deviceIdCiphertext1ByteArr[deviceIdCiphertext1ByteArr.length - j - 1] = temp;
                                    }

                                    // Reverses the write path in the opposite order: after the
                                    // swap is undone, the XOR is undone and then the AES layer is
                                    // decrypted.
                                    byte[] deviceIdCiphertext2ByteArr = BigIntegerXor.xor2(deviceIdCiphertext1ByteArr, PatternUtil.serialNo);
                                    byte[] deviceIdByteArr = CryptoUtils.decryptAes(deviceIdCiphertext2ByteArr, PatternUtil.aesKey, PatternUtil.aesIv);
                                    int deviceIdByteArrLength = deviceIdByteArr == null ? -1 : deviceIdByteArr.length;
                                    // A decrypted result is accepted only when it is 49 bytes long
                                    // and differs from its input. The id is then persisted to the
                                    // store.
                                    if (deviceIdByteArrLength == 49 && !Arrays.equals(deviceIdCiphertext2ByteArr, deviceIdByteArr)) {
                                        cachedDeviceId = new String(deviceIdByteArr);
                                        fromWhere = "ExternalStorage";
                                        updateSharedDataWithCommit("deviceId", cachedDeviceId, true);
                                    } else {
                                        // Unusable file contents cause the file to be deleted. A
                                        // fresh id is then generated just below and written back.
                                        final boolean externalDeviceIdFileDeleteResult = f.delete();
                                        logger.severe("getDeviceId: fromWhere=" + fromWhere + " deviceIdByteArrLength=" + deviceIdByteArrLength + " Arrays.equals(deviceIdCiphertext1ByteArr, deviceIdByteArr) externalDeviceIdFileDeleteResult=" + externalDeviceIdFileDeleteResult);
                                    }
                                }
                                // The same id is committed to the store, so later processes find
                                // it there without reading the file.
                                if (StringUtils.isBlank(cachedDeviceId)) {
                                    cachedDeviceId = IdGenerator.generateId();
                                    fromWhere = "Create";
                                    updateSharedDataWithCommit("deviceId", cachedDeviceId, true);
                                }
                            }
                        } else {
                            fromWhere = "DiagnosticOnlineSharedData";
                        }

                        // The file is rewritten whenever the id did not come from it: newly
                        // created, or read from the store. This keeps the file in step with the
                        // store.
                        if (!"ExternalStorage".equalsIgnoreCase(fromWhere) && !StringUtils.isBlank(cachedDeviceId) && f != null) {
                            byte[] deviceIdCiphertext1ByteArr = CryptoUtils.encryptAes(cachedDeviceId.getBytes("UTF-8"), PatternUtil.aesKey, PatternUtil.aesIv);

                            // Mirrors the read path: AES encryption, then the reversed XOR, then
                            // the end swap. For example, a 64-byte array gives 64 % 7 = 1, so only
                            // the first and last bytes trade places.
                            byte[] deviceIdCiphertext2ByteArr = BigIntegerXor.xorReversed(deviceIdCiphertext1ByteArr, PatternUtil.serialNo);

                            // Swap the first (length % 7) bytes with their mirrored counterparts
                            int count = deviceIdCiphertext2ByteArr == null ? -1 : deviceIdCiphertext2ByteArr.length;
                            count = count % 7;
                            for (int j = 0; j < count; j++) {
                                byte temp = deviceIdCiphertext2ByteArr[j];
                                deviceIdCiphertext2ByteArr[j] = deviceIdCiphertext2ByteArr[deviceIdCiphertext2ByteArr.length - j - 1];
                                deviceIdCiphertext2ByteArr[deviceIdCiphertext2ByteArr.length - j - 1] = temp;
                            }

                            FileUtils2.writeBytes(f, deviceIdCiphertext2ByteArr);

                            if (logger.isDebugEnabled()) {
                                logger.debug("getDeviceId: fromWhere=" + fromWhere + " save deviceId to " + f);
                            }
                        }
                    } catch (Exception ex) {
                        logger.fatalException("getDeviceId: fromWhere=" + fromWhere, ex);
                    }

                }
            }
        } else {
            fromWhere = "Memory";
        }

        // This runs on every call, including the memory path. A blank id from any route becomes
        // the constant "deviceId", so the method never returns blank.
        synchronized (syncLock) {
            if (StringUtils.isBlank(cachedDeviceId)) {
                cachedDeviceId = "deviceId";
                fromWhere = "Default";
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("getDeviceId: fromWhere=" + fromWhere + " deviceId=" + cachedDeviceId);
        }

        return cachedDeviceId;
    }


    public static String cachedDeviceModel = null;

    /**
     * Cached as "brand model" from Build on first use. The first read is not synchronized, but
     * every thread computes the same string.
     */
    public static String getDeviceModel() {
        if (cachedDeviceModel == null) {
            cachedDeviceModel = new StringBuilder(200).append(Build.BRAND).append(" ").append(Build.MODEL).toString();
        }
        return cachedDeviceModel;
    }


    /**
     * Blank input is ignored, so this never clears a stored serial number.
     */
    public static void setVciSn(final String argVciSn) {
        final String vciSn = StringUtils.trimNullToEmpty(argVciSn);
        if (!StringUtils.isBlank(vciSn)) {
            DiagnosticOnlineSettings.updateSharedData("vciSn", vciSn);
        }

        if (logger.isDebugEnabled()) {
            logger.fatal("setVciSn: vciSn=" + vciSn);
        }
    }

    /**
     * A blank argument falls back to the reconciled serial number. The literal "vciSn", in any
     * letter case, is skipped. Any error is logged, and the result is always a trimmed, non-null
     * string.
     */
    public static String getDPUHardwareId(final String vciSn) {
        String dpuHardwareId = "";
        String sn = StringUtils.trimNullToEmpty(vciSn);
        try {
            if (StringUtils.isBlank(sn)) {
                sn = DiagnosticOnlineSettings.getVciSn();
            }
            if (!StringUtils.isBlank(sn) && !"vciSn".equalsIgnoreCase(sn)) {
                String path = PathUtil.getPath();
                DpuHardwareInfo dh = ConfigManager.getInstance().getDpuHardwareInfo(sn, path);

                if (dh != null) {
                    dpuHardwareId = dh.getHardwareId();
                }
            }
        } catch (Throwable ex) {
            logger.fatalException("getDpuHardwareId: vciSn=" + sn, ex);
        }

        if (logger.isDebugEnabled()) {
            logger.fatal("getDpuHardwareId: vciSn=" + sn + " dpuHardwareId" + (dpuHardwareId == null ? "=null" : ".length()=" + dpuHardwareId.length()));
        }

        dpuHardwareId = StringUtils.trimNullToEmpty(dpuHardwareId);
        return dpuHardwareId;
    }

    public static String getDefaultDpuHardwareId() {
        return getDPUHardwareId(null);
    }

    /**
     * Returns false on any exception, including when no context is stored.
     */
    public static boolean isNetworkConnected() {
        boolean result = false;
        try {
            Context androidContext = app.diagnostic.online.util.AppContextHolder.getGlobalApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) androidContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 23 and later, the active network counts as connected only when it uses Wi-Fi,
            // cellular, Bluetooth or Ethernet. Older releases use NetworkInfo.isConnected.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                Network n = cm.getActiveNetwork();
                if (n != null) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(n);
                    result = nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                }
            } else {
                //noinspection deprecation
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                result = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception ex) {
            DiagnosticOnlineSettings.logger.fatalException("AndroidContextUtil.isNetworkConnected", ex);
        }
        return result;
    }

    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState != null && externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The mode is used only when the store is first opened; later calls ignore it and return the
     * cached instance. Throws when no context is stored.
     */
    public static SharedPreferences getPreferences(final int mode) {
        if (prefs == null) {
            synchronized (syncLock) {
                if (prefs == null) {
                    prefs = AppContextHolder.getGlobalApplicationContext().getSharedPreferences("DiagnosticOnline", mode);
                }
            }
        }
        return prefs;
    }

    /**
     * Opens the "SHARE_DATA" store on each call. A missing context or a null key returns the
     * default, and so does any throwable.
     */
    public static String getShareDataString(final String key, final String defaultValue) {
        String result;

        try {
            String value = defaultValue;
            Context context = AppContextHolder.getGlobalApplicationContext();
            if (context == null) {
                return defaultValue;
            }
            SharedPreferences prefs = context.getSharedPreferences("SHARE_DATA", Context.MODE_PRIVATE);

            if (prefs == null || key == null) {
                return defaultValue;
            }

            value = prefs.getString(key, defaultValue);
            // Retries with the key lowercased, so "serialNo" can also be found as "serialno".
            if (value == null) {
                value = prefs.getString(key.toLowerCase(), defaultValue);
            }

            result = value;
        } catch (Throwable t) {
            if (logger.isDebugEnabled()) {
                logger.fatal("getShareDataStringValue: key=" + key + " defaultValue=" + defaultValue, t);
            }
            result = defaultValue;
        }

        return result;
    }

    /**
     * Shared by all getters and editors of this class's store: reads take the read lock and edits
     * take the write lock.
     */
    public static final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    public static String getString(final String key, final String defaultValue) {
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.readLock().lock();
            return prefs.getString(key, defaultValue);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public static int getInt(final String key, final int defaultValue) {
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.readLock().lock();
            return prefs.getInt(key, defaultValue);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public static long getLong(final String key, final long defaultValue) {
        getPreferences(Context.MODE_PRIVATE);
        try {
            rwLock.readLock().lock();
            return prefs.getLong(key, defaultValue);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * Unlike getTrustHosts, a missing setting yields a built-in comma-wrapped host list instead of
     * an empty string.
     */
    public static String getDosTrustHosts() {
        String trustHosts = StringUtils.trimNullToEmpty(getDiagnosticString("dosTrustHosts"));
        if (StringUtils.isBlank(trustHosts)) {
            trustHosts = ",service1.vendor-a.example,service1.vendor-b.example,service1.vendor-c.example,service2.vendor-a.example,service2.vendor-b.example,service2.vendor-c.example,";
        } else {
            if (!trustHosts.startsWith(",")) {
                trustHosts = "," + trustHosts;
            }
            if (!trustHosts.endsWith(",")) {
                trustHosts += ",";
            }
        }
        return trustHosts;
    }
}
