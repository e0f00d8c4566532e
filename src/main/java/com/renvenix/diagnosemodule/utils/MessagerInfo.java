/*
 * Holds the integer message codes passed between the diagnosis client and service, grouped by
 * prefix into CLIENT_, SERVER_ and SERVICE_, and REMOTE_ families. The class has no behaviour;
 * senders and handlers compare message ints against these values.
 */
package com.renvenix.diagnosemodule.utils;

public class MessagerInfo {
    public static final int CLIENT_InitMessager = 0;

    /**
     * CLIENT_ codes run from 0 to 30 with gaps at 2, 9, 10, 14, 19, 21 and 23, so a new client
     * code can take one of those gaps without clashing.
     */
    public static final int CLIENT_LaunchDiag = 1;
    public static final int CLIENT_FeedbackCmd_Normal = 3;
    public static final int CLIENT_FeedbackCmd_PageDataStream = 4;
    public static final int CLIENT_KeyBack = 5;
    public static final int CLIENT_LaunchDiagWithDevice = 6;
    public static final int CLIENT_LaunchWifi = 7;
    public static final int CLIENT_LaunchRemoteDiag = 8;
    public static final int CLIENT_LaunchAutoConnBluetooth = 11;
    public static final int CLIENT_SendCustomDialog = 12;
    public static final int CLIENT_DiagnoseDatastreamRecord = 13;
    public static final int CLIENT_FeedbackCmd_Mask = 15;
    public static final int CLIENT_DIAGNOSE_LOG_DATA = 16;
    public static final int CLIENT_RemoteDiagCmd_Menu = 17;
    public static final int CLIENT_RemoteDiagCmd_Special = 18;
    public static final int CLIENT_RemoteDiag_Config = 20;
    public static final int CLIENT_RemoteDiag_ScrollPage = 22;
    public static final int CLIENT_FeedbackCmd_BYTEDATA = 24;
    public static final int CLIENT_DEVICE_INFORMATION_CHANGED = 25; // 设备信息变更
    public static final int CLIENT_READ_VIN_BY_OBD = 26;
    public static final int CLIENT_FEEDBACK_INT_DATA = 27;
    public static final int CLIENT_FeedbackData_to_so = 28;
    public static final int CLIENT_FeedbackData_to_DiagSoft = 29;
    public static final int CLIENT_FeedbackData_to_SytevexSoft = 30;

    public static final int REMOTE_FEEDBACK_JSON = 99;

    public static final int REMOTE_VEHICLES_INFO = 101;
    public static final int SERVER_REMOTE_VEHICLES_INFO = 102;
    public static final int WEB_REMOTE_LISTENER = 103;
    public static final int REMOTE_OTHER_MESSAGE = 104;
    public static final int UPDATE_VOLTAGE_SHOW = 108;
    public static final int SETTING_AUTO_CLEAR_DCT = 109;//是否设置自动清除Dtc
    /**
     * 10055 sits far outside the 99 to 109 block used by its neighbours, so any range check over
     * that block would not include it.
     */
    public static final int REMOTE_FEEDBACK_TECH_JSON = 10055;
    public static final int SERVER_WEB_REMOTE_TECH_CMD = 107;

    public static final int SERVER_DIAGNOSE_COMMAND_LOCALSOCKET_SATAE = 105;
    /**
     * These two error-state type values are 1 and 2, and 1 equals CLIENT_LaunchDiag, so the int
     * alone does not tell them apart from client codes.
     */
    public static final int SERVICE_DIAGNOSE_ERROR_STATE_TYPE_2117_VERIFY = 0x01;
    public static final int SERVICE_DIAGNOSE_ERROR_STATE_TYPE_DISCONNECT_STATUS = 0x02;
    public static final int SERVICE_DEVICE_INFORMATION_CHANGED = 57; // 设备信息变更
    public static final int SERVICE_DEVICE_INFORMATION_NOT_QUIT_CAR = 58;
    public static final int SERVICE_DIAGNOSE_ERROR_STATE = 0x6A; //106
    public static final int SERVICE_DiagnoseData = 50;
    public static final int SERVICE_DIAGNOSE_LOG_DATA = 53;
    public static final int SERVICE_RemoteDiagStatus = 51;
    public static final int SERVICE_RemoteDiagExit = 52;
    public static final int SERVICE_RemoteDiagData_Click = 54;
    public static final int SERVICE_RemoteDiag_Config = 55;
    public static final int SERVICE_RemoteDiag_ScrollPage = 56;
    public static final int SERVICE_RemoteDiag_SetValues = 59;
    /**
     * Shares 27 with CLIENT_FEEDBACK_INT_DATA, so one switch statement cannot use both as case
     * labels.
     */
    public static final int EXIT_DIAGNOSE_WITH_HOME_BUTTON = 27;

    /**
     * 0x9100 is 37120 in decimal, well above every other code here.
     */
    public static final int REMOTE_CMD_MESSAGE = 0x9100;

}
