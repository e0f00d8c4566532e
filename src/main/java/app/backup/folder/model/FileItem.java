package app.backup.folder.model;

public class FileItem {
    public static class FileType {
    }
}
