/*
 * Declares the operations a screen provides so recognised voice commands can drive it. These cover
 * generic lookup by command ID, confirm and delete, page jumps, entering systems, models and
 * diagnosis flows, report handling, selection, chart and recording views, printing, refresh, help
 * and fault-code clearing. Methods returning boolean, int, String or SpeechResult report an
 * outcome to the caller, while the void ones only trigger the action.
 */
package app.speech.command;

import app.speech.result.SpeechResult;

public interface SpeechCommandHandler {
    SpeechResult speechCMD(int cmdID);

    boolean speechComfirm();

    int speechDelete();

    // 根据页码跳转
    boolean speechViewPageByNum(int pageNum);

    boolean speechDeleteSth(String itemName);

    boolean speechDownLoadSoft(String softName);

    // 前往某一个系统
    String speechEnterSystem(String systemName);

    // AI诊断
    void speechGotoAiDiagnose();

    SpeechResult speechGotoTraditionDiagnose(String vechicleModelName);

    // 返回到Home
    void speechGotoHome();

    // 返回前一页面
    void speechGotoPrepage();

    // 生成报告
    void speechCreateReport();

    // 退出诊断
    void speechExitDiagnose();

    // 保存报告
    void speechSaveReport();

    // 分享报告
    boolean speechShareReport();

    // 全选
    void speechSelectAll();

    // 全不选
    void speechUnSelect();

    // 对比
    void speechCombination();

    // 曲线
    void speechGraphic();

    // 录像
    void speechRecord();

    // 数值图
    void speechValue();

    // 打印
    void speechPrintInfo();

    // 刷新
    void speechRefresh();

    void speechHelp();

    String speechGotoModel(String modelName);

    void speechGotoRepairReport();

    void speechClearFaultCode();
}
