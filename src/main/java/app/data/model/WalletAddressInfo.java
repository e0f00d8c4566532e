/*
 * Holds the string fields of a wallet entry as a BaseResponse subclass, with plain accessors and a
 * toString that prints every field. purse_addr and address carry one value under two names, and
 * each of their two setters writes both.
 */
package app.data.model;

import app.net.BaseResponse;

public class WalletAddressInfo extends BaseResponse {

    public String user_id;
    public String purse_addr;
    /**
     * Starts as "1" for every new instance; only setVersion or a direct write changes it.
     */
    public String version = "1";
    public String keystore;
    public String phone;
    public String address;
    public String email;
    public String communicate_id;

    public String getCommunicate_id() {
        return communicate_id;
    }

    public void setCommunicate_id(String communicate_id) {
        this.communicate_id = communicate_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPurse_addr() {
        return purse_addr;
    }

    // purse_addr and address are kept in sync
    public void setPurse_addr(String purse_addr) {
        // The fields are public, so assigning purse_addr or address directly skips this mirroring
        // and can leave them different; only the two setters keep them equal.
        this.purse_addr = purse_addr;
        this.address = purse_addr;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The last setter called wins: setAddress("a") then setPurse_addr("b") leaves both fields
     * holding "b".
     */
    public void setAddress(String address) {
        this.address = address;
        this.purse_addr = address;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "WalletAddressInfo{" +
                "communicate_id='" + communicate_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", purse_addr='" + purse_addr + '\'' +
                ", version='" + version + '\'' +
                ", keystore='" + keystore + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
