package app.core.diag.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Java serialization to and from Base64 text, for values kept in the settings store (such as
 * the list of user names that logged in).
 */
public class SerializeUtil {

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.close();
        return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
    }

    public static Object deserialize(String text) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
        Object object = ois.readObject();
        ois.close();
        return object;
    }
}
