/*
 * Holds one CAN frame as captured, imported or shown by the bus view, with plain getters and
 * setters.
 */
package app.can.analyzer;

public class CanMessage {
    /**
     * Hex text, two characters per byte, which the table and saved files split into
     * space-separated pairs.
     */
    private String data;
    private int dlc;
    private String canId;
    /**
     * 0-based index in the bus view's full list, set by addMessage; saved files show it plus one.
     */
    private int lineNumber;
    /**
     * Stored as given; the table shows it plus one.
     */
    private int channel;
    private long timestamp;
    /**
     * 1 is shown as Tx and any other value as Rx; imports use 2 for the latter.
     */
    private int direction;
    private int frameType;

    public String getCanId() {
        return this.canId;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }


    public int getFrameType() {
        return this.frameType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setReserved(int reserved) {

    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getDlc() {
        return this.dlc;
    }

    public void setDlc(int dlc) {
        this.dlc = dlc;
    }

    public String getData() {
        return this.data;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
