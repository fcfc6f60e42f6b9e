package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * The date part of a date or date-time text, as "yyyy-MM-dd": "2024-05-01 10:20:30" gives
     * "2024-05-01". Null gives ""; text that is no date is returned as it is.
     */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.format(format.parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
    }
}
