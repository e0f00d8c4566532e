/*
 * Carries token, msg and vin together with the same seventeen string values that
 * ConfigGuardResponse holds: the ksd-prefixed group plus hlPin, hlSk and ldPin. Unlike
 * ConfigGuardResponse, it extends BaseBean directly, so it has no success, returnCode or message.
 * Every field is a public string with a matching getter and setter and no validation. Nothing here
 * copies values from ConfigGuardResponse, so each field is set on its own.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class KeyGuardInfo extends BaseBean {
    /**
     * hlPin, hlSk and ldPin are the three values outside the ksd prefix. toString prints them
     * last, after the ksd group.
     */
    public String hlPin;
    public String hlSk;
    /**
     * ksdBSk, ksdCarId, ksdCarkey and ksdKSk have no per-suffix partner. toString prints them
     * right after vin, beginning with ksdKSk.
     */
    public String ksdBSk;
    public String ksdCarId;
    public String ksdCarkey;
    public String ksdKSk;
    /**
     * Ten fields pair a Pin value with an Sk value for each of Ecm, Escl, TBox, Tcu and Vcu.
     * toString prints all five Pin values before any Sk value, each group in the order Escl, Ecm,
     * Tcu, TBox, Vcu.
     */
    public String ksdPinEcm;
    public String ksdPinEscl;
    public String ksdPinTBox;
    public String ksdPinTcu;
    public String ksdPinVcu;
    public String ksdSkEcm;
    public String ksdSkEscl;
    public String ksdSkTBox;
    public String ksdSkTcu;
    public String ksdSkVcu;
    public String ldPin;
    /**
     * token, msg and vin are the only fields not shared with ConfigGuardResponse, and toString
     * prints them first, in that order.
     */
    public String msg;
    public String token;
    public String vin;

    public String getHlPin() {
        return this.hlPin;
    }

    public String getHlSk() {
        return this.hlSk;
    }

    public String getKsdBSk() {
        return this.ksdBSk;
    }

    public String getKsdCarId() {
        return this.ksdCarId;
    }

    public String getKsdCarkey() {
        return this.ksdCarkey;
    }

    public String getKsdKSk() {
        return this.ksdKSk;
    }

    public String getKsdPinEcm() {
        return this.ksdPinEcm;
    }

    public String getKsdPinEscl() {
        return this.ksdPinEscl;
    }

    public String getKsdPinTBox() {
        return this.ksdPinTBox;
    }

    public String getKsdPinTcu() {
        return this.ksdPinTcu;
    }

    public String getKsdPinVcu() {
        return this.ksdPinVcu;
    }

    public String getKsdSkEcm() {
        return this.ksdSkEcm;
    }

    public String getKsdSkEscl() {
        return this.ksdSkEscl;
    }

    public String getKsdSkTBox() {
        return this.ksdSkTBox;
    }

    public String getKsdSkTcu() {
        return this.ksdSkTcu;
    }

    public String getKsdSkVcu() {
        return this.ksdSkVcu;
    }

    public String getLdPin() {
        return this.ldPin;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getToken() {
        return this.token;
    }

    public String getVin() {
        return this.vin;
    }

    public void setHlPin(String hlPin) {
        this.hlPin = hlPin;
    }

    public void setHlSk(String hlSk) {
        this.hlSk = hlSk;
    }

    public void setKsdBSk(String ksdBSk) {
        this.ksdBSk = ksdBSk;
    }

    public void setKsdCarId(String ksdCarId) {
        this.ksdCarId = ksdCarId;
    }

    public void setKsdCarkey(String ksdCarkey) {
        this.ksdCarkey = ksdCarkey;
    }

    public void setKsdKSk(String ksdKSk) {
        this.ksdKSk = ksdKSk;
    }

    public void setKsdPinEcm(String ksdPinEcm) {
        this.ksdPinEcm = ksdPinEcm;
    }

    public void setKsdPinEscl(String ksdPinEscl) {
        this.ksdPinEscl = ksdPinEscl;
    }

    public void setKsdPinTBox(String ksdPinTBox) {
        this.ksdPinTBox = ksdPinTBox;
    }

    public void setKsdPinTcu(String ksdPinTcu) {
        this.ksdPinTcu = ksdPinTcu;
    }

    public void setKsdPinVcu(String ksdPinVcu) {
        this.ksdPinVcu = ksdPinVcu;
    }

    public void setKsdSkEcm(String ksdSkEcm) {
        this.ksdSkEcm = ksdSkEcm;
    }

    public void setKsdSkEscl(String ksdSkEscl) {
        this.ksdSkEscl = ksdSkEscl;
    }

    public void setKsdSkTBox(String ksdSkTBox) {
        this.ksdSkTBox = ksdSkTBox;
    }

    public void setKsdSkTcu(String ksdSkTcu) {
        this.ksdSkTcu = ksdSkTcu;
    }

    public void setKsdSkVcu(String ksdSkVcu) {
        this.ksdSkVcu = ksdSkVcu;
    }

    public void setLdPin(String ldPin) {
        this.ldPin = ldPin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Quotes all twenty fields in a fixed order. For example, a fresh instance with only vin set
     * prints that vin value and every other field as something like token='null', which cannot be
     * told apart from the string null.
     */
    public String toString() {
        return "ReportContentGuard{token='" + this.token + '\'' + ", msg='" + this.msg + '\'' + ", vin='" + this.vin + '\'' + ", ksdKSk='" + this.ksdKSk + '\'' + ", ksdCarkey='" + this.ksdCarkey + '\'' + ", ksdBSk='" + this.ksdBSk + '\'' + ", ksdCarId='" + this.ksdCarId + '\'' + ", ksdPinEscl='" + this.ksdPinEscl + '\'' + ", ksdPinEcm='" + this.ksdPinEcm + '\'' + ", ksdPinTcu='" + this.ksdPinTcu + '\'' + ", ksdPinTBox='" + this.ksdPinTBox + '\'' + ", ksdPinVcu='" + this.ksdPinVcu + '\'' + ", ksdSkEscl='" + this.ksdSkEscl + '\'' + ", ksdSkEcm='" + this.ksdSkEcm + '\'' + ", ksdSkTcu='" + this.ksdSkTcu + '\'' + ", ksdSkTBox='" + this.ksdSkTBox + '\'' + ", ksdSkVcu='" + this.ksdSkVcu + '\'' + ", hlPin='" + this.hlPin + '\'' + ", hlSk='" + this.hlSk + '\'' + ", ldPin='" + this.ldPin + '\'' + '}';
    }
}
