package app.car.model;

import java.io.Serializable;
import java.util.List;

import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

/**
 * The server's decoding of a VIN: the diagnose software (autoCode) and entrance that fit the
 * vehicle, its market data, and, when several models fit, one AutoCodeBean each. code 0 is
 * success; error carries the reason otherwise. jsonData keeps the raw answer it was read from.
 */
public class AutoCodeResult implements Serializable {

    private int code = -1;
    private String message;
    private String error;
    private String autoCode;
    private String entranceId;
    private String diagCarModel;
    private String carModel;
    private String year;
    private String displacement;
    private String gearBox;
    private String carVender;
    private String carBrand;
    private String engine;
    private String cylinders;
    private String camshaft;
    private List<AutoCodeBean> modelInfos;
    private transient String jsonData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public String getAutoCode() {
        return autoCode;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getDiagCarModel() {
        return diagCarModel;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getYear() {
        return year;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getCarVender() {
        return carVender;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getEngine() {
        return engine;
    }

    public String getCylinders() {
        return cylinders;
    }

    public String getCamshaft() {
        return camshaft;
    }

    public List<AutoCodeBean> getModelInfos() {
        return modelInfos;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
