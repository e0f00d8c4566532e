package app.fca.autoauth;

import app.net.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of one tool authentication session: credentials, tokens, the vehicle and ECU
 * data, challenge values, and a fixed table of UUID pairs for each tool model.
 */
public class ToolSession extends BaseBean {

    /**
     * Each value must be an array of at least two elements, because getUUIDinfoByModel reads
     * element 1 without checking the length. The map and its arrays are public and mutable, so any
     * caller can change them for this session.
     */
    public Map<String, String[]> uuidMap = new HashMap<String, String[]>();
    public String ecuChallenge;
    public String ecuPKIUUID;
    public String ecuSN;
    /**
     * Stays 0 until a value is set.
     */
    public long ExpiresIn = 0L;
    /**
     * Starts as an empty string rather than null, so reading it before login gives "" and not
     * null.
     */
    public String IdToken = "";
    public String oemBuffer;
    public String oemID;
    public String password;
    public String policyType;
    /**
     * Starts empty, like IdToken, so a session that never logged in has "" here.
     */
    public String RefreshToken = "";
    /**
     * -1 means no result has been stored yet.
     */
    public int resultID = -1;
    public String sessionID;
    public String sgwChallengeResponse;
    public String tooMfgUUID;
    public String tooModelUUID;
    public String toolSerial;
    public String username;
    public String vin;

    /**
     * The keys are instance fields, not static ones, so a caller needs a ToolSession to reach
     * them. Lookup is by exact string value, so a key must keep its current spelling, including
     * THROTTEL, or its entry can no longer be found.
     */
    public final String FCA_THROTTEL_UUIDS_KEY = "FCA_THROTTEL_UUIDS_KEY";
    public final String FCA_PADIII_UUIDS_KEY = "FCA_PADIII_UUIDS_KEY";
    public final String FCA_PADII_UUIDS_KEY = "FCA_PADII_UUIDS_KEY";
    public final String FCA_TORQUE_UUIDS_KEY = "FCA_TORQUE_UUIDS_KEY";
    public final String FCA_X431_PRO3_UUIDS_KEY = "FCA_X431_PRO3_UUIDS_KEY";
    public final String FCA_TURBO_UUIDS_KEY = "FCA_TURBO_UUIDS_KEY";
    public final String FCA_X431_PRO_UUIDS_KEY = "FCA_X431_PRO_UUIDS_KEY";
    public final String FCA_X431_V_PLUS_UUIDS_KEY = "FCA_X431_V_PLUS_UUIDS_KEY";  // x-431_v_plus
    public final String FCA_ARTIPADI_UUIDS_KEY = "FCA_ARTIPADI_UUIDS_KEY";
    public final String FCA_PHOENIX_PRO_UUIDS_KEY = "FCA_PHOENIX_PRO_UUIDS_KEY";
    public final String FCA_PADV_EN_UUIDS_KEY = "FCA_PADV_EN_UUIDS_KEY";
    public final String FCA_PADVII_UUIDS_KEY = "FCA_PADVII_UUIDS_KEY";
    /**
     * This key has no UUIDS part, unlike the others, so callers must use this exact string.
     */
    public final String FCA_X431_PRO_GT_KEY = "FCA_X431_PRO_GT_KEY";
    public final String FCA_MAXIMUS3_UUIDS_KEY = "FCA_MAXIMUS3_UUIDS_KEY";
    public final String FCA_MAXFLEX_UUIDS_KEY = "FCA_MAXFLEX_UUIDS_KEY";
    public final String FCA_MAXLITE_UUIDS_KEY = "FCA_MAXLITE_UUIDS_KEY";
    public final String FCA_MAXIMUS2_UUIDS_KEY = "FCA_MAXIMUS2_UUIDS_KEY";
    public final String FCA_MAXGO_UUIDS_KEY = "FCA_MAXGO_UUIDS_KEY";
    public final String FCA_MAXME_UUIDS_KEY = "FCA_MAXME_UUIDS_KEY";
    public final String FCA_MAXGOA_UUIDS_KEY = "FCA_MAXGOA_UUIDS_KEY";
    public final String FCA_MAXMEA_UUIDS_KEY = "FCA_MAXMEA_UUIDS_KEY";
    public final String FCA_MAXIMUS4_UUIDS_KEY = "FCA_MAXIMUS4_UUIDS_KEY";
    public final String FCA_ZURICH_PRO_UUIDS_KEY = "FCA_ZURICH_PRO_UUIDS_KEY";  // FCA_ZURICH_PRO

