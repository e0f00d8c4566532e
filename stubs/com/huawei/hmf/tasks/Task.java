// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
// A result computed on a background thread; listeners run on the main thread, also when added
// after the result is in.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception failure;

    public static <T> Task<T> call(final Callable<T> work) {
        final Task<T> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(work.call(), null);
                } catch (Exception e) {
                    task.finish(null, e);
                }
            }
        }).start();
        return task;
    }

    private synchronized void finish(T value, Exception e) {
        result = value;
        failure = e;
        done = true;
        for (OnSuccessListener<T> l : successListeners) {
            post(l);
        }
        for (OnFailureListener l : failureListeners) {
            post(l);
        }
    }

    private void post(final OnSuccessListener<T> l) {
        if (failure == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onSuccess(result);
                }
            });
        }
    }

    private void post(final OnFailureListener l) {
        if (failure != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onFailure(failure);
                }
            });
        }
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> l) {
        successListeners.add(l);
        if (done) {
            post(l);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener l) {
        failureListeners.add(l);
        if (done) {
            post(l);
        }
        return this;
    }

    public synchronized boolean isComplete() {
        return done;
    }

    public synchronized boolean isSuccessful() {
        return done && failure == null;
    }
}
