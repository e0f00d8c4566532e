/*
 * Title and value pair for one sensing entry, built by SensingReport.getSensingList.
 */
package app.eltabex.model;

import app.net.BaseBean;

public class SensingItem extends BaseBean {
    public String title;
    public String value;
    public boolean isCustomize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCustomize() {
        return isCustomize;
    }

    public void setCustomize(boolean customize) {
        isCustomize = customize;
    }

    /**
     * Produces a bold title, a space, the value and a line break; title A and value B give
     * <b>A</b> B<br>. A null part is written as null, and isCustomize has no effect on the output.
     */
    public String getHtmlText() {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>")
                .append(title).append("</b> ")
                .append(value).append("<br>");
        return builder.toString();
    }
}
