/*
 * Holds one selectable option: a display label, the value it stands for, and a checked flag, with
 * setChecked as its only setter.
 */
package app.report.ait;

public class ReportItem {
    public String value;
    public String label;
    public boolean checked;

    public ReportItem(String label, String value, boolean checked) {
        this.label = label;
        this.checked = checked;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isChecked() {
        return checked;
    }
}
