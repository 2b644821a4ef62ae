public final class Rect {
  private int x;
  private int y;
  private Dimension size;
 
  public Rect() {
    this.size = new Dimension();
  }

  public Rect(int x, int y, Dimension size) {
    this.x = x;
    this.y = y;
    this.size = size;
  }
 
  public Rect(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.size = new Dimension(width, height);
  }

  /**
   * A new Dimension is built, so the copy never shares its size with r. The Dimension constructor,
   * by contrast, keeps the given object.
   */
  public Rect(Rect r) {
    this(r.x, r.y, r.size.getWidth(), r.size.getHeight());
  }

  public final Dimension getSize() {
    return this.size;
  }
 
  public final int getX() {
    return this.x;
  }

  public final int getY() {
    return this.y;
  }
 
  public final String toString() {
    return new StringBuffer().append("x = ").append(this.x).append(" y = ").append(this.y).append(" size = ").append(this.size).toString();
  }
 
  public final void setX(int x) {
    this.x = x;
  }
 
  public final void setY(int y) {
    this.y = y;
  }
 

  public final boolean contains(Rect r) {
    return containsRect(r.x, r.y, r.size.getWidth(), r.size.getHeight());
  }

  public final boolean containsRect(int x, int y, int w, int h) {
    if ((this.x <= x) && (this.y <= y) && (this.x + this.size.getWidth() >= x + w) && (this.y + this.size.getHeight() >= y + h)) {
      return true;
    }
    return false;
  }

  /**
   * Edges are inclusive: for x=0 and width 10, a point at x=10 is inside.
   */
  public final boolean containsPoint(int x, int y) {
    if ((this.x <= x) && (this.y <= y) && (this.x + this.size.getWidth() >= x) && (this.y + this.size.getHeight() >= y)) {
      return true;
    }
    return false;
  }

  public final boolean intersects(int x, int y, int w, int h) {
    int width = this.size.getWidth();
    int height = this.size.getHeight();
    return rectsIntersect(this.x, this.y, width, height, x, y, w, h);
  }

  // True if both rectangles are non-empty and overlap; touching edges do not count.
  public static boolean rectsIntersect(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
    // A zero or negative size on either rectangle never intersects.
    if ((aw > 0) && (ah > 0) && (bw > 0) && (bh > 0)) {
      int x2 = bw + bx;
      int y2 = bh + by;
      int x4 = aw + ax;
      int y4 = ah + ay;
 
      // Each test is true when one rectangle ends at or before the other starts. For a=(0,0,10,10)
      // and b=(10,0,5,5), x4=10 <= bx=10, so they only touch. The end >= start guard skips a test
      // whose end overflowed past Integer.MAX_VALUE.
      if (!((x2 >= bx) && (x2 <= ax) || (y2 >= by) && (y2 <= ay) || (x4 >= ax) && (x4 <= bx) || (y4 >= ay) && (y4 <= by))) {
        return true;
      }
    }
 
    return false;
  }
}
