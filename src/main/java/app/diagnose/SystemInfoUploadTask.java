/*
 * Queued job that turns one diagnosed system's collected data into upload records. The type passed
 * in picks which part of the BasicSystemInfo is converted: system details and command lists for 2,
 * version info for 3, read-DTC info for 4, data stream submenus for 5, and data stream items per
 * submenu for 6. Each branch maps source beans onto post beans, serializes them with Gson and
 * calls uploadInfo with the serial, start time and the same type. The job is persisted, needs
 * network, carries the "sys" tag and is retried on any failure; other type values upload nothing.
 */
package app.diagnose;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.renvenix.diagnosemodule.bean.VinListData.BasicReadDSInfoBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicReadDTCInfoBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSystemInfo;
import com.renvenix.diagnosemodule.bean.VinListData.BasicVerInfo;
import com.renvenix.diagnosemodule.bean.VinListData.BasicVinListCmdBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicVinListDSBean;
import com.renvenix.diagnosemodule.bean.VinListData.PostCmdBean;
import com.renvenix.diagnosemodule.bean.VinListData.PostDataFlowSubInfo;
import com.renvenix.diagnosemodule.bean.VinListData.PostFlowInfo;
import com.renvenix.diagnosemodule.bean.VinListData.PostReadFalutCodeInfo;
import com.renvenix.diagnosemodule.bean.VinListData.PostSystemInfo;
import com.renvenix.diagnosemodule.bean.VinListData.PostVerInfo;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import app.net.BaseResponse;
import app.user.request.ShopInfoRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统信息数据收集
 */
public class SystemInfoUploadTask extends Job {

    public String sn;
    public String startTime;
    public int type;
    public BasicSystemInfo basicSystemInfo;

    /**
     * All four values are kept in fields so a persisted job can run again with them after a
     * restart, so the bean types must survive the queue's serialization.
     */
    public SystemInfoUploadTask(String sn, String startTime, int type, BasicSystemInfo basicSystemInfo) {
        super(createParams());

        this.sn = sn;
        this.startTime = startTime;
        this.basicSystemInfo = basicSystemInfo;
        this.type = type;
    }

    private static Params createParams() {
        // Priority 100 with persistence and a network requirement; the "sys" tag lets the queue
        // find or cancel these jobs as a group.
        Params params = new Params(100);
        params.persist();
        params.requireNetwork();
        params.addTags("sys");
        return params;
    }

    @Override
    public void onAdded() {
        // Logs the type as the job enters the queue, before any network work.
        Log.v("DataUpload", "系统信息开始上传" + type);
    }

