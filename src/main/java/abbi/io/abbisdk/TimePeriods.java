/*
 * Date and session arithmetic for how often promotions may show. It covers an expiry timestamp,
 * mapping a frequency unit to a time-based or session-based check, and tests of whether a "maybe"
 * reminder or waiting period has passed. isMaybeDue and isPeriodPassed look up pending actions and
 * session counts in StorageManager2 by promotion id. Time checks go through isTimeElapsed, which
 * counts a month as 30 days.
 */
package abbi.io.abbisdk;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TimePeriods {

   /**
    * Returns an epoch-millisecond time that many calendar days from now. The configured count is
    * used only when the configured period type is "days".
    */
   public static Long calculateExpiry() {

        Date date = new Date();
        AccessibilityHelper AccessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
        int expiryDays;
        if (AccessibilityHelper != null && AccessibilityHelper.getExpiryPeriodType() != null && AccessibilityHelper.getExpiryPeriodType().equals("days")) {
            expiryDays = AccessibilityHelper.getExpiryPeriodCount();
        } else {
            // random default of 1 to 5 days
            expiryDays = 1 + (new Random()).nextInt(5);
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, expiryDays);
        return c.getTime().getTime();
    }

    /**
     * Unknown units come back unchanged, so isPeriodPassed falls through and treats them as
     * passed. A null frequency throws in the string switch.
     */
    public static String periodType(String frequency) {

        switch (frequency) {
            case "days":
            case "weeks":
            case "months":
                return "time";
            case "sessions":
                return "session";
            default:
                return frequency;
        }

    }

    public static boolean isMaybeDue(Long promotionId) {

        PendingAction pendingAction = StorageManager2.getInstance().getPendingActions().get(promotionId);
        Long futureTimestamp = null;
        if (pendingAction != null) {
            futureTimestamp = pendingAction.getTimestamp();
        }
        String action = null;
        if (pendingAction != null) {
            action = pendingAction.getAction();
        }

        Long currentTimestamp = new Date().getTime();
        return futureTimestamp != null && action != null &&
                action.equals("abbi://maybe") &&
                currentTimestamp >= futureTimestamp;
    }

   public static boolean isPeriodPassed(Long promotionId, int frequencyCount, String frequencyType) {


        try {
            if (periodType(frequencyType).equals("time")) {
                PendingAction pendingAction = StorageManager2.getInstance().getPendingActions().get(promotionId);
                Long timestamp = null;
                if (pendingAction != null) {
                    timestamp = pendingAction.getTimestamp();
                }
                // With no stored action the start is 0, the epoch, so any period of days, weeks or
                // months has already elapsed and the result is true.
                return isTimeElapsed(timestamp != null ? timestamp : 0L, frequencyCount, frequencyType);
            } else if (periodType(frequencyType).equals("session")) {
                Integer sessionCount = StorageManager2.getInstance().getSessionCounts().get(promotionId); /// session count
                // A missing count counts as passed; otherwise the count must exceed
                // frequencyCount. For a frequency of 3, a count of 3 has not passed and a count of
                // 4 has.
                return sessionCount == null || sessionCount > frequencyCount;
            }
        } catch (Exception e) {
            Logger.error("Failed to check if period passed " + e.getMessage());
        }
        // Exceptions and unrecognised frequency types end here and count as passed.
        return true;
    }

    public static boolean isTimeElapsed(Long periodStartTimestamp, int count, String timeDefinition) {

        Long currentTimestamp = new Date().getTime();
        Long futureTimestamp = 0L;
        Long hour = 3600000L; //in milli
        // Example: a start of T, a count of 2 and "weeks" give T + 2 × 604800000 ms. An unknown
        // unit leaves the target at 0, so the check returns true.
        switch (timeDefinition) {
            case "days":
                futureTimestamp = periodStartTimestamp + (hour * 24L) * count;
                break;
            case "weeks":
                futureTimestamp = periodStartTimestamp + (hour * 24L * 7L) * count;
                break;
            case "months":
                futureTimestamp = periodStartTimestamp + (hour * 24L * 30L) * count;
                break;
        }

        return currentTimestamp >= futureTimestamp;
    }
}
