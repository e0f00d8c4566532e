/*
 * Response carrying fault-code help content as a string together with a type string naming its
 * kind.
 */
package app.diag.model;

import app.net.BaseResponse;

/**
 * 故障码帮助
 */
public class DtcHelp extends BaseResponse {

    /**
     * These type values are static but not final, so an assignment anywhere would change them for
     * every reader.
     */
    public static String VEDIO = "vedio";//视频
    public static String PDF = "pdf";//pdf
    public static String TXT = "txt";//文件

    //帮助信息数据
    public String dtcHelpData = "";
    //帮助信息类型  vedio/pdf/txt
    public String dtcHelpType = "";


    public String getDtcHelpData() {
        return dtcHelpData;
    }

    public String getDtcHelpType() {
        return dtcHelpType;
    }

    public void setDtcHelpData(String dtcHelpData) {
        this.dtcHelpData = dtcHelpData;
    }

    public void setDtcHelpType(String dtcHelpType) {
        this.dtcHelpType = dtcHelpType;
    }
}
