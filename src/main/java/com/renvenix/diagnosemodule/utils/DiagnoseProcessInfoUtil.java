package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BatData.BatDataBaseInfo;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.BatData.BatDataValueData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamInfoBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the running diagnosis has gathered, kept once for the whole process: the systems scanned
 * (for reports and uploads), the emission test data, the data streams chosen by default, and the
 * data stream rows now visible, which the replies to the diagnose library ask values for.
 * <p>
 * A reply frame is laid out as the other replies to the library: a zero byte, a two-byte
 * big-endian length of what follows, then a two-byte count and one two-byte index per row.
 */
public class DiagnoseProcessInfoUtil {

    private static DiagnoseProcessInfoUtil instance;

    private final ArrayList<BasicSystemStatusBean> arSysData = new ArrayList<BasicSystemStatusBean>();
    private EP_VehicleInfo ep_VehicleInfo;
    private final ArrayList<AbbreviationBean> arEP_ReadyData = new ArrayList<AbbreviationBean>();
    private final ArrayList<AbbreviationBean> arEP_IUPR = new ArrayList<AbbreviationBean>();
    private final ArrayList<BasicFaultCodeBean> arEP_DTC = new ArrayList<BasicFaultCodeBean>();
    private final ArrayList<EP_FreezeBean> arEP_Freeze = new ArrayList<EP_FreezeBean>();
    private final ArrayList<EP_DataStreamBean> arEP_DataStream = new ArrayList<EP_DataStreamBean>();
    private final ArrayList<String> arrDefaultSelected = new ArrayList<String>();

    private BasicDefDataStreamInfoBean defDataStreamInfoBean;
    private BatDataBaseInfo defBatDataStreamInfoBean;
    /** Indexes (sn) of the data stream rows in list order, as the screen shows them. */
    private final ArrayList<Integer> indexDataStream = new ArrayList<Integer>();
    private int firstVisible;
    private int lastVisible;
    private byte[] refBatDsRet = new byte[]{};

    public static synchronized DiagnoseProcessInfoUtil getInstance() {
        if (instance == null) {
            instance = new DiagnoseProcessInfoUtil();
        }
        return instance;
    }

    /** A new diagnosis starts: what the last one gathered is dropped. */
    public synchronized void startRecordProcess() {
        clearAllSystemData();
        clearEPData();
        clearDefaultSelected();
    }

    public synchronized void clearAllSystemData() {
        arSysData.clear();
    }

    public ArrayList<BasicSystemStatusBean> getArSysData() {
        return arSysData;
    }

    public EP_VehicleInfo getEp_VehicleInfo() {
        return ep_VehicleInfo;
    }

    public void setEp_VehicleInfo(EP_VehicleInfo ep_VehicleInfo) {
        this.ep_VehicleInfo = ep_VehicleInfo;
    }

    public ArrayList<AbbreviationBean> getArEP_ReadyData() {
        return arEP_ReadyData;
    }

    public ArrayList<AbbreviationBean> getArEP_IUPR() {
        return arEP_IUPR;
    }

    public ArrayList<BasicFaultCodeBean> getArEP_DTC() {
        return arEP_DTC;
    }

    public ArrayList<EP_FreezeBean> getArEP_Freeze() {
        return arEP_Freeze;
    }

    public ArrayList<EP_DataStreamBean> getArEP_DataStream() {
        return arEP_DataStream;
    }

    public synchronized void clearEPData() {
        ep_VehicleInfo = null;
        arEP_ReadyData.clear();
        arEP_IUPR.clear();
        arEP_DTC.clear();
        arEP_Freeze.clear();
        arEP_DataStream.clear();
    }

    public ArrayList<String> getArrDefaultSelected() {
        return arrDefaultSelected;
    }

    public void clearDefaultSelected() {
        arrDefaultSelected.clear();
    }

    public synchronized void setDefDataStreamInfoBean(BasicDefDataStreamInfoBean bean) {
        this.defDataStreamInfoBean = bean;
        // its rows become the rows of the list, as for the battery data streams
        ArrayList<Integer> sns = new ArrayList<Integer>();
        if (bean != null && bean.getArrDs() != null) {
            for (BasicDefDataStreamBean ds : bean.getArrDs()) {
                sns.add(ds.getDsSN());
            }
        }
        updateIndexDataStream(sns);
    }

    public BasicDefDataStreamInfoBean getDefDataStreamInfoBean() {
        return defDataStreamInfoBean;
    }

