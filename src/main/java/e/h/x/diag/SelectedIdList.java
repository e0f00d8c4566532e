package e.h.x.diag;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the requests and functions that are running now (e.g. 10000 and 600017 while a
 * download or activation is under way); screens check it before starting another.
 */
public class SelectedIdList {

    private static final Set<Integer> ids = new HashSet<Integer>();

    public static synchronized void addId(int id) {
        ids.add(id);
    }

    public static synchronized void removeId(int id) {
        ids.remove(id);
    }

    public static synchronized boolean containsId(int id) {
        return ids.contains(id);
    }

    public static boolean contains(int id) {
        return containsId(id);
    }

    public static boolean isSelected(int id) {
        return containsId(id);
    }
}
