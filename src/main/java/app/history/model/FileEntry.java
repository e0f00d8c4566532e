/*
 * Pairs a File with a long time value and an isCheck flag that starts false. No field is derived
 * from another, so time need not match the file.
 */
package app.history.model;

import java.io.File;

import app.net.BaseBean;

public class FileEntry extends BaseBean {
  private File file;
  private boolean isCheck = false;

  private long time;

  public File getFile() {
    return file;
  }

  public long getTime() {
    return time;
  }

  public boolean isCheck() {
    return isCheck;
  }

  public void setCheck(boolean check) {
    isCheck = check;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
