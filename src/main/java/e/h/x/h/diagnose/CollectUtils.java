package e.h.x.h.diagnose;

import java.io.Serializable;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CollectUtils {
    /**
     * One collected diagnosis log: the file on the device, the device and vehicle software it
     * was recorded with, and whether the user has picked it for upload.
     */
    public static class LogFile implements Serializable {
        public String filename;
        public String fullFilePath;
        public String zipFilePath;
        public long createDate;
        public int file_type;
        public String deviceSN;
        public String vehicleSoftname;
        public String parentSoftPackageId;
        public String vehicleMake;
        public String vehicleModel;
        public String vehicleYear;
        public String vehicleVin;
        public boolean checked;

        public String getFilename() {
            return filename;
        }

        public String getFullFilePath() {
            return fullFilePath;
        }

        public String getZipFilePath() {
            return zipFilePath;
        }

        public void setZipFilePath(String zipFilePath) {
            this.zipFilePath = zipFilePath;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public String getVehicleSoftname() {
            return vehicleSoftname;
        }

        public String getParentSoftPackageId() {
            return parentSoftPackageId;
        }

        public String getVehicleMake() {
            return vehicleMake;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleYear() {
            return vehicleYear;
        }

        public String getVehicleVin() {
            return vehicleVin;
        }

        /** Short forms the log lists use for the vehicle fields. */
        public String getModel() {
            return vehicleModel;
        }

        public String getYear() {
            return vehicleYear;
        }

        public String getVIN() {
            return vehicleVin;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
