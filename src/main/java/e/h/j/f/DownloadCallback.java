package e.h.j.f;

public interface DownloadCallback<T> {
    void onResult(int enableDownload, int maxVer, int minVer, T path, T replayFileName);
}
