package app.device.model;

/**
 * One ADAS calibration function: its name and its position, which the command to the engine
 * carries (0x80 + pos).
 */
public class CalibrationItem {
    public String name;
    public int pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
