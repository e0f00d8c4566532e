package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostVerInfo {
	public String system_uid = "";
	public List<VersionInfoListBean> version_info_list = new ArrayList<VersionInfoListBean>();

	public void setSystem_uid(String system_uid) {
		this.system_uid = system_uid;
	}

	public void setVersion_info_list(List<VersionInfoListBean> version_info_list) {
		this.version_info_list = version_info_list;
	}

	public static class VersionInfoListBean {
		public String calc = "";
		public String id = "";
		public String name = "";
		public String type = "";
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

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setCmd(List<PostCmdBean> cmd) {
			this.cmd = cmd;
		}
	}
}
