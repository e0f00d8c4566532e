package app.host;

public interface StatusCallback {
    void onResult(String filterCode, String userId, boolean isFriend);
}
