/*
 * Server response that wraps a single diagnostic log detail alongside the base response fields;
 * the detail stays null until it is set.
 */
package app.data.model2;

import app.net.BaseResponse;

/**
 * 服务端响应，返回诊断日志详情数据实体类
 */
public class DiagLogDetailResponse extends BaseResponse {

	public static final long serialVersionUID = 3795332412073562483L;
	/**
	 * 返回数据
	 */
	public DiagLogDetail diagLogDetailDTO;

	public DiagLogDetail getDiagLogDetailDTO() {
		return diagLogDetailDTO;
	}

	public void setDiagLogDetailDTO(DiagLogDetail diagLogDetailDTO) {
		this.diagLogDetailDTO = diagLogDetailDTO;
	}

}