    /**
     * Puts the values of a user-defined value frame into the rows they belong to, by dsSN, and
     * returns every row as the data stream screens show it.
     */
    public synchronized ArrayList<BasicDataStreamBean> setValueInfoForNewDataStream(ArrayList<BasicDefDataStreamValueBean> values) {
        ArrayList<BasicDataStreamBean> streams = new ArrayList<BasicDataStreamBean>();
        if (defDataStreamInfoBean == null || defDataStreamInfoBean.getArrDs() == null) {
            return streams;
        }
        ArrayList<BasicDefDataStreamBean> rows = defDataStreamInfoBean.getArrDs();
        if (values != null) {
            for (BasicDefDataStreamValueBean value : values) {
                for (BasicDefDataStreamBean row : rows) {
                    if (row.getDsSN() == value.getDsSN()) {
                        row.setDsValue(value.getDsValue());
                        row.setDsValueStatus(value.getDsValueStatus());
                        break;
                    }
                }
            }
        }
        for (BasicDefDataStreamBean row : rows) {
            streams.add(row.toDataStreamBean());
        }
        return streams;
    }

    /** The battery data stream rows arrive: their indexes become the rows of the list. */
    public synchronized void setDefBatDataStreamInfoBean(BatDataBaseInfo bean) {
        this.defBatDataStreamInfoBean = bean;
        ArrayList<Integer> sns = new ArrayList<Integer>();
        if (bean != null && bean.getArrBataDS() != null) {
            for (BatDataDsBaseData ds : bean.getArrBataDS()) {
                sns.add(ds.getDsSN());
            }
        }
        updateIndexDataStream(sns);
    }

    /** Puts the values of a battery value frame into the rows they belong to, by dsSN. */
    public synchronized ArrayList<BatDataDsBaseData> setValueInfoForBatDataStream(ArrayList<BatDataValueData> values) {
        ArrayList<BatDataDsBaseData> rows = defBatDataStreamInfoBean == null
                ? new ArrayList<BatDataDsBaseData>() : defBatDataStreamInfoBean.getArrBataDS();
        if (values != null) {
            for (BatDataValueData value : values) {
                for (BatDataDsBaseData row : rows) {
                    if (row.getDsSN() == value.getDsSN()) {
                        row.setDsValue(value.getDsValue());
                        row.setDsValueStatus(value.getDsValueStatus());
                        break;
                    }
                }
            }
        }
        refBatDsRet = buildReply(firstVisible, lastVisible);
        return rows;
    }

    /** The rows now visible in the battery list and the value to ask next for them. */
    public synchronized void setFirstPos2RefForBatDS(int firstPos, int refCount) {
        firstVisible = firstPos;
        lastVisible = firstPos + refCount;
        refBatDsRet = buildReply(firstVisible, lastVisible);
    }

    public synchronized byte[] getRefBatDsRet() {
        return refBatDsRet;
    }

    public synchronized void setRefBatDsRet(byte[] refBatDsRet) {
        this.refBatDsRet = refBatDsRet;
    }

    /** The data stream rows as the screen lists them now (their sn values). */
    public synchronized void updateIndexDataStream(List<Integer> sns) {
        indexDataStream.clear();
        if (sns != null) {
            indexDataStream.addAll(sns);
        }
    }

    /** Rows first to last (exclusive) are on screen; with all set, every row is asked for. */
    public synchronized void setVisiblePosition(int first, int last, boolean all) {
        firstVisible = all ? 0 : first;
        lastVisible = all ? indexDataStream.size() : last;
    }

    /** Reply asking the values of count rows from start on. */
    public synchronized byte[] getReturnForDSAllInfor(int start, int count) {
        return buildReply(start, start + count);
    }

    public synchronized byte[] getReturnForBatDSAllInfor(int start, int count) {
        firstVisible = start;
        lastVisible = start + count;
        return buildReply(firstVisible, lastVisible);
    }

    /**
     * Reply asking the values of the visible rows; while data streams are recorded every row is
     * asked for, so the record has them all.
     */
    public synchronized byte[] getRefDsRet(boolean isRecord, boolean isRecording) {
        if (isRecord && isRecording) {
            return buildReply(0, indexDataStream.size());
        }
        return buildReply(firstVisible, lastVisible);
    }

    private byte[] buildReply(int from, int to) {
        int start = Math.max(0, from);
        int end = indexDataStream.isEmpty() ? Math.max(start, to) : Math.min(to, indexDataStream.size());
        int count = Math.max(0, end - start);
        int length = 2 + count * 2;
        byte[] b = new byte[3 + length];
        b[0] = 0;
        b[1] = (byte) (length >> 8 & 0xFF);
        b[2] = (byte) (length & 0xFF);
        b[3] = (byte) (count >> 8 & 0xFF);
        b[4] = (byte) (count & 0xFF);
        for (int i = 0; i < count; i++) {
            int sn = indexDataStream.isEmpty() ? start + i : indexDataStream.get(start + i);
            b[5 + i * 2] = (byte) (sn >> 8 & 0xFF);
            b[6 + i * 2] = (byte) (sn & 0xFF);
        }
        return b;
    }
}
