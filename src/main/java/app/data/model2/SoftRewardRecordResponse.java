/*
 * Server response that wraps one software reward record as its payload next to the base response
 * fields; the record is null until set.
 */
package app.data.model2;

import app.net.BaseResponse;

/**
 * 诊断中心 
 * 服务端返回实体类
 */
public class SoftRewardRecordResponse extends BaseResponse {

	public static final long serialVersionUID = 3795342412033562433L;
	/**
	 * 返回数据模型
	 */
	public DiagSoftRewardRecord diagSoftRewardRecordDTO;

	public DiagSoftRewardRecord getDiagSoftRewardRecordDTO() {
		return diagSoftRewardRecordDTO;
	}

	public void setDiagSoftRewardRecordDTO(
			DiagSoftRewardRecord diagSoftRewardRecordDTO) {
		this.diagSoftRewardRecordDTO = diagSoftRewardRecordDTO;
	}

}
