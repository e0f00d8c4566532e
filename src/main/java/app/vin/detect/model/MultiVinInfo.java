/*
 * Holds the per-system VIN items of one comparison together with its overall result, which the
 * parser sets to 1 when all items matched and to 0 otherwise.
 */
package app.vin.detect.model;

import app.net.BaseBean;

import java.util.List;

public class MultiVinInfo extends BaseBean {
    public List<MultiVinItem> list;
    public String result;


    public MultiVinInfo(List<MultiVinItem> list, String result) {
        this.list = list;
        this.result = result;
    }

    public List<MultiVinItem> getList() {
        return list;
    }

    public String getResult() {
        return result;
    }

    public void setList(List<MultiVinItem> list) {
        this.list = list;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
