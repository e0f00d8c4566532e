package app.base.diag.module.scan;

import java.io.Serializable;

/**
 * The data read off a scanned Japanese vehicle inspection certificate, as the detail screen shows
 * and saves it. app.garmetra.scan.VehicleCertData, which the scan fills, holds these members.
 */
public interface CertificateInfo extends Serializable {
    String getProduceDate();

    String getVin();

    String getMake();

    String getLicensePlate();

    String getModule();

    String getOdo();

    String getOriginalID();

    String getColor();

    String getEngineID();

    String getState();

    String getModuleID();

    String getEpipodiumWeight();

    String getFunctionID();

    String getRearAxleWeight();

    String getExpireDate();

    String getFuel();

    void saveToLocalStorage();
}
