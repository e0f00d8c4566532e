package vehicle.ota.payload;

public class UploadLogResponse {
}
