package app.lib.pro.net.mine.model;

/**
 * The fields of the user's profile that one request changes; a field left null is not changed.
 */
public class UserInfoForm {
    private String nickname;
    private String mobile;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
