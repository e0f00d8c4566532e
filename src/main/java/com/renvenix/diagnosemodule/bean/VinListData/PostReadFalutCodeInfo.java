package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostReadFalutCodeInfo {
	public String system_uid = "";
	public List<ReadDtcInfoListBean> read_dtc_info_list = new ArrayList<ReadDtcInfoListBean>();

	public void setSystem_uid(String system_uid) {
		this.system_uid = system_uid;
	}

	public void setRead_dtc_info_list(List<ReadDtcInfoListBean> read_dtc_info_list) {
		this.read_dtc_info_list = read_dtc_info_list;
	}

	public static class ReadDtcInfoListBean {
		public String calc_id = "";
		public String menu_id = "";
		public String menu_name = "";
		public String read_dtc_type = "";
		public List<PostCmdBean> read_dtc_cmd = new ArrayList<PostCmdBean>();

		public void setCalc_id(String calc_id) {
			this.calc_id = calc_id;
		}

		public void setMenu_id(String menu_id) {
			this.menu_id = menu_id;
		}

		public void setMenu_name(String menu_name) {
			this.menu_name = menu_name;
		}

		public void setRead_dtc_type(String read_dtc_type) {
			this.read_dtc_type = read_dtc_type;
		}

		public void setRead_dtc_cmd(List<PostCmdBean> read_dtc_cmd) {
			this.read_dtc_cmd = read_dtc_cmd;
		}
	}
}
