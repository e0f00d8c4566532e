package app.car;

/**
 * One VCI serial number known to this tablet (table SERIAL_NUMBER): whether it is registered and
 * activated, bound to the logged-in user, the default or current one, and its selection state in
 * the device lists.
 */
public class SerialRecord {

    private Long id;
    private String serialNo;
    private String userId;
    private boolean isRegistered;
    private boolean isActivated;
    private boolean isMine;
    private boolean isDefault;
    private boolean isCurrent;
    private boolean isChecked;
    private boolean enabled = true;
    // 0 means the serial number is out of use; set by the server's device state.
    private int status = 1;

    public SerialRecord() {
    }

    public SerialRecord(String serialNo) {
        this.serialNo = serialNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean registered) {
        this.isRegistered = registered;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        this.isActivated = activated;
    }

    /** Active: registered and activated. */
    public boolean isActive() {
        return isRegistered && isActivated;
    }

    /** Valid for use: active and not switched off. */
    public boolean isValid() {
        return isActive() && enabled;
    }

    /** Bound to an account: a user id is stored with it. */
    public boolean isBound() {
        return userId != null && userId.length() > 0;
    }

    /** A device of the logged-in user, as opposed to one only known locally. */
    public boolean isUserDevice() {
        return isBound();
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        this.isMine = mine;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean current) {
        this.isCurrent = current;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSelected() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
