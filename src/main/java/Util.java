/**
 * Dates, the application's settings and the checksum of the invitation code.
 */
public final class Util {
    private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec" };

    private Util() {
    }

    /**
     * @param month
     *            0 for January.
     */
    public static String formatDate(int year, int month, int day) {
        return MONTHS[month] + " " + day + ", " + year;
    }

    /**
     * Returns the application property, or the default when the descriptor has none.
     */
    public static String getProperty(String name, String defaultValue) {
        String value = KeyMapper.getInstance().getMidlet().getAppProperty(name);
        return value != null ? value : defaultValue;
    }

    public static String getOwnerName() {
        return getProperty("Meeting-Owner-Name", "Me");
    }

    /**
     * The sum of the characters' codes.
     */
    public static byte checksum(String s) {
        byte sum = 0;
        for (int i = 0; i < s.length(); i++) {
            sum += s.charAt(i);
        }
        return sum;
    }
}
