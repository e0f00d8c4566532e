package app.diag.model;

import java.util.List;

/**
 * One system of a merged report as its JSON entry holds it: a title, a subtitle, a remark and the
 * rows (label, value, weight, offset). Filled by Gson from the report's merged JSON.
 */
public class ReportSystemEntry {

    public String title;
    public String subtitle;
    public String remark;
    public List<Row> items;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public List<Row> getItems() {
        return items;
    }

    public static class Row {

        public String label;
        public String value;
        public int weight;
        public int offset;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public int getWeight() {
            return weight;
        }

        public int getOffset() {
            return offset;
        }
    }
}
