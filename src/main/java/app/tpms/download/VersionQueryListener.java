package app.tpms.download;

public class VersionQueryListener<T> {
}
