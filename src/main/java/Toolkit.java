/*
 * Builds one shared table of named skins that widgets look up by style name, plus one Metrics and
 * one LookAndFeel object. getInstance creates the instance on its first call and returns that same
 * instance afterwards. loadSkin hands back the registered skin, or the shared default skin for a
 * null or unregistered name.
 */
import java.util.Hashtable;

/**
 * The toolkit's styles, metrics and look and feel.
 */
public final class Toolkit {
    private static Toolkit instance;

    private final Hashtable skins = new Hashtable();
    /**
     * loadSkin returns this skin for every name missing from the table, so its callers never get
     * null.
     */
    private final Skin defaultSkin = new Skin(0xFFFFFF, 0x000000, 0x3366CC, null, null, 0);
    private final Metrics metrics = new Metrics();
    private final LookAndFeel lookAndFeel = new LookAndFeel();

    private Toolkit() {
        Border frame = new Border(-1, null);
        Skin button = new Skin(0xFFFFFF, 0x000000, 0x3366CC, frame, null, 2);
        // The pressed style is a separate Skin that the button switches to while it is pressed.
        button.setPressedStyle(new Skin(0x666666, 0x000000, 0x3366CC, new Border(0xBBBBBB, null), null, 2));
        skins.put("Button", button);
        Skin link = new Skin(0xFFFFFF, 0x0000CC, 0x3366CC, frame, null, 2);
        // Link gets the very same pressed-style object as Button, not a copy, so a change made
        // through either one shows on both.
        link.setPressedStyle(button.getPressedStyle());
        skins.put("Link", link);
        Skin busy = new Skin(0x999999, 0x000000, 0x3366CC, frame, new Painter(0xFFFFCC), 2);
        // RButton is the only skin in the table that is given a Pane.
        busy.setPane(new Pane());
        skins.put("RButton", busy);
        skins.put("Window", new Skin(0xFFFFFF, 0x000000, 0x3366CC, null, new Painter(0xFFFFFF), 2));
        skins.put("TextArea", new Skin(0x999999, 0x000000, 0x3366CC, frame, new Painter(0xFFFFFF), 2));
        skins.put("ChoiceBox", new Skin(0x999999, 0x000000, 0x3366CC, new Border(-1, new Border(0xCCDDFF, null)),
                new Painter(0xEEEEEE), 2));
        skins.put("List", new Skin(0xFFFFFF, 0x000000, 0x3366CC, null, new Painter(0xFFFFFF), 0));
        skins.put("Tabs", new Skin(0x999999, 0x000000, 0x3366CC, null, null, 0));
        skins.put("Scroll", new Skin(0xDDDDDD, 0x888888, 0x3366CC, null, null, 0));
    }

    public static Toolkit getInstance() {
        if (instance == null) {
            instance = new Toolkit();
        }
        return instance;
    }

    /**
     * Returns the skin of the style; the default skin for a style without one.
     */
    public Skin loadSkin(String style) {
        // The null check is needed because Hashtable.get throws NullPointerException on a null
        // key.
        Skin skin = style != null ? (Skin) skins.get(style) : null;
        return skin != null ? skin : defaultSkin;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public LookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
