/*
 * Reply model whose data holds a list of CarSeriesItem, alongside the BaseResponse fields.
 */
package app.shop.model;

import app.net.BaseResponse;

import java.util.List;
import app.base.pro.module.shop.model.CarSeriesItem;

public class ShopListResponse extends BaseResponse {
	public List<CarSeriesItem> data;

	public List<CarSeriesItem> getData() {
		return data;
	}

	public void setData(List<CarSeriesItem> data) {
		this.data = data;
	}
}
