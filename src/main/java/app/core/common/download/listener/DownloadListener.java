package app.core.common.download.listener;

public class DownloadListener {
}
