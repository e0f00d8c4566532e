package vehicle.ota.payload;

public class UploadReportResponse {
}
