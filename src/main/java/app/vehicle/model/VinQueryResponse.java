/*
 * Holds a VIN query reply as public fields with no accessors.
 */
package app.vehicle.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * VIN查询结果
 */

public class VinQueryResponse extends BaseResponse {
    public String ret;
    public String info;
    public String memo;
    public String vin;
    public String code;

    /**
     * Stays -1 unless it is set.
     */
    public double saveMoney=-1;
    public List<String> yearid;
}