    @Override
    public void onRun() throws Throwable {
        // A new requester and Gson instance are made on each run, so nothing is shared between
        // runs or jobs.
        ShopInfoRequester shopInfoRequester = new ShopInfoRequester(GDApplication.getAppContext());
        Gson gson = new Gson();
        String postSystemInfoJson;
        BaseResponse response;
        // Only types 2 to 6 are handled, and each case passes its own number to uploadInfo, so the
        // record type sent always matches the branch.
        switch (type) {
            case 2:
                PostSystemInfo postSystemInfo = new PostSystemInfo();

                // Scalar system fields are copied one to one; the four GGP type getters are turned
                // into strings by appending an empty string.
                postSystemInfo.setBaud_rate(basicSystemInfo.getBiteType());
                postSystemInfo.setCommunicae_pin(basicSystemInfo.getCommunicatePin());
                postSystemInfo.setFlow_ggp_type(basicSystemInfo.getReadDSGGPType() + "");
                postSystemInfo.setGgp_type(basicSystemInfo.getGGPType() + "");
                postSystemInfo.setVersion_ggp_type(basicSystemInfo.getVerInfoGGPType() + "");
                postSystemInfo.setDtc_ggp_type(basicSystemInfo.getReadDTCGGPType() + "");
                postSystemInfo.setObd_type(basicSystemInfo.getConnecterType());
                postSystemInfo.setProtocol_type(basicSystemInfo.getProtocolType());
                postSystemInfo.setSystem_text_id(basicSystemInfo.getSystemID());
                postSystemInfo.setSystem_type(basicSystemInfo.getSysType());
                postSystemInfo.setSystem_name(basicSystemInfo.getSystemName());
                postSystemInfo.setSystem_uid(basicSystemInfo.getSystemUUID());
                postSystemInfo.setClean_dtc_calc_id(basicSystemInfo.getClearDTCArithID());
                // Four command lists are filled in source order; an empty source list leaves an
                // empty list, which Gson still writes into the JSON.
                List<PostCmdBean> arCMDEnterSysList = new ArrayList<>();
                List<PostCmdBean> arCMDExitSysList = new ArrayList<>();
                List<PostCmdBean> arIniVerInfoList = new ArrayList<>();
                List<PostCmdBean> arCMDClearDTCList = new ArrayList<>();

                // Each enter, exit and version-init command copies arith id, attribute, data and
                // type into a new PostCmdBean; the three loops differ only in their source and
                // target lists.
                for (int i = 0; i < basicSystemInfo.getArCMDEnterSys().size(); i++) {
                    BasicVinListCmdBean cmdBean = basicSystemInfo.getArCMDEnterSys().get(i);
                    PostCmdBean postCmdBean = new PostCmdBean();
                    postCmdBean.setCalc_id(cmdBean.getArithID());
                    postCmdBean.setProperty(cmdBean.getCmdAtt());
                    postCmdBean.setData(cmdBean.getCmdData());
                    postCmdBean.setType(cmdBean.getCmdType());
                    arCMDEnterSysList.add(postCmdBean);
                }
                for (int i = 0; i < basicSystemInfo.getArCMDExitSys().size(); i++) {
                    BasicVinListCmdBean cmdBean = basicSystemInfo.getArCMDExitSys().get(i);
                    PostCmdBean postCmdBean = new PostCmdBean();
                    postCmdBean.setCalc_id(cmdBean.getArithID());
                    postCmdBean.setProperty(cmdBean.getCmdAtt());
                    postCmdBean.setData(cmdBean.getCmdData());
                    postCmdBean.setType(cmdBean.getCmdType());
                    arCMDExitSysList.add(postCmdBean);
                }
                for (int i = 0; i < basicSystemInfo.getArIniVerInfo().size(); i++) {
                    BasicVinListCmdBean cmdBean = basicSystemInfo.getArIniVerInfo().get(i);
                    PostCmdBean postCmdBean = new PostCmdBean();
                    postCmdBean.setCalc_id(cmdBean.getArithID());
                    postCmdBean.setProperty(cmdBean.getCmdAtt());
                    postCmdBean.setData(cmdBean.getCmdData());
                    postCmdBean.setType(cmdBean.getCmdType());
                    arIniVerInfoList.add(postCmdBean);
                }
                // Clear-DTC commands are plain strings, so only the data field is set and the
                // other PostCmdBean fields keep their defaults.
                for (int i = 0; i < basicSystemInfo.getArCMDClearDTC().size(); i++) {
                    String cmdStr = basicSystemInfo.getArCMDClearDTC().get(i);
                    PostCmdBean postCmdBean = new PostCmdBean();
                    postCmdBean.setData(cmdStr);
                    arCMDClearDTCList.add(postCmdBean);
                }
                // The lists are attached only after every loop has finished, so the JSON below
                // holds every converted command.
                postSystemInfo.setSys_enter_cmd(arCMDEnterSysList);
                postSystemInfo.setSys_out_cmd(arCMDExitSysList);
                postSystemInfo.setVer_enter_cmd(arIniVerInfoList);
                postSystemInfo.setClean_dtc_cmd(arCMDClearDTCList);
                // One request carries the whole system; the response code and the sent JSON are
                // logged together.
                postSystemInfoJson = gson.toJson(postSystemInfo);
                response = shopInfoRequester.uploadInfo(sn, startTime, 2, postSystemInfoJson);
                Log.v("DataUpload", "诊断系统信息--" + response.getCode() + postSystemInfoJson);
                break;
            case 3:
                // Every branch sets the system UUID, so each record names the system it belongs
                // to.
                PostVerInfo postVerInfo = new PostVerInfo();
                postVerInfo.setSystem_uid(basicSystemInfo.getSystemUUID());
                List<BasicVerInfo> arrVersonInfo = basicSystemInfo.getArrVersonInfo();
                List<PostVerInfo.VersionInfoListBean> versionInfoListBeanList = new ArrayList<>();
                // An empty version list still produces a request, with an empty version_info_list.
                for (int i = 0; i < arrVersonInfo.size(); i++) {
                    BasicVerInfo basicVerInfo = arrVersonInfo.get(i);
                    PostVerInfo.VersionInfoListBean versionInfoListBean = new PostVerInfo.VersionInfoListBean();

                    // Each version entry carries arith info, id, name, type and current value,
                    // plus its raw command strings wrapped as data-only PostCmdBeans.
                    versionInfoListBean.setCalc(basicVerInfo.getArithInfo());
                    versionInfoListBean.setId(basicVerInfo.getId());
                    versionInfoListBean.setName(basicVerInfo.getName());
                    versionInfoListBean.setType(basicVerInfo.getVerInfotype());
                    versionInfoListBean.setValue(basicVerInfo.getCurrentValue());
                    List<PostCmdBean> cmdBeanList = new ArrayList<>();
                    for (int j = 0; j < basicVerInfo.getArrCmd().size(); j++) {
                        String s = basicVerInfo.getArrCmd().get(j);

                        PostCmdBean postCmdBean = new PostCmdBean();
                        postCmdBean.setData(s);
                        cmdBeanList.add(postCmdBean);
                    }
                    versionInfoListBean.setCmd(cmdBeanList);
                    versionInfoListBeanList.add(versionInfoListBean);
                }

                postVerInfo.setVersion_info_list(versionInfoListBeanList);


                postSystemInfoJson = gson.toJson(postVerInfo);
                response = shopInfoRequester.uploadInfo(sn, startTime, 3, postSystemInfoJson);
                Log.v("DataUpload", "版本信息---" + response.getCode() + postSystemInfoJson);
                break;
            case 5:
                // Sends the submenu list without the data items themselves; each entry records how
                // many items its submenu holds.
                PostDataFlowSubInfo postDataFlowSubInfo = new PostDataFlowSubInfo();
                postDataFlowSubInfo.setSystem_uid(basicSystemInfo.getSystemUUID());
                List<BasicReadDSInfoBean> arrReadDSInfo1 = basicSystemInfo.getArrReadDSInfo();
                List<PostDataFlowSubInfo.FlowSubMenuListBean> flowSubMenuListBeanList = new ArrayList<>();
                for (int i = 0; i < arrReadDSInfo1.size(); i++) {
                    BasicReadDSInfoBean basicReadDSInfoBean = arrReadDSInfo1.get(i);

                    PostDataFlowSubInfo.FlowSubMenuListBean flowSubMenuListBean = new PostDataFlowSubInfo.FlowSubMenuListBean();
                    // flow_num is the size of the submenu's data list as a string, so three items
                    // give "3"; the items themselves go out under type 6.
                    flowSubMenuListBean.setFlow_num(basicReadDSInfoBean.getArrDsData().size() + "");
                    flowSubMenuListBean.setSub_menu_id(basicReadDSInfoBean.getMenuId());
                    flowSubMenuListBean.setSub_menu_name(basicReadDSInfoBean.getMenuName());

                    List<PostCmdBean> arIniCmdList = new ArrayList<>();
                    // Submenu init commands are copied field by field, in the same way as the
                    // system enter commands.
                    for (int j = 0; j < basicReadDSInfoBean.getArrIniCmd().size(); j++) {
                        BasicVinListCmdBean cmdBean = basicReadDSInfoBean.getArrIniCmd().get(j);
                        PostCmdBean postCmdBean = new PostCmdBean();
                        postCmdBean.setCalc_id(cmdBean.getArithID());
                        postCmdBean.setProperty(cmdBean.getCmdAtt());
                        postCmdBean.setData(cmdBean.getCmdData());
                        postCmdBean.setType(cmdBean.getCmdType());
                        arIniCmdList.add(postCmdBean);
                    }
                    flowSubMenuListBean.setFlow_enter_cmd(arIniCmdList);
                    flowSubMenuListBeanList.add(flowSubMenuListBean);
                }
                postDataFlowSubInfo.setFlow_sub_menu_list(flowSubMenuListBeanList);


                postSystemInfoJson = gson.toJson(postDataFlowSubInfo);
                response = shopInfoRequester.uploadInfo(sn, startTime, 5, postSystemInfoJson);

                Log.v("DataUpload", "数据流子菜单---" + response.getCode() + postSystemInfoJson);
                break;
            case 6:

                // Unlike the other branches, type 6 sends one request per submenu, so three
                // submenus mean three uploads, and an empty submenu list sends nothing.
                List<BasicReadDSInfoBean> arrReadDSInfo = basicSystemInfo.getArrReadDSInfo();

                for (int i = 0; i < arrReadDSInfo.size(); i++) {
                    BasicReadDSInfoBean basicReadDSInfoBean = arrReadDSInfo.get(i);

                    PostFlowInfo postFlowInfo = new PostFlowInfo();
                    postFlowInfo.setSystem_uid(basicSystemInfo.getSystemUUID());
                    // Both type 5 and type 6 take sub_menu_id from getMenuId, so the data items
                    // here carry the same id as their submenu entry sent under type 5.
                    postFlowInfo.setSub_menu_id(basicReadDSInfoBean.getMenuId());

                    List<PostFlowInfo.FlowInfoListBean> flowInfoListBeanList = new ArrayList<>();
                    for (int j = 0; j < basicReadDSInfoBean.getArrDsData().size(); j++) {
                        BasicVinListDSBean basicVinListDSBean = basicReadDSInfoBean.getArrDsData().get(j);
                        PostFlowInfo.FlowInfoListBean flowInfoListBean = new PostFlowInfo.FlowInfoListBean();
                        // Each data item copies arith id, item id, name, unit and value, with its
                        // command strings wrapped as data-only PostCmdBeans, in source order.
                        flowInfoListBean.setCalc(basicVinListDSBean.getArithID());
                        flowInfoListBean.setId(basicVinListDSBean.getDsID());
                        flowInfoListBean.setName(basicVinListDSBean.getDsName());
                        flowInfoListBean.setUnit(basicVinListDSBean.getDsUnit());
                        flowInfoListBean.setValue(basicVinListDSBean.getDsValue());
                        List<PostCmdBean> cmdBeanList = new ArrayList<>();
                        for (int k = 0; k < basicVinListDSBean.getArrCMD().size(); k++) {
                            String s = basicVinListDSBean.getArrCMD().get(k);
                            PostCmdBean postCmdBean = new PostCmdBean();
                            postCmdBean.setData(s);
                            cmdBeanList.add(postCmdBean);
                        }
                        flowInfoListBean.setCmd(cmdBeanList);
                        flowInfoListBeanList.add(flowInfoListBean);

                    }
                    postFlowInfo.setFlow_info_list(flowInfoListBeanList);
                    postSystemInfoJson = gson.toJson(postFlowInfo);
                    // If an upload here throws, the retry runs onRun again from the start, so
                    // submenus already sent in this run are sent again.
                    response = shopInfoRequester.uploadInfo(sn, startTime, 6, postSystemInfoJson);
                    Log.v("DataUpload", "数据流--" + "      菜单" + "=" + postFlowInfo.getSub_menu_id() + "code=" + response.getCode() + postSystemInfoJson);
                }
                break;
            case 4:
                // Each read entry copies arith id, menu id, menu name and read type, and wraps
                // each command string in a data-only PostCmdBean.
                PostReadFalutCodeInfo postReadFalutCodeInfo = new PostReadFalutCodeInfo();
                postReadFalutCodeInfo.setSystem_uid(basicSystemInfo.getSystemUUID());
                List<BasicReadDTCInfoBean> arrReadDTCInfo = basicSystemInfo.getArrReadDTCInfo();
                List<PostReadFalutCodeInfo.ReadDtcInfoListBean> dtcInfoListBeanList = new ArrayList<>();
                // Entries keep source order; an empty list still sends a request with an empty
                // read_dtc_info_list.
                for (int i = 0; i < arrReadDTCInfo.size(); i++) {
                    BasicReadDTCInfoBean basicReadDTCInfoBean = arrReadDTCInfo.get(i);
                    PostReadFalutCodeInfo.ReadDtcInfoListBean readDtcInfoListBean = new PostReadFalutCodeInfo.ReadDtcInfoListBean();

                    readDtcInfoListBean.setCalc_id(basicReadDTCInfoBean.getArithID());
                    readDtcInfoListBean.setMenu_id(basicReadDTCInfoBean.getMenuID());
                    readDtcInfoListBean.setMenu_name(basicReadDTCInfoBean.getMenuName());
                    readDtcInfoListBean.setRead_dtc_type(basicReadDTCInfoBean.getDataType());

                    List<PostCmdBean> readDtcCmdList = new ArrayList<>();
                    for (int j = 0; j < basicReadDTCInfoBean.getArrCmd().size(); j++) {
                        String s = basicReadDTCInfoBean.getArrCmd().get(j);
                        PostCmdBean postCmdBean = new PostCmdBean();
                        postCmdBean.setData(s);
                        readDtcCmdList.add(postCmdBean);
                    }
                    readDtcInfoListBean.setRead_dtc_cmd(readDtcCmdList);
                    dtcInfoListBeanList.add(readDtcInfoListBean);
                }
                postReadFalutCodeInfo.setRead_dtc_info_list(dtcInfoListBeanList);
                postSystemInfoJson = gson.toJson(postReadFalutCodeInfo);
                // All read entries go out in one request under type 4.
                response = shopInfoRequester.uploadInfo(sn, startTime, 4, postSystemInfoJson);
                Log.v("DataUpload", "故障码数据---" + response.getCode() + postSystemInfoJson);
                break;
            // Any other type leaves onRun without uploading or throwing, so the job finishes as a
            // success.
            default:
                break;

        }

    }

    @Override
    public void onCancel(int i, Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int i, int i1) {
        // Every throwable from onRun, such as a failed request, asks the queue to run the whole
        // job again.
        return RetryConstraint.RETRY;
    }
}
