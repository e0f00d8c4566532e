package zenlaNo1.bottomContainer;

import android.content.Context;
import android.content.res.Resources;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.AppConstants;

/**
 * The face (emoticon) sets of the chat input. Each set is a name array; an item is a map of
 * "name" and "value" (the drawable of that name), taken for an inclusive index range that may run
 * past the end of the set. A face travels in a message as "[name]".
 */
public class FaceData {

    public static ArrayList<Map<String, Object>> getYellowFaces(int start, int end) {
        return faces(names(R.array.face_name), start, end);
    }

    public static ArrayList<Map<String, Object>> getGooseFaces(int start, int end) {
        return faces(names(R.array.face_goose_name), start, end);
    }

    public static ArrayList<Map<String, Object>> getGayFaces(int start, int end) {
        return faces(names(R.array.face_gay_name), start, end);
    }

    public static ArrayList<Map<String, Object>> getCarFaces(int start, int end) {
        return faces(names(R.array.face_car_name), start, end);
    }

    /** The rabbit set is the one named face_rabbit_name; without it the set is empty. */
    public static ArrayList<Map<String, Object>> getRabbitFaces(int start, int end) {
        Context context = AppConstants.context;
        int id = context.getResources().getIdentifier("face_rabbit_name", "array", context.getPackageName());
        return faces(id == 0 ? new String[0] : names(id), start, end);
    }

    /** The shown names of the gay set for the same range. */
    public static ArrayList<String> getGayDescriptions(int start, int end) {
        String[] names = names(R.array.face_gay_name);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = Math.max(0, start); i <= end && i < names.length; i++) {
            list.add(names[i]);
        }
        return list;
    }

    public static String getFaceValue(String name) {
        return "[" + name + "]";
    }

    public static String[] names(int arrayId) {
        return AppConstants.context.getResources().getStringArray(arrayId);
    }

    public static ArrayList<Map<String, Object>> faces(String[] names, int start, int end) {
        Context context = AppConstants.context;
        Resources res = context.getResources();
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = Math.max(0, start); i <= end && i < names.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", names[i]);
            item.put("value", res.getIdentifier(names[i], "drawable", context.getPackageName()));
            list.add(item);
        }
        return list;
    }
}
