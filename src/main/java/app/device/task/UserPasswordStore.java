package app.device.task;

import android.util.Base64;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import app.core.util.PreferenceStore;

/**
 * The ECU service accounts that the user chose to remember, user name to password, kept in the
 * app's settings the way EcuLoginDialog keeps the user name list: the map serialized and Base64
 * encoded.
 */
public class UserPasswordStore {

    public static final String KEY = "gwmecu_password_map";

    /** The remembered accounts; an empty map when none are stored or the stored text is unreadable. */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> loadPasswords() {
        String stored = PreferenceStore.getInstance(GDApplication.getAppContext()).getString(KEY, "");
        if (stored == null || stored.length() == 0) {
            return new HashMap<String, String>();
        }
        ObjectInputStream ois = null;
        try {
            byte[] buff = Base64.decode(stored.getBytes(), Base64.DEFAULT);
            ois = new ObjectInputStream(new ByteArrayInputStream(buff));
            return (HashMap<String, String>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<String, String>();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String encodePasswords(HashMap<String, String> passwords) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(passwords);
        oos.close();
        return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
    }

    public void savePasswords(String encoded) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putString(KEY, encoded);
    }
}
