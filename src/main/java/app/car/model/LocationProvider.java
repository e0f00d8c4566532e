package app.car.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.core.location.model.LocationInfo;
import app.diag.model.AdasResult;
import app.util4.Logger;
import app.util5.CarInfo;
import location.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The technician's position for the diagnose reports (taken through AccountManager while a
 * diagnosis runs), and the cloud report records built from a diagnosis: type "1" the car's base
 * info with the position, type "2" the systems and their fault codes, type "3" an ADAS result.
 */
public class LocationProvider {
    public static LocationProvider instance;

    public final Context context;
    /** The position taken since the last reset; null until one is taken. */
    public LocationInfo current;
    /** Whether a position is wanted: stopLocation drops one that arrives afterwards. */
    public boolean locating;

    public LocationProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context);
        }
        return instance;
    }

    // ---- the position ----

    /** Asks for the current position; it is kept for the report until reset. */
    public void startLocation() {
        locating = true;
        AccountManager.getInstance().requestLocation(context, new AccountManager.AccountCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                if (locating) {
                    current = info;
                }
            }
        });
    }

    public void stopLocation() {
        locating = false;
    }

    /** A new diagnosis starts: the position of the last one is dropped. */
    public void reset() {
        current = null;
    }

    /** The position taken, else the last one the device knows; null when there is none. */
    public LocationInfo getPosition() {
        return current != null ? current : AccountManager.getInstance().getLastLocation(context);
    }

    /** Latitude, longitude, GPS type, address and city; empty strings when unknown. */
    public String[] getLocationInfo() {
        LocationInfo info = getPosition();
        if (info == null) {
            return new String[]{"", "", "", "", ""};
        }
        return new String[]{String.valueOf(info.getLat()), String.valueOf(info.getLon()),
                info.getLocationType() == null ? "" : info.getLocationType(),
                info.getLocationAddress() == null ? "" : info.getLocationAddress(),
                info.getCity() == null ? "" : info.getCity()};
    }

    public String[] getLocation() {
        return getLocationInfo();
    }

    /** Latitude and longitude. */
    public String[] getCoordinates() {
        String[] info = getLocationInfo();
        return new String[]{info[0], info[1]};
    }

    public String[] getLastLocation() {
        return getCoordinates();
    }

    /** Writes the position into the report's car info. */
    public void updateCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        String[] info = getLocationInfo();
        carInfo.setLat(info[0]);
        carInfo.setLon(info[1]);
        carInfo.setGpsType(info[2]);
        carInfo.setAddress(info[3]);
    }

    // ---- the report's records ----

    /** The systems with their fault codes. */
    public JSONArray toFaultCodeJson(List<BasicSystemStatusBean> systems) {
        JSONArray array = new JSONArray();
        if (systems == null) {
            return array;
        }
        try {
            for (BasicSystemStatusBean system : systems) {
                JSONObject sys = new JSONObject();
                sys.put("system_id", system.getSystemID());
                sys.put("system_name", system.getSystemName());
                sys.put("system_uuid", system.getSystemUUID());
                JSONArray codes = new JSONArray();
                if (system.getSystemFaultCodeBean() != null) {
                    for (BasicFaultCodeBean code : system.getSystemFaultCodeBean()) {
                        JSONObject c = new JSONObject();
                        c.put("code", code.getTitle());
                        c.put("context", code.getContext());
                        c.put("status", code.getStatus());
                        codes.put(c);
                    }
                }
                sys.put("fault_codes", codes);
                array.put(sys);
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return array;
    }

    public JSONArray buildDiagnoseData(List<BasicSystemStatusBean> systems) {
        return toFaultCodeJson(systems);
    }

    /** The data stream values; with withTime each value carries the time given. */
    public JSONArray toDataStreamJson(boolean withTime, long time, ArrayList<BasicDataStreamBean> streams) {
        JSONArray array = new JSONArray();
        if (streams == null) {
            return array;
        }
        try {
            for (BasicDataStreamBean bean : streams) {
                JSONObject ds = new JSONObject();
                ds.put("id", bean.getId());
                ds.put("title", bean.getTitle());
                ds.put("value", bean.getValue());
                ds.put("unit", bean.getUnit());
                ds.put("standard_value", bean.getStandardvalue());
                if (withTime) {
                    ds.put("time", time);
                }
                array.put(ds);
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return array;
    }

    /** The base info record (type "1"): the car info with the technician's position. */
    public CloudData baseInfo(CarInfo carInfo, List<String> photos) {
        JSONObject content = carInfo.getJSONObject(carInfo);
        String[] info = getLocationInfo();
        try {
            content.put("user_lat", info[0]);
            content.put("user_lon", info[1]);
            content.put("gpstype", info[2]);
            content.put("technician_lat", info[0]);
            content.put("technician_lon", info[1]);
            content.put("net_type", carInfo.getNetInfo_type());
            if (photos != null) {
                content.put("photos", new JSONArray(photos));
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return record(carInfo, "1", content.toString());
    }

    public CloudData record(CarInfo carInfo, String type, String content) {
        CloudData data = new CloudData();
        data.setSerialNo(carInfo.getSerialNo() == null ? "" : carInfo.getSerialNo());
        data.setType(type);
        data.setContent(content);
        data.setDiagnoseNo(!TextUtils.isEmpty(carInfo.getUnique_file_id()) ? carInfo.getUnique_file_id()
                : String.valueOf(carInfo.getDiag_start_time()));
        data.setBagNo(carInfo.getPackageId() == null ? "" : carInfo.getPackageId());
        data.setReportType(carInfo.getReport_type() == null ? "" : carInfo.getReport_type());
        return data;
    }

    /** The report's records: its base info first, then its systems when there are any. */
    public ArrayList<CloudData> buildCloudData(CarInfo carInfo, ArrayList<BasicSystemStatusBean> systems) {
        return buildCloudDataList(carInfo, systems, null);
    }

    public ArrayList<CloudData> buildCloudDataList(CarInfo carInfo, ArrayList<BasicSystemStatusBean> systems,
            List<String> photos) {
        ArrayList<CloudData> list = new ArrayList<>();
        list.add(baseInfo(carInfo, photos));
        if (systems != null && !systems.isEmpty()) {
            list.add(record(carInfo, "2", toFaultCodeJson(systems).toString()));
        }
        list.get(0).setReportStart(true);
        return list;
    }

    /** An ADAS report: the base info with its photos, then the calibration result. */
    public ArrayList<CloudData> buildCloudDataList(CarInfo carInfo, AdasResult result, List<String> photos) {
        ArrayList<CloudData> list = new ArrayList<>();
        list.add(baseInfo(carInfo, photos));
        if (result != null) {
            list.add(record(carInfo, "3", new Gson().toJson(result)));
        }
        list.get(0).setReportStart(true);
        return list;
    }

    /** Logs the report's car info (the diagnose-data debug switch). */
    public static void dumpCarInfo(CarInfo carInfo) {
        if (carInfo != null) {
            Logger.info("diagnose_data", carInfo.getJSONObject(carInfo).toString());
        }
    }
}
