package app.backup.folder.model;

// Same entry as app.filebrowser.model.FileItem, which CarSoftHelper.sortFileItems sorts; the
// backup screen uses that one.
public class FileItem extends app.filebrowser.model.FileItem {
}
