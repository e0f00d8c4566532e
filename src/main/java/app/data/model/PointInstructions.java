/*
 * Holds a title, a description and an int drawable id, with constructors for no fields, all three,
 * or the description and id only.
 */
package app.data.model;

import app.net.BaseBean;

public class PointInstructions extends BaseBean {
    public String title;
    public String des;
    public int drawableId;

    public PointInstructions() {
    }

    public PointInstructions(String title, String des, int drawableId) {
        this.title = title;
        this.des = des;
        this.drawableId = drawableId;
    }

    /**
     * Leaves title null, so callers of getTitle must handle null for objects built this way.
     */
    public PointInstructions(String des, int drawableId) {
        this.des = des;
        this.drawableId = drawableId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only des and drawableId; title is left out.
     */
    @Override
    public String toString() {
        return "PointInstructions{" +
                "des='" + des + '\'' +
                ", drawableId=" + drawableId +
                '}';
    }
}
