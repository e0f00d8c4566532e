package app.filebrowser.model;

public class FileItem {
    public enum FileType {
        FILE
    }
}
