package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, for this run, which soft package of which serial was entered for diagnosis and how
 * (0 local, 3 online), as DiagnoseBusiness2 reports it; the special area's entries apart.
 */
public class DiagHistoryManager {
    private static DiagHistoryManager instance;
    private final List<String[]> records = new ArrayList<>();
    private final List<String[]> areaRecords = new ArrayList<>();

    public static synchronized DiagHistoryManager getInstance() {
        if (instance == null) {
            instance = new DiagHistoryManager();
        }
        return instance;
    }

    public synchronized void record(String serialNo, String softPackageId, int type) {
        records.add(new String[]{serialNo, softPackageId, String.valueOf(type)});
    }

    public synchronized void recordForArea(String serialNo, String softPackageId, int type) {
        areaRecords.add(new String[]{serialNo, softPackageId, String.valueOf(type)});
    }
}
