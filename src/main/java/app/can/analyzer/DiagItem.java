package app.can.analyzer;

/**
 * Plain holder for one diagnostic list row; fields are public and also set directly.
 */
public class DiagItem {

    public String text;

    public int count;

    public int status;

    public int sort;

    public int level;

    public int kind;

    public String title;

    public boolean selected;

    public long timestamp;

    /**
     * Channel settings attached to this row; may be null until setDetail is called.
     */
    public ChannelParams detail;

    public String getTitle() {
        return title;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetail(ChannelParams detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Does nothing; the selected flag is changed only through setSelected or the field.
     */
    public void resetSelected(boolean selected) {
    }

    public int getKind() {
        return kind;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ChannelParams getDetail() {
        return detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    /**
     * Does nothing; count is changed only through setCount or the field.
     */
    public void resetCount(int count) {
    }

    public int getStatus() {
        return status;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    // ========== A frame of the CAN send list ==========
    // The send list keeps a frame in the fields above, as CanCommandBuilder reads them: the CAN
    // id in title, the data hex in text, the channel in count, the type code in level, the data
    // length in sort, the channel settings in detail and the send time in timestamp.

    /** How many times the frame is sent. */
    public int sendTimes;

    /** Time between two sends of the frame, in ms. */
    public int sendFrame;

    public int index;

    public boolean enabled;

    public String getCanId() {
        return title;
    }

    public void setCanId(String canId) {
        this.title = canId;
    }

    public String getData() {
        return text;
    }

    public void setData(String data) {
        this.text = data;
    }

    public int getChannel() {
        return count;
    }

    public void setChannel(int channel) {
        this.count = channel;
    }

    public int getCanType() {
        return level;
    }

    public void setCanType(int canType) {
        this.level = canType;
    }

    public int getDataLength() {
        return sort;
    }

    public void setDataLength(int dataLength) {
        this.sort = dataLength;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public void setChannelParams(ChannelParams params) {
        this.detail = params;
    }

    public void setSendTime(long sendTime) {
        this.timestamp = sendTime;
    }

    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    public int getSendCount() {
        return sendTimes;
    }

    public int getSendFrame() {
        return sendFrame;
    }

    public void setSendFrame(int sendFrame) {
        this.sendFrame = sendFrame;
    }

    public int getInterval() {
        return sendFrame;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Protocol of the channel the frame goes out on. */
    public CanProtocolType getType() {
        return detail != null ? detail.getProtocol() : null;
    }
}
