/*
 * Holds a sent meeting's time in milliseconds, its service id and its code, all set through
 * setters. toString() renders them as a list row: the date, a 12-hour time with AM or PM, then "#"
 * followed by the id and the code.
 */
import java.util.Calendar;
import java.util.Date;

/**
 * A meeting that was sent: its time, its id on the meeting service and its code.
 */
public final class Meeting {
    private long time;
    private int id;
    private int code;

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String toString() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Calendar.HOUR is 0 at both midnight and noon, so it is shown as 12; AM_PM tells which
        // one it is.
        int hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
        int minute = c.get(Calendar.MINUTE);
        // Minutes are padded to two digits, so 00:05 becomes "12:05 AM".
        return Util.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) + " " + hour
                + ":" + (minute < 10 ? "0" : "") + minute + (c.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM")
                + " #" + id + " " + code;
    }
}
