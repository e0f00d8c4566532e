/*
 * Holds one free-text info string, set through setInfo or the public field.
 */
package app.diag.model;

public class OtherInfo {

    public void setInfo(String info) {
        this.info = info;
    }

    public String info;
}
