/*
 * Starts a local meeting service process once per JVM, then starts MicroEmulator headless with a
 * generated descriptor that points the MIDlet at that service. The remaining helpers act like a
 * user: press sends a key through KeyMapper, choose fires a soft key by its label, and until polls
 * a condition. The static service, port and started fields are shared by every test, so each test
 * first calls start or invitation.
 */
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator without a window, with the meeting service stand-in, and
 * works its keys and soft keys as a user does.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static Process service;
    static int port;
    private static boolean started;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // Binding to port 0 makes the system choose a free port. The socket is closed straight
        // away so the service process can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        startService();
        // Kills the service process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> service.destroy()));
        File jad = File.createTempFile("meetings", ".jad");
        try (FileWriter w = new FileWriter(jad)) {
            // The descriptor supplies the owner name that Util.getOwnerName reads and the service
            // URL on the chosen port. The tests expect "Olga Owner" in what is sent.
            w.write("MIDlet-1: Meetings, , MeetingsMIDlet\nMeeting-Owner-Name: Olga Owner\n"
                    + "Meeting-Service-URL: http://localhost:" + port + "/mmr/Service.asmx\n");
        }
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "--propertiesjad", jad.getPath(),
                "MeetingsMIDlet" });
        // start returns only once the MIDlet is showing its meetings screen.
        until(() -> KeyMapper.getInstance().getCurrent() instanceof MeetingsScreen);
    }

    static void startService() throws Exception {
        service = new ProcessBuilder("java", "stubs/MeetingService.java", Integer.toString(port)).start();
        // Up to 100 connection attempts, 100 ms apart, give about ten seconds. It returns on the
        // first successful connect, and returns without an error if none ever succeeds.
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket s = new java.net.Socket("localhost", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 checks, 50 ms apart, give about five seconds. One final check then decides
        // whether to throw.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void settle() throws InterruptedException {
        Thread.sleep(150);
    }

    static void press(int key) throws InterruptedException {
        // Sends the release immediately after the press, then waits for the emulator to handle
        // both.
        KeyMapper.getInstance().keyPressed(key);
        KeyMapper.getInstance().keyReleased(key);
        settle();
    }

    static Window window() {
        return KeyMapper.getInstance().getCurrent();
    }

    static Displayable screen() {
        return Display.getDisplay(KeyMapper.getInstance().getMidlet()).getCurrent();
    }

    /** Chooses the soft key with the label on the screen shown. */
    static void choose(String label) throws Exception {
        Thread.sleep(100);
        Displayable d = screen();
        // getCommands and getCommandListener are not public, so they are fetched as declared
        // methods and made accessible. The listener is then called directly on the test thread.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector list = (Vector) commands.invoke(d);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            // The label must match exactly, including case. If no soft key matches, an
            // AssertionError is thrown.
            if (c.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(d)).commandAction(c, d);
                settle();
                return;
            }
        }
        throw new AssertionError("no soft key " + label);
    }

    /** Opens a new invitation from a new meetings screen. */
    static InvitationScreen invitation() throws Exception {
        start();
        new MeetingsScreen(KeyMapper.getInstance().getMidlet()).show();
        // Waits until KeyMapper itself is the current Displayable, which means a Window is shown
        // through it.
        until(() -> screen() == KeyMapper.getInstance());
        choose("NEW");
        until(() -> window() instanceof InvitationScreen);
        return (InvitationScreen) window();
    }

    /** The widgets of the class in the tree, in order. */
    static Vector find(Widget w, Class cls) {
        Vector found = new Vector();
        // This is a depth-first walk that visits a parent before its children and the children in
        // order, so results follow the tree order.
        if (cls.isInstance(w)) {
            found.addElement(w);
        }
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = 0; i < children.size(); i++) {
                Vector more = find((Widget) children.elementAt(i), cls);
                for (int j = 0; j < more.size(); j++) {
                    found.addElement(more.elementAt(j));
                }
            }
        }
        return found;
    }
}
