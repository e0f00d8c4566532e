/*
 * Header for a status view holding title, subtitle and remark strings, with a nested HeaderItem
 * pairing a label with a value. Of all the setters, only the five string setters store state; the
 * int and list setters keep nothing in these classes.
 */
package app.diag.model;

import java.util.List;

public class StatusHeader {

    public String title, subtitle, remark;

    public void setPosition(int position) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<HeaderItem> items) {

    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    /**
     * Pairs a label string with a value string, each stored as given.
     */
    public static class HeaderItem {

        public String label, value;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setWeight(int weight) {

        }

        public void setOffset(int offset) {

        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
