/*
 * Single-method callback through which progress events are reported, each tagged by a what code
 * and a payload.
 */
package app.util2;

/**
 * 进度接口
 */
public interface ProgressListener {
    public void onEvent(int what, Object obj);
}
