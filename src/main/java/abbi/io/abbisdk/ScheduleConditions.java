package abbi.io.abbisdk;

import java.util.Calendar;
import java.util.List;

/**
 * Rule conditions on the time. SCHEDULE(from, to) holds while the time now, in seconds since
 * 1970, lies between the two (a "to" of 0 leaves it open). TIME_METRIC(unit) is the value of one
 * calendar unit now: 0 the hour of the day, 1 the day of the week (Sunday 1), 2 the day of the
 * month, 3 the month (January 1), 4 the minute; the unit numbers are this build's own.
 */
public class ScheduleConditions {

    public static ListFunction schedule() {
        return new ListFunction(2) {
            @Override
            public Integer evaluate(List<Integer> param) {
                long now = System.currentTimeMillis() / 1000L;
                long from = param.get(0) != null ? param.get(0) : 0;
                long to = param.get(1) != null ? param.get(1) : 0;
                return (now >= from && (to == 0 || now <= to)) ? 1 : 0;
            }
        };
    }

    public static ListFunction timeMetric() {
        return new ListFunction(1) {
            @Override
            public Integer evaluate(List<Integer> param) {
                Calendar now = Calendar.getInstance();
                int unit = param.get(0) != null ? param.get(0) : 0;
                switch (unit) {
                    case 1:
                        return now.get(Calendar.DAY_OF_WEEK);
                    case 2:
                        return now.get(Calendar.DAY_OF_MONTH);
                    case 3:
                        return now.get(Calendar.MONTH) + 1;
                    case 4:
                        return now.get(Calendar.MINUTE);
                    case 0:
                    default:
                        return now.get(Calendar.HOUR_OF_DAY);
                }
            }
        };
    }
}
