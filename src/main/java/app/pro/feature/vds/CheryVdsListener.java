package app.pro.feature.vds;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface CheryVdsListener {
    void onAuthenticateSkipped();

    void onStateChanged(boolean state);

    void onAuthenticate(boolean isSuccess, int code, String msg);

    void onRegistered(boolean isSuccess, int code, String msg);
}
