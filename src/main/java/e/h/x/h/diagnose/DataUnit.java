package e.h.x.h.diagnose;

/**
 * One battery data item of DataUnits: its id as the device reports it, the string resource of its
 * name and its unit text.
 */
public class DataUnit {

    private final int id;
    private final int nameResId;
    private final String unit;

    public DataUnit(int id, int nameResId, String unit) {
        this.id = id;
        this.nameResId = nameResId;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getUnit() {
        return unit;
    }
}
