package abbi.io.abbisdk;

/** Which SDK services run: a bit set built from the flag constants. */
public class ABBIFlags {

    public static final int NONE = 0;
    public static final int CAMPAIGNS = 1;
    public static final int ANALYTICS = 1 << 1;
    public static final int GOALS = 1 << 2;
    public static final int ALL = CAMPAIGNS | ANALYTICS | GOALS;

    private final int value;

    public ABBIFlags(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean has(int flag) {
        return (value & flag) == flag;
    }
}
