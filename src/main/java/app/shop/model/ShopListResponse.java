package app.shop.model;

import app.net.BaseResponse;

import java.util.List;
import app.user.model.ShopInfo;

public class ShopListResponse extends BaseResponse {
	public List<ShopInfo> data;

	public List<ShopInfo> getData() {
		return data;
	}

	public void setData(List<ShopInfo> data) {
		this.data = data;
	}
}
