package location;

public class AccountManager {
    public interface AccountCallback {
    }
}
