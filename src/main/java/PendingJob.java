import java.util.Vector;

/**
 * A job that swaps source for target in the container, advanced one step per call, and registered
 * in the registry's pending list while running.
 */
final class PendingJob implements Displayable {
  private Job job;
  private Widget source;
  private Widget target;
  private boolean started;
  private Container container;
  private boolean done;
  private Window window;
  private final Container registry;

  public PendingJob(Container registry, Container container, Widget source, Widget target, Job job) {
    this.registry = registry;
    this.started = false;
    this.done = false;
    this.job = job;
    this.target = target;
    this.source = source;
    this.container = container;
    this.window = container.getWindow();
  }

  public final boolean updateAnimation() {
    // The first call runs init and start exactly once, then lazily creates the shared pending list
    // and registers this job there.
    if (!this.started) {
      this.job.init(this.source, this.target);
      this.job.start();
      this.started = true;
 
      if (Container.getPendingJobs(this.registry) == null) {
        Container.setPendingJobs(this.registry, new Vector());
      }
      Container.getPendingJobs(this.registry).addElement(this);
    }
 
    boolean running;
    // When step reports no more work, the job tears itself down and leaves the pending list, so
    // later calls see it as finished.
    if (!(running = this.job.step())) {
      cancel();
      Container.getPendingJobs(this.registry).removeElement(this);
    }
 
    return running;
  }

  /**
   * The job detaches from the window first, then puts target in place of source, and repaints
   * last, once the tree is final.
   */
  public final void cancel() {
    this.window.removeDisplayable(this);
    this.target.setParent(null);
    this.container.replace(this.source, this.target);
    this.job.finish();
    this.window.invalidate();
    this.done = true;
  }

  public final void paint(Graphics g) {
    this.job.dispatch(g);
  }
}
