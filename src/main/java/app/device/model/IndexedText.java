/*
 * Pairs an int index with a text string; a plain holder that does not extend BaseBean.
 */
package app.device.model;

public class IndexedText {
    public int index;
    public String text;

    public int getIndex() {
        return index;
    }

    public void clearIndex(int index) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
