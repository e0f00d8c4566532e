package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostDataFlowSubInfo {
	public String system_uid = "";
	public List<FlowSubMenuListBean> flow_sub_menu_list = new ArrayList<FlowSubMenuListBean>();

	public void setSystem_uid(String system_uid) {
		this.system_uid = system_uid;
	}

	public void setFlow_sub_menu_list(List<FlowSubMenuListBean> flow_sub_menu_list) {
		this.flow_sub_menu_list = flow_sub_menu_list;
	}

	public static class FlowSubMenuListBean {
		public String flow_num = "";
		public String sub_menu_id = "";
		public String sub_menu_name = "";
		public List<PostCmdBean> flow_enter_cmd = new ArrayList<PostCmdBean>();

		public void setFlow_num(String flow_num) {
			this.flow_num = flow_num;
		}

		public void setSub_menu_id(String sub_menu_id) {
			this.sub_menu_id = sub_menu_id;
		}

		public void setSub_menu_name(String sub_menu_name) {
			this.sub_menu_name = sub_menu_name;
		}

		public void setFlow_enter_cmd(List<PostCmdBean> flow_enter_cmd) {
			this.flow_enter_cmd = flow_enter_cmd;
		}
	}
}
