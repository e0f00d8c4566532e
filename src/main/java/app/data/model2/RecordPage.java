/*
 * One page of diagnosis records: the record list plus a count kept as a String, so callers must
 * parse it before using it as a number.
 */
package app.data.model2;

import app.net.BaseBean;

import java.util.List;

public class RecordPage extends BaseBean{

    public String count;
    public List<DiagnoseRecord> list;

    public String getCount() {
        return count;
    }

    public List<DiagnoseRecord> getList() {
        return list;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<DiagnoseRecord> list) {
        this.list = list;
    }

}
