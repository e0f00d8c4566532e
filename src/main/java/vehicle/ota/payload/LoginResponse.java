package vehicle.ota.payload;

public class LoginResponse {
}
