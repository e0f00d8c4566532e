// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), which Maven Central does not serve:
// requests and downloads hand on to OkHttp 3; callbacks run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