    //launch
    public final String FCA_LAUNCH_ALL_UUIDS_KEY = "FCA_LAUNCH_ALL_UUIDS_KEY"; //"LAUNCH ALL"
    //TOPDON
    public final String FCA_TOPDON_ALL_UUIDS_KEY = "FCA_TOPDON_ALL_UUIDS_KEY"; //"TOPDON ALL"

    public final String FCA_NORLEDOR_ALLINONE_UUIDS_KEY = "FCA_NORLEDOR_ALLINONE_UUIDS_KEY";

    /**
     * The map is filled here, so a lookup works as soon as the session exists.
     */
    public ToolSession() {
        populateUuidMap();
    }

    /**
     * Marked final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set. Calling it again puts the same keys with fresh arrays and
     * replaces the old entries, so it never creates duplicates. Many entries share the same first
     * element and differ only in the second.
     */
    public final void populateUuidMap() {
        // FCA THROTTLE
        uuidMap.put(FCA_THROTTEL_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "a510bce0-679f-11ea-9270-af0149e849a4"});
        // FCA Maxi3
        uuidMap.put(FCA_MAXIMUS3_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "07499d20-679e-11ea-82de-5b37d3065bcc"});
        // FCA MaxiFlex
        uuidMap.put(FCA_MAXFLEX_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "0ff79940-679e-11ea-9f92-633594c3b970"});
        // FCA MaxiLite
        uuidMap.put(FCA_MAXLITE_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "191fa760-679e-11ea-83e1-655f59f352cd"});
        // FCA Maximus2
        uuidMap.put(FCA_MAXIMUS2_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "21b00960-679e-11ea-9e08-334b608f4211"});
        // FCA MaxGO
        uuidMap.put(FCA_MAXGO_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "296351d0-679e-11ea-b66f-b1cc0867516c"});
        // FCA MaxiMe
        uuidMap.put(FCA_MAXME_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "30702110-679e-11ea-afca-838f67d8ed1d"});
        // FCA MaxiGoA
        uuidMap.put(FCA_MAXGOA_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "3804e500-679e-11ea-8718-6d16c725bbdf"});
        // FCA MaxiMeA
        uuidMap.put(FCA_MAXMEA_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "4111a2f0-679e-11ea-9445-49d6ac0b4034"});
        // FCA Maximus4
        uuidMap.put(FCA_MAXIMUS4_UUIDS_KEY, new String[]{"5e4e2480-679c-11ea-b808-effcc06f58ee", "0bcb6630-9943-11eb-9ddc-638fed9334be"});
        // FCA exclusive Zurich Pro
        uuidMap.put(FCA_ZURICH_PRO_UUIDS_KEY, new String[]{"d7a9d000-67a0-11ea-9328-d93d74208d00", "de950d80-67a0-11ea-83ba-138a74998b2d"});
        // FCA and exclusive of artipadI
        uuidMap.put(FCA_ARTIPADI_UUIDS_KEY, new String[]{"dd7cf2d0-1891-11eb-b4b5-b53f9f98d601", "761362c0-019c-11eb-ad37-1f9fa1cffd63"});
        // FCA and exclusive of PhoenixPro
        uuidMap.put(FCA_PHOENIX_PRO_UUIDS_KEY, new String[]{"dd7cf2d0-1891-11eb-b4b5-b53f9f98d601", "e21205d0-019c-11eb-8746-d3897b6d535a"});
        // FCA and exclusive of Topdon_All
        uuidMap.put(FCA_TOPDON_ALL_UUIDS_KEY, new String[]{"dd7cf2d0-1891-11eb-b4b5-b53f9f98d601", "6502ed40-b8c9-11eb-90b8-e573a1840c6d"});
        // FCA and exclusive of Launch_All
        uuidMap.put(FCA_LAUNCH_ALL_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "efa32ab0-b8c8-11eb-bbd3-b3abea18a104"});
        // FCA and authentication process of pad EN
        uuidMap.put(FCA_PADV_EN_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "ccb85580-1223-11eb-a467-bf094c920806"});
        // FCA Pad III
        uuidMap.put(FCA_PADIII_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "ac88aa00-679f-11ea-bbd8-29502fceeadf"});
        // FCA Pad II
        uuidMap.put(FCA_PADII_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "b43c67a0-679f-11ea-9c4d-d1a9c6cf79b8"});
        // FCA and authentication process of Pad VII
        uuidMap.put(FCA_PADVII_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "e6270b70-29b5-11eb-b12c-09e11e9ce48b"});
        // FCA and authentication process of Torque
        uuidMap.put(FCA_TORQUE_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "ba87bba0-679f-11ea-92da-75565b051b25"});
        // FCA Pro3
        uuidMap.put(FCA_X431_PRO3_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "c0a96790-679f-11ea-b681-63ea40727ba7"});
        // FCA and exclusive of X431Turbo
        uuidMap.put(FCA_TURBO_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "c6b1bf20-679f-11ea-9db4-cb1b3f06dac1"});
        // FCA and exclusive of X431Pro
        uuidMap.put(FCA_X431_PRO_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "cda70ec0-679f-11ea-a3c5-bf96a1ecefff"});
        // FCA and V plus
        uuidMap.put(FCA_X431_V_PLUS_UUIDS_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "49dc6a80-019c-11eb-a74c-f52c999fb049"});
        // FCA Pro Global Tablet
        uuidMap.put(FCA_X431_PRO_GT_KEY, new String[]{"65e503f0-679f-11ea-96c6-8fdf7f631724", "ce62d130-1223-11eb-910e-631b4120aa03"});
        // FCA ALL IN ONE
        uuidMap.put(FCA_NORLEDOR_ALLINONE_UUIDS_KEY, new String[]{"6abd8890-bd21-11ed-88ac-3dd2c82d8568", "7337a370-bd21-11ed-8072-d90e2dc8b6d3"});
    }

    /**
     * @param carMode key of the tool model in uuidMap
     * @param index   0 returns the first UUID of the pair, any other value the second
     * @return the UUID, or null if the key is unknown
     */
    public String getUUIDinfoByModel(String carMode, int index) {
        // Looks up only after containsKey, so an unknown or null key gives null instead of failing
        // on the array. Index 0 returns the first element and every other value, including
        // negatives, returns the second. For example, index 1 and index 7 both return the second
        // element.
        if (uuidMap.containsKey(carMode))
            return index == 0 ? uuidMap.get(carMode)[0] : uuidMap.get(carMode)[1];
        else
            return null;
    }

    public String getEcuChallenge() {
        return ecuChallenge;
    }

    /**
     * Stores the value exactly as given, with no copy and no check for null.
     */
    public void setEcuChallenge(String ecuChallenge) {
        this.ecuChallenge = ecuChallenge;
    }

    public String getEcuPKIUUID() {
        return ecuPKIUUID;
    }

    public void setEcuPKIUUID(String ecuPKIUUID) {
        this.ecuPKIUUID = ecuPKIUUID;
    }

    public String getEcuSN() {
        return ecuSN;
    }

    public void setEcuSN(String ecuSN) {
        this.ecuSN = ecuSN;
    }

    public long getExpiresIn() {
        return ExpiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        ExpiresIn = expiresIn;
    }

    public String getIdToken() {
        return IdToken;
    }

    public void setIdToken(String idToken) {
        IdToken = idToken;
    }

    public String getOemBuffer() {
        return oemBuffer;
    }

    public void setOemBuffer(String oemBuffer) {
        this.oemBuffer = oemBuffer;
    }

    public String getOemID() {
        return oemID;
    }

    public void setOemID(String oemID) {
        this.oemID = oemID;
    }

    /**
     * Returns the stored password as plain text.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public int getResultID() {
        return resultID;
    }

    public void setResultID(int resultID) {
        this.resultID = resultID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSgwChallengeResponse() {
        return sgwChallengeResponse;
    }

    public void setSgwChallengeResponse(String sgwChallengeResponse) {
        this.sgwChallengeResponse = sgwChallengeResponse;
    }

    public String getTooMfgUUID() {
        return tooMfgUUID;
    }

    public void setTooMfgUUID(String tooMfgUUID) {
        this.tooMfgUUID = tooMfgUUID;
    }

    public String getTooModelUUID() {
        return tooModelUUID;
    }

    public void setTooModelUUID(String tooModelUUID) {
        this.tooModelUUID = tooModelUUID;
    }

    public String getToolSerial() {
        return toolSerial;
    }

    public void setToolSerial(String toolSerial) {
        this.toolSerial = toolSerial;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
