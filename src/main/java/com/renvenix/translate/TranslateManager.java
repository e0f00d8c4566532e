/*
 * Keeps one shared OkHttp client and one single-thread executor inside a singleton, and hands each
 * translation request to a TranslateRunnable. Asynchronous requests queue on the executor and run
 * one at a time, in the order they were submitted. Synchronous requests run on the caller's thread
 * with the same client.
 */
package com.renvenix.translate;

import okhttp3.OkHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TranslateManager {

    public static final int TIME_OUT = 20 * 1000;
    public OkHttpClient okHttpClient;
    public ExecutorService executor;

    private TranslateManager(){
        okHttpClient = getHttpClient();
        executor = Executors.newSingleThreadExecutor();
    }

    public static class SingletonInstance {
        /**
         * Created when this holder class is first initialized, which is the first getInstance
         * call.
         */
        public static final TranslateManager INSTANCE = new TranslateManager();
    }

    private OkHttpClient getHttpClient(){
        return new OkHttpClient();
    }

    public static TranslateManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * 执行翻译
     */
    public void translate(TranslateEntity entity,TranslateCallBack callBack){
        executor.execute(new TranslateRunnable(okHttpClient,entity,callBack));
    }

    /**
     * isCheck 为 true 时在线程池中异步翻译,否则在当前线程同步翻译
     */
    public void translate(TranslateEntity entity,boolean isCheck,TranslateCallBack callBack){
        if (isCheck){
            translate(entity,callBack);
        }else {
            new TranslateRunnable(okHttpClient,entity,callBack).translate();
        }
    }
}
