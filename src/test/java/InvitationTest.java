/*
 * Each test opens a fresh invitation through Phone, drives it with key presses and soft keys, and
 * then inspects either the widget tree or the native screen on show. The texts and labels helpers
 * flatten widget texts and soft-key labels into strings joined by spaces, so one assertion can
 * check several widgets in order.
 */
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * The invitation screen, worked through its keys and soft keys in the emulator.
 */
public class InvitationTest {
    @Test
    public void newOpensTheInvitationWithTodayAndSevenPm() throws Exception {
        InvitationScreen s = Phone.invitation();
        Calendar now = Calendar.getInstance();
        LinkButton date = (LinkButton) Phone.find(s, LinkButton.class).elementAt(0);
        // Calendar.MONTH counts from 0, which is the same convention as Util.formatDate's month
        // parameter, so the value is passed through unchanged.
        assertEquals(Util.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)),
                date.getText());
        // These are the choice boxes' texts, each trimmed and then joined with single spaces.
        assertEquals("7 00 PM", texts(s, ChoiceBox.class));
        assertTrue(texts(s, PlaceholderTextBox.class).startsWith("CLICK to enter"));
        assertEquals(0, s.tabs.getSelectedIndex());
        assertEquals("SEND CANCEL", labels(s));
    }

    @Test
    public void theDateLinkOpensTheChooserAndOkSetsTheDate() throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.press(Phone.DOWN);
        // The test relies on one DOWN from the initial focus landing on the date link. FIRE then
        // shows a native Form whose first item is a DateField.
        Phone.press(Phone.FIRE);
        DateField field = (DateField) ((Form) Phone.screen()).get(0);
        Calendar c = Calendar.getInstance();
        // Calendar.MARCH is 2, so formatDate produces "Mar 9, 2027".
        c.set(2027, Calendar.MARCH, 9);
        field.setDate(c.getTime());
        Phone.choose("OK");
        assertSame(s, Phone.window());
        assertEquals("Mar 9, 2027", ((LinkButton) Phone.find(s, LinkButton.class).elementAt(0)).getText());
    }

    @Test
    public void choiceBoxesStepWithLeftRightAndWithUpDownWhileSelected() throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        // RIGHT steps the hour from 7 to 8. FIRE selects the box, and Window.keyPressed then skips
        // moving the focus, so DOWN steps the hour again to 9.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        ChoiceBox hour = (ChoiceBox) Phone.find(s, ChoiceBox.class).elementAt(0);
        assertSame(hour, s.getFocus());
        assertEquals(" 9", hour.getSelectedItem());
        Phone.press(Phone.FIRE);
        // After FIRE deselects the box, DOWN moves the focus on instead of changing the hour.
        Phone.press(Phone.DOWN);
        assertNotSame(hour, s.getFocus());
        Phone.press(Phone.LEFT);
        // Stepping the minutes left from 00 wraps round to 45.
        assertEquals("45", ((ChoiceBox) Phone.find(s, ChoiceBox.class).elementAt(1)).getSelectedItem());
    }

    @Test
    public void theFirstSelectClearsThePlaceholderAndOkAppliesTheText() throws Exception {
        InvitationScreen s = Phone.invitation();
        for (int i = 0; i < 5; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        TextBox editor = (TextBox) Phone.screen();
        // The editor opens empty rather than showing the placeholder text.
        assertEquals("", editor.getString());
        editor.setString("Lunch at noon");
        Phone.choose("OK");
        assertSame(s, Phone.window());
        assertEquals("Lunch at noon", texts(s, PlaceholderTextBox.class));
        Phone.press(Phone.FIRE);
        ((TextBox) Phone.screen()).setString("other");
        // Cancel throws away the edit, and the earlier text stays.
        Phone.choose("Cancel");
        assertEquals("Lunch at noon", texts(s, PlaceholderTextBox.class));
    }

    @Test
    public void keysOneAndTwoSwitchTabsAndThePeopleTabOffersAddAndRemove() throws Exception {
        InvitationScreen s = Phone.invitation();
        // The number keys pick tabs. The people tab appends ADD and Remove after SEND and CANCEL,
        // and leaving it takes them away again.
        Phone.press('2');
        assertEquals(1, s.tabs.getSelectedIndex());
        assertEquals("SEND CANCEL ADD Remove", labels(s));
        Phone.press('1');
        assertEquals(0, s.tabs.getSelectedIndex());
        assertEquals("SEND CANCEL", labels(s));
    }

    @Test
    public void addReusesThePickerAndRemoveBringsBackTheEmptyText() throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.press('2');
        Phone.choose("ADD");
        // The picker appears later, so the test polls for it instead of reading window() right
        // away.
        Phone.until(() -> Phone.window() instanceof ContactPicker);
        ContactPicker picker = (ContactPicker) Phone.window();
        Phone.press(Phone.DOWN);
        Phone.choose("Select");
        assertSame(s, Phone.window());
        Phone.choose("ADD");
        // The second ADD shows the same picker instance instead of building a new one.
        assertSame(picker, Phone.window());
        Phone.choose("Select");
        ListModel contacts = ((ListView) Phone.find(s, ListView.class).elementAt(0)).model;
        assertEquals("Ben Carter", contacts.getItemAt(0).toString());
        assertEquals(2, contacts.getSize());
        // While contacts are listed, the tree holds no TextArea. Once both are removed, the
        // empty-list text returns.
        assertEquals(0, Phone.find(s, TextArea.class).size());
        Phone.choose("Remove");
        Phone.choose("Remove");
        assertEquals(0, contacts.getSize());
        assertTrue(texts(s, TextArea.class).startsWith("There is no contact"));
    }

    @Test
    public void cancelReturnsToTheMeetingsScreen() throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.choose("CANCEL");
        assertTrue(Phone.window() instanceof MeetingsScreen);
    }

    static String texts(Widget root, Class cls) {
        StringBuffer b = new StringBuffer();
        java.util.Vector v = Phone.find(root, cls);
        for (int i = 0; i < v.size(); i++) {
            // Each match is cast to Label, so cls must be Label or one of its subclasses.
            b.append(i > 0 ? " " : "").append(((Label) v.elementAt(i)).getText().trim());
        }
        return b.toString();
    }

    static String labels(Window w) {
        StringBuffer b = new StringBuffer();
        // This reads the window's actions in the order they were added, which is the order the
        // soft keys are listed in.
        for (int i = 0; i < w.getActions().size(); i++) {
            b.append(i > 0 ? " " : "").append(((Action) w.getActions().elementAt(i)).getLabel());
        }
        return b.toString();
    }
}
