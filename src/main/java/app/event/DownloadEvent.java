package app.event;

public class DownloadEvent {
}
