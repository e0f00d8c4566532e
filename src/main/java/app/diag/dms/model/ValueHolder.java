/*
 * Wraps one mutable String value, which is null until set.
 */
package app.diag.dms.model;

public class ValueHolder {

    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
