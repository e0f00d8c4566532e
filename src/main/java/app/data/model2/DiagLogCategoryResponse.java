/*
 * Server response that carries the list of diagnostic log categories in addition to the base
 * response fields; the list is a public field, also reached through a plain getter and setter.
 */
package app.data.model2;

import app.net.BaseResponse;

import java.util.List;

/**
 * 诊断中心 诊断日志信息 服务端返回实体类
 */
public class DiagLogCategoryResponse extends BaseResponse {
    /**
     * 返回诊断日志分类集合
     */
    public List<DiagLogCategory> diagLogCategoryDTOList;

    public List<DiagLogCategory> getDiagLogCategoryDTOList() {
        return diagLogCategoryDTOList;
    }

    public void setDiagLogCategoryDTOList(
            List<DiagLogCategory> diagLogCategoryDTOList) {
        this.diagLogCategoryDTOList = diagLogCategoryDTOList;
    }

}
