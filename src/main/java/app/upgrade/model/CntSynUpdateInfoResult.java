/*
 * Response holder that adds a list of CntSynUpdateInfo records to BaseResponse through a plain
 * getter and setter.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * @Description 拉取升级内容返回类
 *
 */
public class CntSynUpdateInfoResult extends BaseResponse {

    public List<CntSynUpdateInfo> cntSynUpdateInfoDTO;

    public List<CntSynUpdateInfo> getCntSynUpdateInfoDTO() {
        return cntSynUpdateInfoDTO;
    }

    public void setCntSynUpdateInfoDTO(List<CntSynUpdateInfo> cntSynUpdateInfoDTO) {
        this.cntSynUpdateInfoDTO = cntSynUpdateInfoDTO;
    }

}
