/*
 * Holds a version string, an int type and a MenuList payload, with plain accessors and no logic.
 */
package app.diag.model;

import app.net.BaseBean;

public class InterfaceModel extends BaseBean {

    public String ver;
    public int type;
    public MenuList data;

    public MenuList getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getVer() {
        return ver;
    }

    public void setData(MenuList data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Builds its text from ver, type and data, so the data part comes from MenuList's own
     * toString, or "null" when data is null.
     */
    @Override
    public String toString() {
        return "InterfaceModel{" +
                "ver='" + ver + '\'' +
                ", type=" + type +
                ", data=" + data +
                '}';
    }
}
