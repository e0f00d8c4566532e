/*
 * Extends the status fields of BaseResponse with seventeen string values: the ksd-prefixed group
 * plus hlPin, hlSk and ldPin. Each field is read and written only through its own getter and
 * setter, with no validation or conversion. KeyGuardInfo declares the same seventeen fields, plus
 * token, msg and vin, but it is a separate class, so nothing shown here copies values from one to
 * the other.
 */
package app.diagnostic.ecu;

public class ConfigGuardResponse extends BaseResponse {
    /**
     * hlPin, hlSk and ldPin sit outside the ksd group, and toString prints them last.
     */
    public String hlPin;
    public String hlSk;
    /**
     * ksdBSk, ksdCarId, ksdCarkey and ksdKSk are the four ksd values with no per-suffix partner.
     * toString prints them first, starting with ksdKSk and then ksdCarkey.
     */
    public String ksdBSk;
    public String ksdCarId;
    public String ksdCarkey;
    public String ksdKSk;
    /**
     * Ten fields pair a Pin value with an Sk value for each of five suffixes: Ecm, Escl, TBox, Tcu
     * and Vcu. Adding a suffix means adding a Pin field and an Sk field, with their accessors,
     * here and in toString; KeyGuardInfo keeps its own copies.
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

    /**
     * Quotes all seventeen fields in a fixed order that differs from declaration order. It prints
     * the five Pin values before any Sk value, each group ordered Escl, Ecm, Tcu, TBox, Vcu. It
     * leaves out message, returnCode and success, which come from BaseResponse. An unset field
     * prints as, for example, hlPin='null', which looks the same as the four-letter string null.
     */
    public String toString() {
        return "GwmConfigInfoGuard{ksdKSk='" + this.ksdKSk + '\'' + ", ksdCarkey='" + this.ksdCarkey + '\'' + ", ksdBSk='" + this.ksdBSk + '\'' + ", ksdCarId='" + this.ksdCarId + '\'' + ", ksdPinEscl='" + this.ksdPinEscl + '\'' + ", ksdPinEcm='" + this.ksdPinEcm + '\'' + ", ksdPinTcu='" + this.ksdPinTcu + '\'' + ", ksdPinTBox='" + this.ksdPinTBox + '\'' + ", ksdPinVcu='" + this.ksdPinVcu + '\'' + ", ksdSkEscl='" + this.ksdSkEscl + '\'' + ", ksdSkEcm='" + this.ksdSkEcm + '\'' + ", ksdSkTcu='" + this.ksdSkTcu + '\'' + ", ksdSkTBox='" + this.ksdSkTBox + '\'' + ", ksdSkVcu='" + this.ksdSkVcu + '\'' + ", hlPin='" + this.hlPin + '\'' + ", hlSk='" + this.hlSk + '\'' + ", ldPin='" + this.ldPin + '\'' + '}';
    }
}
