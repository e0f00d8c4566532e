/*
 * Reply model that carries a ShopRemindData in data alongside the BaseResponse fields. Its
 * toString labels it getShopStatisticResponse.
 */
package app.shop.model;

import app.net.BaseResponse;

public class ShopStatisticResponse extends BaseResponse {
	public static final long serialVersionUID = 1L;

	public ShopRemindData data;

	public ShopRemindData getData() {
		return data;
	}

	public void setData(ShopRemindData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "getShopStatisticResponse [data=" + data + "]";
	}

}
