/**
 * A transition from one widget to another, stepped by the window until it reports its end.
 */
public interface Job {
    void init(Widget source, Widget target);

    void start();

    /**
     * @return <b>true</b> while the transition has more steps.
     */
    boolean step();

    void finish();

    /**
     * Paints the current step of the transition.
     */
    void dispatch(Graphics g);
}
