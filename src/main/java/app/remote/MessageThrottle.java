/*
 * Decides whether remote messages are dropped, using a 500 ms time gate and the last command
 * payload. All throttled paths share one per-instance timer through checkThrottle, and each call
 * that passes restarts the window.
 */
package app.remote;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageThrottle {
  public long lastCheckTime;
  /**
   * Static, so shared by all instances, unlike lastCheckTime.
   */
  public static String lastCode = "";

  public boolean isThrottled() {
    return checkThrottle(500);
  }

  public synchronized boolean checkThrottle(long interval) {
    long currentTime = System.currentTimeMillis();
    // The time is stamped only when a call passes, so calls fail until interval ms after that
    // pass; Math.abs also catches the clock jumping backwards.
    if (Math.abs(currentTime - lastCheckTime) < interval) {
      return true;
    }

    lastCheckTime = currentTime;
    return false;
  }

  public boolean filterCommand(String code, String dataStream) {
    boolean isRepeatCode = false;

    if (code.equalsIgnoreCase("100")) {
      // Code 100 repeats are dropped only within 500 ms of the last pass; code 1800 repeats below
      // are always dropped.
      isRepeatCode = lastCode.equalsIgnoreCase(dataStream);
      lastCode = dataStream;
      if (isRepeatCode && !isThrottled()) {
        isRepeatCode = false;
      }
    }
    if (code.equalsIgnoreCase("1800")) {
      isRepeatCode = lastCode.equalsIgnoreCase(dataStream);
      lastCode = dataStream;
    }
    return isRepeatCode;
  }

  public boolean isAllowedMessage(String msgType, JSONObject jsonObj) {
    if ("3000".equals(msgType)) {
      JSONObject data;
      String uitype;
      try {
        if (jsonObj.has("type") && jsonObj.has("data")) {
          if ("3000".equals(jsonObj.getString("type"))) {
            data = jsonObj.getJSONObject("data");
            if (data.has("ui_type") && data.has("type")) {
              uitype = data.getString("ui_type");
              if ("3000".equals(uitype)) {
                String subType = data.getString("type");
                if ("28".equals(subType)) {
                  return false;
                } else if ("94".equals(subType)) {
                  String model = data.getString("model");
                  if ("3".equals(model)) {
                    if (isThrottled()) {
                      return false;
                    }
                  }
                }
              }
            }
          }
        }
      } catch (JSONException e) {
        // A malformed body, such as subtype 94 without a model field, lands here and the message
        // is allowed.
        e.printStackTrace();
      }
    } else if ("2400".equals(msgType)) {
      // always blocked, without throttling
      return false;
    } else if ("900".equals(msgType) || "1100".equals(msgType)
        || "600".equals(msgType) || "3600".equals(msgType) || "800".equals(msgType)) {
      if (isThrottled()) {
        return false;
      }
    }

    return true;
  }
}
