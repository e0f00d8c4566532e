package app.data.model2;

/**
 * A sales person as the sales list gives it: the user id and the name shown in the spinner.
 */
public class NamedItem {
    public long userId;
    public String name;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
