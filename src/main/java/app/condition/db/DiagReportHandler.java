/*
 * Handles save and query requests from the diagnostic side and answers each one with a byte frame
 * sent through DiagnoseController.sendData under the "82" tag. A save request builds a
 * ConditionDataInfo from the current CarInfo. It copies a data file into the package's storage
 * folder when the data is a file, uploads the record, stores it through ConditionDbManager and
 * reports the stored path. A query request first looks up local data by the default conditions,
 * then by the online conditions over the network. It replies with the found content, a downloaded
 * file path, an error code or an empty reply. Keyword and condition lookups run separately through
 * RequestBase's background request and reach a ResultCallback.
 */
package app.condition.db;

import android.app.Activity;
import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.ui.dialog2.LoadingDialogUtil;
import app.selsaza.LocaleCharset;
import app.net.RequestBase;
import app.util5.CarInfo;
import app.can.host.DiagnoseController;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.log.LogUtils;
import app.download.exception.RequestException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 诊断给的查询条件处理类
 */
public class DiagReportHandler extends RequestBase {

    /**
     * Replaced on every handleRequest call; the upload callback reads this field when it fires,
     * not a local copy.
     */
    public ConditionDataInfo reportRecord;
    public DiagnoseController sender;
    public EcuProgramManager reportManager;
    public ArrayList<EcuInfo> conditions;
    /**
     * These five fields carry the parameters of the latest startKeywordQuery or
     * startConditionQuery call into doInBackground and onSuccess/onFailure, which read them later
     * on another step.
     */
    public String packageId;
    public int functionType;
    public int pageSize;
    public String keyword;
    public ResultCallback callback;


    public DiagReportHandler(Context context, DiagnoseController sender) {
        super(context);
        this.context = context;
        this.sender = sender;
        reportManager = new EcuProgramManager(context);
    }

    /**
     * 将bead list转EcuInfo
     *
     * @param arrCondition
     * @return
     */
    public final ArrayList<EcuInfo> buildConditions(ArrayList<BasicConditionBean> arrCondition) {

        // Never returns null: null or empty input yields an empty list. Each kept entry maps sn to
        // code and its default string to label.
        ArrayList<EcuInfo> conditions = new ArrayList<EcuInfo>();
        if (arrCondition != null && arrCondition.size() > 0) {
            for (int i = 0; i < arrCondition.size(); i++) {
                BasicConditionBean condition = arrCondition.get(i);
                if (TextUtils.isEmpty(condition.getStrDefault())) {
                    //需要存在默认值
                    continue;
                }
                EcuInfo info = new EcuInfo();
                info.setCode(condition.getSn());
                info.setLabel(condition.getStrDefault());
                conditions.add(info);
            }
        }
        return conditions;
    }

