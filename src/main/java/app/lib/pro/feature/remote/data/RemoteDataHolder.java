package app.lib.pro.feature.remote.data;

import android.os.Bundle;

/**
 * Holds the data of the remote diagnosis request being served (soft package id, serial number,
 * ...), for the screens that select the software; null when none is pending.
 */
public class RemoteDataHolder {
    private static final RemoteDataHolder INSTANCE = new RemoteDataHolder();
    private Bundle remoteData;

    public static RemoteDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setRemoteData(Bundle remoteData) {
        this.remoteData = remoteData;
    }

    public synchronized Bundle getRemoteData() {
        return remoteData;
    }
}
