package app.common.core.callback;

public interface ResultCallback<T> {
    void onResponse(int code, int responseCode, int status, String resultInfo, T t);
}
