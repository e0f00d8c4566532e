/*
 * Server response that carries a list of named items as its data; toString prints the list through
 * each element's own toString, or "null" when unset.
 */
package app.data.model2;

import app.net.BaseResponse;

import java.util.List;

public class SalePersonResponse extends BaseResponse {

    public List<NamedItem> data;

    public List<NamedItem> getData() {
        return data;
    }

    public void setData(List<NamedItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SalePersonResponse{" +
                "data=" + data +
                '}';
    }

}
