/*
 * Holds a Caldevik result: the response wraps one nested CaldevikResult with a numeric code, an
 * error flag, a list of ids and text fields describing a car. Values are stored exactly as set,
 * with no checks or conversion. Both classes print themselves for logging by joining their fields,
 * and the outer toString hands off to the inner one.
 */
package app.vehicle.model;

import app.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CaldevikResponse extends BaseResponse {
    /**
     * Null until setCaldevikResult is called, since nothing here creates a default instance, so
     * callers must check it before reading fields.
     */
    public CaldevikResult caldevikResult;

    public CaldevikResult getCaldevikResult() {
        return caldevikResult;
    }

    public void setCaldevikResult(CaldevikResult caldevikResult) {
        this.caldevikResult = caldevikResult;
    }

    @Override
    public String toString() {
        // String concatenation calls CaldevikResult.toString for a set result and prints the text
        // null when the field is unset.
        return "YearidResponse{" +
                "caldevikResult=" + caldevikResult +
                '}';
    }

    /**
     * Implements Serializable and, being a static nested class, holds no reference to the
     * enclosing response, so a result can be serialized on its own.
     */
    public static class CaldevikResult implements Serializable {
        /**
         * Starts at 0, and error at false, until set, so an unset result looks the same as one
         * with code 0 and no error.
         */
        public int code;
        public String autoCode;
        public String diagCarModel;
        public String carModel;//车辆名称
        public String year;
        public String displacement;//排量
        public String gearBox;//变速箱
        public String engine;//发动机
        public String carVender;
        public String carBrand;
        public boolean error;
        public List<String> bmIds;

        public String getAutoCode() {
            return autoCode;
        }

        public List<String> getBmIds() {
            return bmIds;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getCarModel() {
            return carModel;
        }

        public String getCarVender() {
            return carVender;
        }

        public int getCode() {
            return code;
        }

        public String getDiagCarModel() {
            return diagCarModel;
        }

        public String getDisplacement() {
            return displacement;
        }

        public String getEngine() {
            return engine;
        }

        public String getGearBox() {
            return gearBox;
        }

        public String getYear() {
            return year;
        }

        public boolean isError() {
            return error;
        }

        public void setAutoCode(String autoCode) {
            this.autoCode = autoCode;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes to that list, or to
         * the one returned by getBmIds, show up in this result.
         */
        public void setBmIds(List<String> bmIds) {
            this.bmIds = bmIds;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public void setCarVender(String carVender) {
            this.carVender = carVender;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDiagCarModel(String diagCarModel) {
            this.diagCarModel = diagCarModel;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public void setError(boolean error) {
            this.error = error;
        }

        public void setGearBox(String gearBox) {
            this.gearBox = gearBox;
        }

        public void setYear(String year) {
            this.year = year;
        }

        @Override
        public String toString() {
            // Joins all twelve fields in declaration order and wraps strings in single quotes; a
            // null string prints as 'null' and the list uses List.toString, so code 3 with bmIds a
            // and b gives code=3 … bmIds=[a, b].
            return "CaldevikResultBean{" +
                    "code=" + code +
                    ", autoCode='" + autoCode + '\'' +
                    ", diagCarModel='" + diagCarModel + '\'' +
                    ", carModel='" + carModel + '\'' +
                    ", year='" + year + '\'' +
                    ", displacement='" + displacement + '\'' +
                    ", gearBox='" + gearBox + '\'' +
                    ", engine='" + engine + '\'' +
                    ", carVender='" + carVender + '\'' +
                    ", carBrand='" + carBrand + '\'' +
                    ", error=" + error +
                    ", bmIds=" + bmIds +
                    '}';
        }
    }
}
