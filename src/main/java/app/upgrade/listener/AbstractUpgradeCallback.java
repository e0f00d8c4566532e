package app.upgrade.listener;

public abstract class AbstractUpgradeCallback implements UpgradeCallback {
    @Override
    public void onSelected(String id) {
    }

    @Override
    public void onSelected(String id, int position) {

    }

    @Override
    public void onCancelled(String id) {
    }

    @Override
    public void onCancelled(String id, int position) {

    }

    @Override
    public abstract void onFailed(String id, int position) ;


    @Override
    public void onCompleted(String id, int position) {
    }

    public abstract void onUpgradeSelected();
}
