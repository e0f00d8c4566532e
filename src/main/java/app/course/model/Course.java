package app.course.model;

import app.net.BaseBean;

/**
 * One simulated-diagnosis course as kept in simulatejson.txt: its file, name, remark, owner,
 * create time and server id (empty until uploaded). The checked flag is the list's selection and
 * is not written to the file.
 */
public class Course extends BaseBean {
    private String id;
    private String name;
    private String remark;
    private String owner;
    private String filename;
    private String create_time;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
