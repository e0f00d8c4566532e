/*
 * Server response that carries the diagnostic log history list in addition to the base response
 * fields; the list is null until the setter or other code assigns it.
 */
package app.data.model2;

import app.net.BaseResponse;

import java.util.List;

/**
 * 诊断中心 
 * 诊断日志信息  
 * 服务端返回实体类
 */
public class DiagLogListResponse extends BaseResponse {

	public static final long serialVersionUID = 1797434073924686611L;
	/**
	 * 数据模型
	 */
	public List<DiagLogHistoryInfo> diagLogBasicDTOList;

	public List<DiagLogHistoryInfo> getDiagLogBasicDTOList() {
		return diagLogBasicDTOList;
	}

	public void setDiagLogBasicDTOList(
			List<DiagLogHistoryInfo> diagLogBasicDTOList) {
		this.diagLogBasicDTOList = diagLogBasicDTOList;
	}

}
