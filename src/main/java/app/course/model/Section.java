/*
 * Serializable data holder for one section record: id, name, description, folder address, creation
 * and update times, a today flag and an owner. Accessors keep the underscored field names, as in
 * get_id and getCreate_time. Both times are kept as raw strings and nothing here parses them.
 * Being Serializable, a Section can be written out by Java serialization along with its enclosing
 * response.
 */
package app.course.model;

import java.io.Serializable;

public class Section implements Serializable {
    public String _id;
    public String name;
    public String description;
    public String folder_address;
    public String create_time;
    public String update_time;
    /**
     * A primitive boolean, so it reads false whenever it was never set.
     */
    public boolean is_today;
    public String owner;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFolder_address() {
        return folder_address;
    }

    public void setFolder_address(String folder_address) {
        this.folder_address = folder_address;
    }

    public boolean is_today() {
        return is_today;
    }

    public void setIs_today(boolean is_today) {
        this.is_today = is_today;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

}
