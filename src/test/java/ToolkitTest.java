/*
 * These tests drive the widget toolkit through the Phone helper and the KeyMapper singleton, then
 * check the results by painting the current display into an off-screen Image and reading single
 * pixels. Key and pointer events go to KeyMapper directly, and the test then waits with
 * Phone.settle, Phone.until or Thread.sleep before reading state. Layout, transitions and Graphics
 * drawing are also checked on widgets built or swapped in place.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The widget toolkit as the screens use it: drawing, scrolling and transitions.
 */
public class ToolkitTest {
    /**
     * Reads one pixel through getRGB and masks off the alpha byte, so the asserts compare plain
     * RGB values.
     */
    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Paints the whole display into a new image of the size KeyMapper reports, so every call gives
     * a fresh snapshot.
     */
    static Image paint() {
        KeyMapper keys = KeyMapper.getInstance();
        Image img = Image.createImage(keys.getWidth(), keys.getHeight());
        keys.paint(img.getGraphics());
        return img;
    }

    @Test
    public void theScreenIsDrawnWithTheSelectedTabAndAPressedButton() throws Exception {
        InvitationScreen s = Phone.invitation();
        // The point 2 pixels inside the tab bar's top-left corner must show the selected-tab
        // colour.
        assertEquals(0x3366CC, pixel(paint(), s.tabs.getAbsoluteX() + 2, s.tabs.getAbsoluteY() + 2));
        Phone.press(Phone.DOWN);
        LinkButton link = (LinkButton) s.getFocus();
        int x = link.getAbsoluteX() + 1;
        int y = link.getAbsoluteY() + 1;
        assertEquals(0xFFFFFF, pixel(paint(), x, y));
        // Holding FIRE on the focused link must change its inner pixel from white to grey. The
        // release that follows lets the press complete.
        KeyMapper.getInstance().keyPressed(Phone.FIRE);
        Phone.settle();
        assertEquals(0xBBBBBB, pixel(paint(), x, y));
        KeyMapper.getInstance().keyReleased(Phone.FIRE);
        Phone.settle();
        Phone.choose("Cancel");
    }

    @Test
    public void aLongListScrollsByDragFlingsOnAndScrollsTheSelectionIntoView() throws Exception {
        Phone.invitation();
        Phone.press('2');
        Phone.choose("ADD");
        Phone.until(() -> Phone.window() instanceof ContactPicker);
        ListView list = (ListView) Phone.find(Phone.window(), ListView.class).elementAt(0);
        int x = list.getAbsoluteX() + 5;
        int y = list.getAbsoluteY() + list.getHeight() - 5;
        KeyMapper keys = KeyMapper.getInstance();
        keys.pointerPressed(x, y);
        // Five drags of 4 pixels each, 20 ms apart, move the pointer 20 pixels up, and the list's
        // scroll position follows.
        for (int i = 1; i <= 5; i++) {
            Thread.sleep(20);
            keys.pointerDragged(x, y - 4 * i);
        }
        Thread.sleep(20);
        int dragged = list.getPosY();
        assertTrue(dragged > 0);
        keys.pointerReleased(x, y - 24);
        // This is the furthest the list can scroll: content height minus view height. For example,
        // 300 of content in a 100-pixel view gives 200.
        int max = list.getMinHeight() - list.getHeight();
        // The position must keep growing after release, which shows the fling. After 1.5 s it must
        // still not pass max.
        Phone.until(() -> list.getPosY() > dragged);
        Thread.sleep(1500);
        assertTrue(list.getPosY() <= max);
        // One DOWN per item leaves the selection on the last index. Scrolling that item into view
        // must land exactly on max.
        for (int i = 0; i < list.model.getSize(); i++) {
            Phone.press(Phone.DOWN);
        }
        Thread.sleep(300);
        assertEquals(list.model.getSize() - 1, list.model.getSelectedIndex());
        assertEquals(max, list.getPosY());
        Phone.choose("Back");
    }