    /**
     * 诊断查询，返回无数据和相应码
     */
    public void createHttpClient() {

        // Sends a fixed five-byte frame: 0x00, a big-endian length field of 0x0001 in bytes 1–2,
        // then two zero bytes. Callers use it whenever no data can be found.
        LogUtils.info("devlog", "******反馈给诊断的数据MESSAGE 为空**********");
        byte[] buff = new byte[5];
        buff[0] = (byte) 0x00;
        buff[1] = (byte) (0x00 >> 8 & 0xFF);
        buff[2] = (byte) (0x01 & 0xFF);
        buff[3] =  (byte)0x00;
        buff[4] = (byte) 0x00;
        LogUtils.info("devlog", "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(buff) + " len:" + buff.length);
        sender.sendData("82", buff);
    }

    /**
     * 接收车端指令处理
     *
     * @param basicData
     */
    public void handleRequest(BasicSaveAndQueryWithConditionBean basicData) {
        // Sub-type 0x01 takes the save path; every other value is treated as a query.
        int command = basicData.getSubType();
        CarInfo mCarInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String packageId = mCarInfo.getPackageId();
        // A fresh record is made even for queries, but only the save branch fills and stores it.
        reportRecord = new ConditionDataInfo();
        if (command == 0x01) {
            int dataType = basicData.getDataType();//文件还是指令
            String dataInfo = basicData.getDataInfo();
            if (dataInfo == null) {
                // With no data there is nothing to store, so the caller gets a result-code frame
                // with code 0 and nothing is uploaded or saved.
                sendResultCode(0);
                LogUtils.error("devlog", "诊断给的数据异常（数据存储类型 无数据），做返回处理!");
                return;
            }

            reportRecord.setPackage_id(packageId);
            reportRecord.setSerial_number(mCarInfo.getSerialNo());
            reportRecord.setVin(mCarInfo.getVin());
            reportRecord.setBrand(mCarInfo.getCar_series());
            reportRecord.setModel(mCarInfo.getModel());
            reportRecord.setYear(mCarInfo.getYear());
            reportRecord.setData_type("" + dataType);
            // Seconds since the epoch, kept as a string. The same value later becomes part of the
            // saved file name.
            reportRecord.setCreate_time("" + System.currentTimeMillis() / 1000);
            reportRecord.setFunction_type("" + basicData.getFunctionType());
            //存储诊断数据-文件,需拷贝到数据保存目录
            if (isFileType(dataType)) {
                // The second argument of buildFilePath is true here, matching the true passed to
                // getDataInfoFilePath below, so the folder made here should be the one the copy
                // lands in.
                String savePath = ConditionDbManager.buildFilePath(packageId, true);
                File saveFile = new File(savePath);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                // A name without a dot after the last slash is kept whole with an empty suffix.
                int slashIndex = dataInfo.lastIndexOf("/");
                int dotIndex = dataInfo.lastIndexOf(".");
                if (dotIndex <= slashIndex) {
                    dotIndex = dataInfo.length();
                }
                // Example: "/sd/log.txt" gives slashIndex 3 and dotIndex 7, so the suffix is
                // ".txt" and the stored name is "log_" plus the create time plus ".txt".
                String suffix = dataInfo.substring(dotIndex);
                //保存文件名 原文件名_时间戳.后缀名
                String fileName = dataInfo.substring(slashIndex + 1,
                        dotIndex) + "_" + reportRecord.getCreate_time();
                reportRecord.setData_info(fileName + suffix);
                LogUtils.info("devlog", "无界面 文件保存的路径是:" + reportRecord.getDataInfoFilePath(true));
                // A failed copy is only logged. The record is still uploaded, saved and reported
                // with the new path.
                if (putParam(dataInfo, reportRecord.getDataInfoFilePath(true))) {
                    LogUtils.info("devlog", "文件拷贝成功~");
                } else {
                    LogUtils.error("devlog", "文件拷贝失败~");
                }
            } else {
                //存储数据到数据库
                reportRecord.setData_info(dataInfo);
            }

            //添加查询条件
            ArrayList<BasicConditionBean> arrCondition = basicData.getArrCondition();
            // A non-empty list whose entries all lack defaults still reaches the upload, with no
            // conditions set on the record.
            if (arrCondition != null && arrCondition.size() > 0) {
                for (int i = 0; i < arrCondition.size(); i++) {
                    BasicConditionBean condition = arrCondition.get(i);
                    if (TextUtils.isEmpty(condition.getStrDefault())) {
                        //需要存在默认值
                        continue;
                    }
                    reportRecord.setConditionInfo(condition.getSn(), condition.getStrDefault());
                }
                // The database save and the reply to the diagnostic side both wait for the upload
                // to finish. The upload result only sets the record's upload flag, so the record
                // is saved whether or not the upload succeeded.
                reportManager.uploadData(reportRecord, new EcuProgramManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        reportRecord.setUpload(result);
                        ConditionDbManager.getInstance(context).saveCondition(reportRecord);
                        //文件指令需要添加数据头，发送给诊断
                        extractAction(reportRecord.getDataInfoFilePath(true));
                    }
                });
            } else {
                LogUtils.error("devlog", "诊断给的数据异常（无条件列表），做返回处理!");
                sendResultCode(0);
            }
        } else {
            // A non-empty soft ID overrides the car's package ID for this query only.
            if (!TextUtils.isEmpty(basicData.getSoftID())) {
                packageId = basicData.getSoftID();
                LogUtils.error("devlog", "无界面查询从诊断信息获取的软件包ID:" + packageId);
            }
            // Trace of the two flags: if default conditions exist, isUseOnline becomes false.
            // isUseDefault stays true only if the local lookup finds nothing. Then the online
            // conditions go to the network, or, if there are none, the no-data reply is sent. With
            // neither kind of condition, both flags stay true, and the local lookup at the end
            // runs with the empty list before falling back to the network.
            boolean isUseDefault = true;
            boolean isUseOnline = true;

            ArrayList<EcuInfo> conditions = buildConditions(basicData.getArrCondition());
            if (conditions.size() > 0) {
                //有默认条件 先使用默认值查询查询数据
                ArrayList<ConditionDataInfo> data = ConditionDbManager.getInstance(context).queryConditionData(packageId,
                        basicData.getFunctionType(), conditions);
                LogUtils.info("devlog", "查询结果:" + data.size());
                if (data.size() > 0) {
                    ConditionDataInfo info = data.get(0);
                    // For file records the full local path is sent rather than the stored name;
                    // signParams then copies that file to a temporary name.
                    if (info.isCmdFile()) {
                        signParams(info.getDataInfoFilePath(true));
                    } else {
                        signParams(info.getData_info());
                    }
                    isUseDefault = false;
                }
                // If default conditions exist but match nothing, the no-condition branch below is
                // skipped, so with no online conditions either the no-data reply is sent.
                isUseOnline = false;
            }

            if (isUseDefault) {
                //默认条件未获取到数据，使用在线查询条件重新查询
                conditions = buildConditions(basicData.getArrOnlineCondition());
                if (conditions.size() > 0) {
                    LogUtils.error("devlog", "诊断给的无默认条件查询不到对应的值,开启网络查询");
                    // The context must be an Activity here, or the cast throws. The request asks
                    // for page 1 with 10 entries, and only the first entry returned is used.
                    reportManager.loadConditionData((Activity) context, packageId, basicData.getFunctionType(), 1, 10, conditions, new EcuProgramManager.ConditionCallback() {
                        @Override
                        public void onDataLoaded(ProgramDataResponse result) {
                            // Reply rules: a null response or an empty data list gets the no-data
                            // frame. A non-zero response code is forwarded through sendErrorCode.
                            // A file entry with a download URL is downloaded first, and an empty
                            // download path also gets the no-data frame.
                            if (result != null) {
                                if (result.getCode() != 0) {
                                    sendErrorCode(result.getCode());
                                    return;
                                }
                                if (result != null && result.getData() != null && result.getData().size() > 0) {
                                    ConditionDataInfo info = result.getData().get(0);
                                    if (info.isCmdFile() && !TextUtils.isEmpty(info.getDown_load_url())) {
                                        reportManager.downloadFile(info.getDown_load_url(), info.getData_info(), new EcuProgramManager.DownloadCallback() {
                                            @Override
                                            public void onDownloaded(String filePathName) {
                                                if (!TextUtils.isEmpty(filePathName)) {
                                                    signParams(filePathName);
                                                } else {
                                                    createHttpClient();
                                                }
                                            }
                                        });
                                    } else {
                                        signParams(result.getData().get(0).getData_info());
                                    }
                                } else {
                                    createHttpClient();
                                }
                            } else {
                                createHttpClient();
                            }
                        }
                    });
                    // Setting isUseOnline to false keeps the block below from querying again while
                    // the network request is pending.
                    isUseOnline = false;
                } else if (!isUseOnline) {
                    createHttpClient();
                }
            }

            if (isUseOnline) {
                //使用无条件查询 无条件了需网络获取数据
                ArrayList<ConditionDataInfo> data = ConditionDbManager.getInstance(context).queryConditionData(packageId,
                        basicData.getFunctionType(), conditions);
                LogUtils.info("devlog", "无条件查询 查询结果:" + data.size());
                if (data.size() > 0) {
                    ConditionDataInfo info = data.get(0);

                    if (info.isCmdFile()) {
                        signParams(info.getDataInfoFilePath(true));
                    } else {
                        signParams(info.getData_info());
                    }
                } else {
                    //本地未查询数据 网络获取
                    reportManager.loadConditionData((Activity) context, packageId, basicData.getFunctionType(), 1, 10, conditions, new EcuProgramManager.ConditionCallback() {
                        @Override
                        public void onDataLoaded(ProgramDataResponse result) {
                            if (result != null) {
                                if (result.getCode() != 0) {
                                    sendErrorCode(result.getCode());
                                    return;
                                }
                                if (result != null && result.getData() != null && result.getData().size() > 0) {
                                    ConditionDataInfo info = result.getData().get(0);
                                    if (info.isCmdFile() && !TextUtils.isEmpty(info.getDown_load_url())) {
                                        reportManager.downloadFile(info.getDown_load_url(), info.getData_info(), new EcuProgramManager.DownloadCallback() {
                                            @Override
                                            public void onDownloaded(String filePathName) {
                                                if (!TextUtils.isEmpty(filePathName)) {
                                                    signParams(filePathName);
                                                } else {
                                                    createHttpClient();
                                                }
                                            }
                                        });
                                    } else {
                                        signParams(result.getData().get(0).getData_info());
                                    }
                                } else {
                                    createHttpClient();
                                }
                            } else {
                                createHttpClient();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * 文件存储上传后，将文件路径反馈给诊断
     *
     * @param filePathName
     */
    public void extractAction(String filePathName) {
        byte[] commond = new byte[0];
        // The charset is chosen from the device locale's country through LocaleCharset. If Java
        // rejects it, the payload stays empty and a frame with only the header and terminator is
        // still sent.
        String encode = LocaleCharset.getEncoding(Locale.getDefault().getCountry());
        // The existence check only affects logging; the path is reported either way.
        if(new File(filePathName).exists()) {
            LogUtils.info("devlog", "******文件存储上传后，反馈给诊断的文件路径:" + filePathName);
            LogUtils.info("devlog", "******encode:" + encode);
        } else {
            LogUtils.error("devlog", "******文件存储上传后,文件异常不存在 ：filePathName:" + filePathName);
        }
        try {
            commond = filePathName.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Frame layout: byte 0 is 0x00, bytes 1–2 hold dataLength high byte first, byte 3 is 0x01,
        // then the encoded path, then a trailing 0x00. Example: a 10-byte path gives a 15-byte
        // buffer with dataLength 12, so the frame starts 00 00 0C 01.
        byte[] buff = new byte[1 + 1 + 1 + 1 + commond.length + 1];

        // dataLength counts the payload plus the 0x01 byte and the terminator, but not the three
        // header bytes.
        int dataLength = commond.length + 1 + 1;
        buff[0] = (byte) 0x00;
        // 高位在前
        buff[1] = (byte) (dataLength >> 8 & 0xFF);
        buff[2] = (byte) (dataLength & 0xFF);
        buff[3] = (byte) 0x01;

        System.arraycopy(commond, 0, buff, 4, commond.length);
        buff[buff.length - 1] = 0x00;
        LogUtils.info("devlog", "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(buff) + " len:" + buff.length);
        sender.sendData("82", buff);
    }

    /**
     * 按关键字从数据库查询条件值，结果通过回调返回
     *
     * @param packageId
     * @param pageSize
     * @param keyword
     */
    public void startKeywordQuery(String packageId, int functionType, int pageSize, String keyword, ResultCallback callback) {
        // doInBackground reads these fields when it runs, not when this method is called.
        this.packageId = packageId;
        this.functionType = functionType;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.callback = callback;

        // The second argument is passed as false for both query kinds. The result comes back on
        // the callback through onSuccess or onFailure.
        request(6545, false);
    }


    /**
     * 从数据库查询符合条件的数据，结果通过回调返回
     *
     * @param packageId
     * @param conditions
     * @param callback
     */
    public void startConditionQuery(String packageId, int functionType, ArrayList<EcuInfo> conditions, ResultCallback callback) {
        this.packageId = packageId;
        this.functionType = functionType;
        this.conditions = conditions;
        this.callback = callback;
        request(6546, false);
    }

    public interface ResultCallback {
        void onResult(Object object);
    }

    /**
     * 诊断查询，返回指定的响应码
     */
    public void sendResultCode(int code) {
        // The code is cast to a byte, so only its low 8 bits are sent. Code 0 gives 00 00 01 00.
        byte[] buff = new byte[4];
        buff[0] = (byte) 0x00;
        buff[1] = (byte) (0x00 >> 8 & 0xFF);
        buff[2] = (byte) (0x01 & 0xFF);
        buff[3] = (byte) code;
        sender.sendData("82", buff);
    }

    /**
     * 将查询到的数据或文件路径反馈给诊断
     * 文件存在时先拷贝为临时文件，并以GB2312编码反馈其路径
     *
     * @param strContent
     */
    public void signParams(String strContent) {
        // Without an existing file, the content is sent as is, encoded with the locale charset,
        // like a command string from the database.
        String encode = LocaleCharset.getEncoding(Locale.getDefault().getCountry());
        File file = new File(strContent);
        String newPath = null;

        if (file.exists()) {
            String filename = file.getName();
            // The copy keeps the original suffix. Example: "/d/p/a.bin" is copied to
            // "/d/p/condition_data_temp.bin", and that new path is what gets sent.
            String suffix = filename.substring(filename.lastIndexOf("."));
            newPath = strContent.replace(filename,
                    "condition_data_temp" + suffix);
            if (putParam(strContent, newPath)) {
                // GB2312 is used only when the temporary copy succeeded. A failed copy sends the
                // original path in the locale charset.
                encode = "GB2312";
                strContent = newPath;
            }
        }


        byte[] commond = new byte[0];
        try {
            commond = strContent.getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.info("devlog", "******反馈给诊断的数据MESSAGE**********:" + strContent);

        // Same frame layout as extractAction: 0x00, big-endian length of payload plus two, 0x01,
        // payload, 0x00 terminator.
        byte[] buff = new byte[1 + 1 + 1 + 1 + commond.length + 1];

        int dataLength = commond.length + 1 + 1;
        buff[0] = (byte) 0x00;
        // 高位在前
        buff[1] = (byte) (dataLength >> 8 & 0xFF);
        buff[2] = (byte) (dataLength & 0xFF);
        buff[3] = (byte) 0x01;

        System.arraycopy(commond, 0, buff, 4, commond.length);
        buff[buff.length - 1] = 0x00;
        LogUtils.info("devlog", "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(buff) + " len:" + buff.length);
        sender.sendData("82", buff);

    }

    /**
     * 无界面拷贝参数文件
     *
     * @param oldPath
     * @param newPath
     */
    public boolean putParam(String oldPath, String newPath) {
        // Returns false without copying when the source is missing. Otherwise it returns what
        // FileUtils.copyFile reports.
        LogUtils.info("devlog", "copyFile old:" + oldPath + " newPath:" + newPath);
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (oldFile.exists()) {
            return FileUtils.copyFile(oldFile, newFile);
        } else {
            LogUtils.error("devlog", "诊断软件文件不存在 oldPath:" + oldPath);
            return false;
        }
    }

    /**
     * 反馈给诊断，响应码格式化后发送
     *
     * @param code
     */
    public void sendErrorCode(int code) {
        LogUtils.info("devlog", "******反馈给诊断的数据MESSAGE 为空**********");
        // Six-byte frame: 0x00, length 3 in bytes 1–2, a 0x00 status byte, then the code as two
        // big-endian bytes. Example: code 258 gives 00 00 03 00 01 02. Higher bits than 16 are
        // dropped.
        byte[] buff = new byte[6];
        buff[0] = (byte) 0x00;
        int length = 3;
        buff[1] = (byte) (length >> 8 & 0xFF);
        buff[2] = (byte) (length & 0xFF);

        buff[3] = (byte) 0x00;
        buff[4] = (byte) (code >> 8 & 0xFF);
        buff[5] = (byte) (code & 0xFF);//错误码
        LogUtils.info("devlog", "******反馈给诊断的数据**********:" + ByteHexHelper.bytesToHexString(buff) + " len:" + buff.length);
        sender.sendData("82", buff);
    }

    //判断数据类型是否为指令
    public boolean isCommandType(int dataType) {
        return dataType == 1;
    }


    //判断数据类型是否为文件
    public boolean isFileType(int dataType) {
        // Any other value, including 1 for commands, is stored as text in the database instead of
        // being copied as a file.
        return dataType == 2;
    }


    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Each request code selects a database query that uses the parameters saved in the fields
        // by the matching start method. Unknown codes return true.
        switch (requestCode) {
            case 6545:
                return ConditionDbManager.getInstance(context).queryConditionValues(packageId, functionType, pageSize, keyword);
            case 6546:
                return ConditionDbManager.getInstance(context).queryConditionData(packageId, functionType, conditions);
        }
        return true;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 6545:
            case 6546:
                // A null callback silently drops the result.
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
        }
    }


    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any loading dialogs are dismissed before the failure result is handed to the same
        // callback used for success. Callers therefore have to tell the two apart by the object
        // they receive.
        LoadingDialogUtil.dismissAll(context);
        switch (requestCode) {
            case 6545:
            case 6546:
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
        }
    }
}
