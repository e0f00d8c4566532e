/*
 * Carries a list of GuideHistory in data on top of BaseResponse; the getter returns the stored
 * list, which is null until set.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class ItemListResponse extends BaseResponse {

    public static final long serialVersionUID = -2407217813289095599L;


    public List<GuideHistory> data;

    public List<GuideHistory> getData() {
        return data;
    }

    public void setData(List<GuideHistory> data) {
        this.data = data;
    }
}
