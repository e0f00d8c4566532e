package app.common.core.callback;

import app.result.ResultCallback2;

/** ResultCallback2 under the name and method some callers write it by: onResult leads to onResponse. */
public interface ResultCallback<T> extends ResultCallback2<T> {
    void onResponse(int code, int responseCode, int status, String resultInfo, T t);

    @Override
    default void onResult(int resultType, int state, int code, String message, T result) {
        onResponse(resultType, state, code, message, result);
    }
}
