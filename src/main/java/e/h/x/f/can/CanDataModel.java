package e.h.x.f.can;

/**
 * One row of the CAN send/receive page: a frame to send (CAN id, data bytes, how many times and
 * at which frame interval, on which pins and baud rate, with the CAN ids its answers come in
 * between) or a frame that was sent or received while listening.
 */
public class CanDataModel {
    public long canId;
    public byte[] io;
    public byte baudRate;
    public byte[] sendData;
    public byte[] receiveData;
    public boolean isReceiveData;
    public long highReceiveCanId;
    public long lowReceiveCanId;
    public int count;
    public int frame;
    public boolean checked;

    public long getCanId() {
        return canId;
    }

    public void setCanId(long canId) {
        this.canId = canId;
    }

    public byte[] getIo() {
        return io;
    }

    public void setIo(byte[] io) {
        this.io = io;
    }

    public byte getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(byte baudRate) {
        this.baudRate = baudRate;
    }

    public byte[] getSendData() {
        return sendData;
    }

    public void setSendData(byte[] sendData) {
        this.sendData = sendData;
    }

    public byte[] getReceiveData() {
        return receiveData;
    }

    public void setReceiveData(byte[] receiveData) {
        this.receiveData = receiveData;
    }

    /** Whether the row is a received frame (else one that was sent). */
    public boolean isReceiveData() {
        return isReceiveData;
    }

    public void setReceiveData(boolean isReceiveData) {
        this.isReceiveData = isReceiveData;
    }

    public long getHighReceiveCanId() {
        return highReceiveCanId;
    }

    public void setHighReceiveCanId(long highReceiveCanId) {
        this.highReceiveCanId = highReceiveCanId;
    }

    public long getLowReceiveCanId() {
        return lowReceiveCanId;
    }

    public void setLowReceiveCanId(long lowReceiveCanId) {
        this.lowReceiveCanId = lowReceiveCanId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
