package app.upgrade.listener;

public interface UpgradeCallback {
    void onSelected(String id);

    void onSelected(String id, int position);

    void onCancelled(String id);

    void onCancelled(String id, int position);

    public void onFailed(String id, int position);

    void onCompleted(String id, int position);
}
