package app.ethernet;

public class DownloadRecord {
}
