/*
 * Holds the diagnostic contents of a report as one Gson-serializable bean: system states, fault
 * codes, data stream, ADAS, battery and 3D results, other test models, photos, sensing text and an
 * OBFCMBean. ReportJsonCodec fills it from a ReportData2 and reads it back from the PDF keywords
 * metadata. Every field carries @Expose, so toJson's expose-only Gson writes all of them under
 * their Java field names.
 */
package app.eltabex.model;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.device.model.OBFCMBean;
import app.report.bean.ReportInfo;
import app.diag.model.AdasResult;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.ImDataModel;
import app.diag.model.DataStreamModel;
import app.diag.model.ObdTestInfo;
import app.wheel.alignment.protocol.AlignmentData;
import app.net.BaseBean;

import java.util.ArrayList;

public class FullReportBean extends BaseBean {
    @Expose
    public ArrayList<BasicSystemStatusBean> systemStateBeanList;
    @Expose
    public ArrayList<BasicFaultCodeBean> faultCodeBeanList;
    @Expose
    public DataStreamModel dataStreamModel;
    @Expose
    public AdasResult adasResultInfo;//adas
    @Expose
    public ReportInfo batteryInfo;//battery
    @Expose
    public AlignmentData v3DData;//3d
    @Expose
    public ImDataModel imDataModel;
    @Expose
    public ObdTestInfo obdTestInfo;
    @Expose
    public EmissionCheckInfo adiliEmissionReportInfo;
    /**
     * A null list is left out of the JSON, because Gson skips null fields by default, and it reads
     * back as null rather than an empty list.
     */
    @Expose
    public ArrayList<String> photosList;
    @Expose
    public String strSensing;
    @Expose
    public OBFCMBean obfcmBean;

    public ArrayList<BasicSystemStatusBean> getSystemStateBeanList() {
        return systemStateBeanList;
    }

    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> systemStateBeanList) {
        this.systemStateBeanList = systemStateBeanList;
    }

    public ArrayList<BasicFaultCodeBean> getFaultCodeBeanList() {
        return faultCodeBeanList;
    }

    public void setFaultCodeBeanList(ArrayList<BasicFaultCodeBean> faultCodeBeanList) {
        this.faultCodeBeanList = faultCodeBeanList;
    }

    public DataStreamModel getDataStreamModel() {
        return dataStreamModel;
    }

    public void setDataStreamModel(DataStreamModel dataStreamModel) {
        this.dataStreamModel = dataStreamModel;
    }

    public AdasResult getAdasResultInfo() {
        return adasResultInfo;
    }

    public void setAdasResultInfo(AdasResult adasResultInfo) {
        this.adasResultInfo = adasResultInfo;
    }

    public ReportInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(ReportInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public AlignmentData getV3DData() {
        return v3DData;
    }

    public void setV3DData(AlignmentData v3DData) {
        this.v3DData = v3DData;
    }

    public ImDataModel getImDataModel() {
        return imDataModel;
    }

    public void setImDataModel(ImDataModel imDataModel) {
        this.imDataModel = imDataModel;
    }

    public ObdTestInfo getObdTestInfo() {
        return obdTestInfo;
    }

    public void setObdTestInfo(ObdTestInfo obdTestInfo) {
        this.obdTestInfo = obdTestInfo;
    }

    public EmissionCheckInfo getAdiliEmissionReportInfo() {
        return adiliEmissionReportInfo;
    }

    public void setAdiliEmissionReportInfo(EmissionCheckInfo adiliEmissionReportInfo) {
        this.adiliEmissionReportInfo = adiliEmissionReportInfo;
    }

    public ArrayList<String> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(ArrayList<String> photosList) {
        this.photosList = photosList;
    }

    public String getStrSensing() {
        return strSensing;
    }

    public void setStrSensing(String strSensing) {
        this.strSensing = strSensing;
    }

    public OBFCMBean getObfcmBean() {
        return obfcmBean;
    }

    public void setObfcmBean(OBFCMBean obfcmBean) {
        this.obfcmBean = obfcmBean;
    }

    /**
     * A new expose-only Gson is built on each call. If serialization throws, the method logs the
     * error and returns an empty string, so callers never get an exception; ReportJsonCodec would
     * then Base64-encode that empty string into the metadata.
     */
    public String toJson() {
        String json = "";
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
