package app.pro.feature.vds;

public interface CheryVdsListener {
    void onAuthenticateSkipped();

    void onStateChanged(boolean state);

    void onAuthenticate(boolean isSuccess, int code, String msg);

    void onRegistered(boolean isSuccess, int code, String msg);
}
