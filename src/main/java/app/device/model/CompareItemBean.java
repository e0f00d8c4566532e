/*
 * Holds a title with a base value and a compare value, all strings. Equality and hashing use only
 * the title, so sets and maps treat items with the same title as one entry, whatever their values.
 */
package app.device.model;

import app.net.BaseBean;

public class CompareItemBean extends BaseBean {
    public String title;
    public String BaseValue;
    public String compareValue;

    public String getBaseValue() {
        return BaseValue;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public String getTitle() {
        return title;
    }

    public void setBaseValue(String baseValue) {
        BaseValue = baseValue;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompareItemBean)) return false;

        CompareItemBean that = (CompareItemBean) o;

        // Example: two items titled "RPM" with values "800" and "900" are equal; two null titles
        // are also equal; the match is case-sensitive.
        return getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the title alone, or gives 0 for a null title, in step with equals.
        return getTitle() != null ? getTitle().hashCode() : 0;
    }
}
