package business;

import java.io.Serializable;

/**
 * One software sort area: its order index (text, "0" when missing) and shown name.
 */
public class SortAreaItem implements Serializable {
    public String index;
    public String name;
    public String id;

    public SortAreaItem() {
    }

    public SortAreaItem(String name, String index) {
        this.name = name;
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
