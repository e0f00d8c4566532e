package com.renvenix.diagnosemodule.listener;

public interface IGetVehiclesInfoCallBack {
    void setDisplacement(String value);

    void setEngine(String value);

    void setMake(String value);

    void setModel(String value);

    void setODOData(String _string);

    void setSysName(String value);

    void setVin(String value);

    void setYear(String value);

    /** Whether the diagnosis report may be made now. */
    void onReportStateChanged(boolean enabled);
}
