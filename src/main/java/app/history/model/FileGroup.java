package app.history.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of file entries.
 */
public class FileGroup {
  private String groupName;
  private List<FileEntry> files;

  /**
   * Creates the list on first access, so callers never get null and may add to the returned list
   * directly.
   */
  public List<FileEntry> getFiles() {
    if (files == null) {
      files = new ArrayList<>();
    }
    return files;
  }

  /** The same list as getFiles(), under the name the history screen reads it. */
  public List<FileEntry> getItems() {
    return getFiles();
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getGroupName() {
    return groupName;
  }
}
