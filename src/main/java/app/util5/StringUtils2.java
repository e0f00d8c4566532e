package app.util5;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String checks (empty, numbers, e-mail, phone, VIN, zip codes, user input), version comparison,
 * and lists kept as one string in the settings.
 */
public class StringUtils2 {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 -]{5,18}[0-9]$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern VIN = Pattern.compile("^[A-HJ-NPR-Z0-9]{17}$");
    private static final Pattern US_ZIP = Pattern.compile("^\\d{5}(-\\d{4})?$");
    private static final Pattern CANADA_ZIP = Pattern.compile("^[ABCEGHJ-NPRSTVXY]\\d[ABCEGHJ-NPRSTV-Z] ?\\d[ABCEGHJ-NPRSTV-Z]\\d$");
    private static final String LIST_SEPARATOR = ",";

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Empty, or the text "null" (see CommonUtils.isNullOrEmpty). */
    public static boolean isNullOrEmpty(String value) {
        return app.util2.CommonUtils.isNullOrEmpty(value);
    }

    /** Null, empty, only blanks, or the text "null". */
    public static boolean isEmptyString(String value) {
        return isBlank(value) || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static void requireNonEmpty(String value) {
        if (isEmpty(value)) {
            throw new IllegalArgumentException("empty value");
        }
    }

    public static boolean isNumeric(String value) {
        return !isEmpty(value) && TextUtils.isDigitsOnly(value);
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean containsChinese(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(value.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmail(String value) {
        return !isEmpty(value) && EMAIL.matcher(value.trim()).matches();
    }

    public static boolean isValidEmail(String value) {
        return isEmail(value);
    }

    public static boolean isPhoneNumber(String value) {
        return !isEmpty(value) && PHONE.matcher(value.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isValidMobile(String value) {
        return !isEmpty(value) && MOBILE.matcher(value.trim()).matches();
    }

    /** QQ numbers have 5 to 11 digits and don't start with 0. */
    public static boolean isValidQQ(String value) {
        return !isEmpty(value) && value.matches("[1-9]\\d{4,10}");
    }

    /** Letters, digits and underscore, 4 to 20 of them, starting with a letter. */
    public static boolean isValidUsername(String value) {
        return !isEmpty(value) && value.matches("[A-Za-z][A-Za-z0-9_]{3,19}");
    }

    /** 6 to 20 characters holding both letters and digits. */
    public static boolean isValidPasswordFormat(String value) {
        return !isEmpty(value) && value.matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,20}$");
    }

    /** A serial number is digits only. */
    public static boolean isValidFormat(String value) {
        return isNumeric(value);
    }

    /** 17 characters, digits and capitals without I, O and Q. */
    public static boolean isValidVin(String value) {
        return !isEmpty(value) && VIN.matcher(value.toUpperCase()).matches();
    }

    public static boolean isUsZipcode(String value) {
        return !isEmpty(value) && US_ZIP.matcher(value.trim()).matches();
    }

    public static boolean isCanadaZipcode(String value) {
        return !isEmpty(value) && CANADA_ZIP.matcher(value.trim().toUpperCase()).matches();
    }

    /**
     * Compares versions such as "V10.52" part by part (digits numerically); negative, zero or
     * positive as the first is older, equal or newer. An empty version is the oldest.
     */
    public static int compareVersion(String first, String second) {
        String[] a = isBlank(first) ? new String[0] : first.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = isBlank(second) ? new String[0] : second.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? toLong(a[i]) : 0;
            long y = i < b.length ? toLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        if (isBlank(first) != isBlank(second)) {
            return isBlank(first) ? -1 : 1;
        }
        return 0;
    }

    private static long toLong(String part) {
        try {
            return part.length() == 0 ? 0 : Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The online version is newer than the local one. */
    public static boolean isNewerVersion(String online, String local) {
        return compareVersion(online, local) > 0;
    }

    /** The local version is at least the online one. */
    public static boolean isVersionUpToDate(String local, String online) {
        return compareVersion(local, online) >= 0;
    }

    /**
     * A file's display name: name without a leading prefix (such as the serial number the log
     * names start with, and the "_" after it) and without the extension after its last
     * extensionSeparator.
     */
    public static String buildFileName(String name, String prefix, String extensionSeparator) {
        if (isEmpty(name)) {
            return "";
        }
        String result = name.substring(name.lastIndexOf('/') + 1);
        if (!isEmpty(prefix) && result.startsWith(prefix)) {
            result = result.substring(prefix.length());
            if (result.startsWith("_")) {
                result = result.substring(1);
            }
        }
        int ext = isEmpty(extensionSeparator) ? -1 : result.lastIndexOf(extensionSeparator);
        return ext > 0 ? result.substring(0, ext) : result;
    }

    public static String listToString(List<String> list) throws IOException {
        return list == null ? "" : TextUtils.join(LIST_SEPARATOR, list);
    }

    public static List<String> stringToList(String value) {
        List<String> list = new ArrayList<String>();
        if (!isEmpty(value)) {
            for (String item : value.split(LIST_SEPARATOR)) {
                if (item.length() > 0) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The object serialized and Base64-encoded, to keep in the settings; a write failure is thrown to the caller. */
    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** The object back from serialize; null for an empty value, a corrupt or unknown one is thrown to the caller. */
    public static Object deserialize(String value) throws IOException, ClassNotFoundException {
        if (isEmpty(value)) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public static String encodeObject(Serializable object) throws IOException {
        return serialize(object);
    }

    public static Object decodeObject(String value) throws IOException, ClassNotFoundException {
        return deserialize(value);
    }

    /** The server's version is newer than the installed one, so the soft can be upgraded. */
    public static boolean checkVersion(String version, String maxOldVersion) {
        return isNewerVersion(version, maxOldVersion);
    }

    public static boolean isUpgradeable(String version, String maxOldVersion) {
        return isNewerVersion(version, maxOldVersion);
    }

    public static boolean isVersionInRange(String version, String maxOldVersion) {
        return isNewerVersion(version, maxOldVersion);
    }
}
