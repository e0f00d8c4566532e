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
}
