// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), an analytics service Maven Central
// does not serve: events and page times are kept in memory on the device and sent nowhere.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class StatService {
    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<>();
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();
    private static final Map<String, Long> PAGE_TIMES = new HashMap<>();
    private static boolean started;

    private StatService() {
    }

    public static synchronized void start(Context context) {
        started = true;
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        String key = eventId + "|" + label;
        Integer n = EVENT_COUNTS.get(key);
        EVENT_COUNTS.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        PAGE_STARTS.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        if (start != null) {
            Long total = PAGE_TIMES.get(pageName);
            PAGE_TIMES.put(pageName, (total == null ? 0L : total) + SystemClock.elapsedRealtime() - start);
        }
    }
}
