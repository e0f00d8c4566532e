package app.common.model;

/**
 * One item of a request's form or body: its type (text, file, ...), name and value (a String,
 * or a File for a file item).
 */
public class FormItem {
    private String type;
    private String name;
    private Object value;

    public FormItem() {
    }

    public FormItem(String type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
