package e.h.x.diag;

/**
 * One result of a user search: the user, whether they are already a friend, and the source
 * (srcType) the list groups the result under.
 */
public class Contact {

    private String userID;
    private String name;
    private int srcType;
    private boolean friend;
    private Integer sex;
    private String signature;


    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public int getSrcType() {
        return srcType;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public Integer getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }
}
