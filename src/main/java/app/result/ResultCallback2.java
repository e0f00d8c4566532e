package app.result;

public interface ResultCallback2<T> {
    void onResult(int resultType, int state, int code, String message, T result);
}
