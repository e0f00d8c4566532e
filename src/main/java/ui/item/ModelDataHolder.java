/*
 * Response type whose data field holds an ItemDataModel alongside the BaseResponse fields.
 */
package ui.item;

import app.net.BaseResponse;

public class ModelDataHolder extends BaseResponse {
    public ItemDataModel data;

    public ItemDataModel getData() {
        return this.data;
    }

    public void setData(ItemDataModel model) {
        this.data = model;
    }
}
