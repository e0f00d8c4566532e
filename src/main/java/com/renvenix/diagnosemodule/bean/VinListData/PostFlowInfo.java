package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostFlowInfo {
	public String sub_menu_id = "";

	public String getSub_menu_id() {
		return sub_menu_id;
	}
	public String system_uid = "";
	public List<FlowInfoListBean> flow_info_list = new ArrayList<FlowInfoListBean>();

	public void setSystem_uid(String system_uid) {
		this.system_uid = system_uid;
	}

	public void setFlow_info_list(List<FlowInfoListBean> flow_info_list) {
		this.flow_info_list = flow_info_list;
	}

	public void setSub_menu_id(String sub_menu_id) {
		this.sub_menu_id = sub_menu_id;
	}

	public static class FlowInfoListBean {
		public String calc = "";
		public String id = "";
		public String name = "";
		public String unit = "";
		public String value = "";
		public List<PostCmdBean> cmd = new ArrayList<PostCmdBean>();

		public void setCalc(String calc) {
			this.calc = calc;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setCmd(List<PostCmdBean> cmd) {
			this.cmd = cmd;
		}
	}
}
