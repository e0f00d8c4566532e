package com.renvenix.translate;

public interface TranslateCallBack {
    void fail(int code, String message);

    void success(TranslateResult t);
}
