package app.car.status;

/**
 * One action test of a history record: its name and the result it gave.
 */
public class DtcStatusItem {
    public String name;
    public String result;

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }
}
