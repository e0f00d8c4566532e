/*
 * Holds one rendered text chunk's string and its baseline y coordinate; the x argument is not
 * stored.
 */
package app.report.pdf;

public class TextBlock {

    public float baseline;
    public String text;

    // 只记录基线的y坐标
    public TextBlock(float x, float y) {
        this.baseline = y;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setText(String text) {
        this.text = text;
    }
}
