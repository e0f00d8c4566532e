package com.renvenix.diagnosemodule.bean.VinListData;

public class PostFlowInfo {
	public String sub_menu_id = "";

	public String getSub_menu_id() {
		return sub_menu_id;
	}
}