    @Test
    public void layoutsGiveTheEdgesTheirMinimumAndTheCenterTheRest() throws Exception {
        Phone.start();
        Window w = new Window();
        w.setLayout(new BorderLayout());
        Label north = new Label("N");
        Label south = new Label("S");
        Container row = new Container();
        row.setLayout(new BoxLayout(1));
        Label a = new Label("a");
        Label b = new Label("bbb");
        row.addComponent(a);
        row.addComponent(b);
        w.add("North", north);
        w.add("Center", row);
        w.add("South", south);
        w.setWidth(100);
        w.setHeight(80);
        w.revalidate();
        // With an inset of 2, south starts at 80 - 2 - its min height and the centre row is 100 -
        // 4 = 96 wide.
        int inset = w.getSkin().getInset(0);
        assertEquals(inset, north.getBoundsY());
        assertEquals(north.getMinHeight(), north.getHeight());
        assertEquals(80 - inset - south.getMinHeight(), south.getBoundsY());
        assertEquals(north.getBoundsY() + north.getHeight(), row.getBoundsY());
        assertEquals(south.getBoundsY(), row.getBoundsY() + row.getHeight());
        assertEquals(100 - 2 * inset, row.getWidth());
        assertEquals(a.getMinWidth(), a.getWidth());
        // The strict inequality requires a gap between the two boxed labels, not just adjacency.
        assertTrue(b.getBoundsX() > a.getBoundsX() + a.getWidth());
    }

    @Test
    public void aTransitionStepsUntilItsEndThenTheNewWidgetStands() throws Exception {
        InvitationScreen s = Phone.invitation();
        Container form = ((Widget) Phone.find(s, LinkButton.class).elementAt(0)).getParent();
        Label old = (Label) form.children.elementAt(0);
        Label next = new Label("When:");
        // The three counters count step, finish and dispatch calls.
        final int[] calls = new int[3];
        form.replace(old, next, new Job() {
            public void init(Widget source, Widget target) {
            }

            public void start() {
            }

            // Returns true on the first two calls and false on the third, so the transition steps
            // exactly 3 times before finish.
            public boolean step() {
                return ++calls[0] < 3;
            }

            public void finish() {
                calls[1]++;
            }

            public void dispatch(Graphics g) {
                calls[2]++;
            }
        });
        Phone.until(() -> calls[1] == 1);
        assertSame(next, form.children.elementAt(0));
        assertSame(form, next.getParent());
        assertEquals(0, Container.getPendingJobs(s).size());
        assertEquals(3, calls[0]);
    }

    @Test
    public void regionsTrianglesAndPixelsAreDrawnAtTheTranslatedPlace() throws Exception {
        Phone.start();
        Image img = Image.createImage(40, 40);
        Graphics g = new Graphics(img.getGraphics());
        // After the translation, every coordinate below lands 10 pixels right and 10 down. A fresh
        // image is white, so untouched pixels read 0xFFFFFF.
        g.translate(10, 10);
        g.setColor(0xFF0000);
        g.drawRegion(2, 2, 4, 4, 0, 0, false);
        // The region drawn with true covers 20..24 by 12..16. Its edge pixel (20,12) is red but
        // its inside (22,14) stays white, while the first region is filled at (13,13).
        g.drawRegion(10, 2, 4, 4, 0, 0, true);
        g.drawTriangle(20, 0, 26, 0, 20, 6);
        // Offset 1 picks the blue entry, drawn at (0,20) + (10,10) = (10,30).
        g.drawRGB(new int[] { 0x00FF00, 0x0000FF }, 1, 0, 20, 1, 1, false);
        assertEquals(0xFF0000, pixel(img, 13, 13));
        assertEquals(0xFFFFFF, pixel(img, 3, 3));
        assertEquals(0xFF0000, pixel(img, 20, 12));
        assertEquals(0xFFFFFF, pixel(img, 22, 14));
        assertEquals(0xFF0000, pixel(img, 30, 13));
        assertEquals(0x0000FF, pixel(img, 10, 30));
    }
}
