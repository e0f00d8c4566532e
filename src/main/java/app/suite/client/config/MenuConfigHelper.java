package app.suite.client.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.net.HomeItem;

/** The home menu's settings files in the config folder, and the order of its items by their time. */
public class MenuConfigHelper {

    private static final Comparator<HomeItem> BY_TIME = new Comparator<HomeItem>() {
        @Override
        public int compare(HomeItem a, HomeItem b) {
            long ta = a.getTime() == null ? 0L : a.getTime();
            long tb = b.getTime() == null ? 0L : b.getTime();
            return ta < tb ? -1 : (ta == tb ? 0 : 1);
        }
    };

    /** The text of the file name in dir; "" when it is missing or cannot be read. */
    public static String readTextFile(String dir, String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** Oldest first; an item with no time counts as the oldest. */
    public static void sortByDate(List<? extends HomeItem> items) {
        Collections.sort(items, BY_TIME);
    }

    /** Newest first. */
    public static void sortByDateDesc(List<? extends HomeItem> items) {
        Collections.sort(items, Collections.reverseOrder(BY_TIME));
    }
}
