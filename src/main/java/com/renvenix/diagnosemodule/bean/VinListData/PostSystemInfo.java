package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostSystemInfo {
	public List<PostCmdBean> sys_enter_cmd = new ArrayList<PostCmdBean>();
	public List<PostCmdBean> sys_out_cmd = new ArrayList<PostCmdBean>();
	public List<PostCmdBean> ver_enter_cmd = new ArrayList<PostCmdBean>();
	public List<PostCmdBean> clean_dtc_cmd = new ArrayList<PostCmdBean>();

	public void setSys_enter_cmd(List<PostCmdBean> sys_enter_cmd) {
		this.sys_enter_cmd = sys_enter_cmd;
	}

	public void setSys_out_cmd(List<PostCmdBean> sys_out_cmd) {
		this.sys_out_cmd = sys_out_cmd;
	}

	public void setVer_enter_cmd(List<PostCmdBean> ver_enter_cmd) {
		this.ver_enter_cmd = ver_enter_cmd;
	}

	public void setClean_dtc_cmd(List<PostCmdBean> clean_dtc_cmd) {
		this.clean_dtc_cmd = clean_dtc_cmd;
	}
}
