/**
 * A value that changes with time: a fling that slows down to a stop, or a move from one value to
 * another.
 */
public final class Animator {
    /** The duration of a move, in milliseconds. */
    private static final int MOVE_TIME = 200;

    private final int from;
    private final int to;
    private final float velocity;
    private final float deceleration;
    private final long duration;
    private long startTime;

    private Animator(int from, int to, float velocity, float deceleration, long duration) {
        this.from = from;
        this.to = to;
        this.velocity = velocity;
        this.deceleration = deceleration;
        this.duration = duration;
    }

    /**
     * A fling from the value with the velocity (per millisecond), slowed down by the deceleration
     * until it stops.
     */
    public static Animator fling(int from, float velocity, float deceleration) {
        long duration = (long) (Math.abs(velocity) / deceleration);
        int distance = (int) (velocity * duration / 2);
        return new Animator(from, from + distance, velocity, deceleration, duration);
    }

    /**
     * A move from one value to another.
     * 
     * @param layer
     *            The layer of the widget that is moved.
     */
    public static Animator create(int from, int to, int layer) {
        return new Animator(from, to, 0, 0, MOVE_TIME);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public boolean isFinished() {
        return System.currentTimeMillis() - startTime >= duration;
    }

    public int getValue() {
        long t = System.currentTimeMillis() - startTime;
        if (t >= duration) {
            return to;
        }
        if (deceleration == 0) {
            return from + (int) ((to - from) * t / duration);
        }
        float v = velocity > 0 ? velocity - deceleration * t / 2 : velocity + deceleration * t / 2;
        return from + (int) (v * t);
    }
}
