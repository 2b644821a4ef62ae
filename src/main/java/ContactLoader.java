/*
 * Reads the phone's address book through the PIM API, keeping only entries that have both a
 * formatted name and a telephone number, each reduced to its first name and first number. On
 * success it stores a new picker in the screen's contactPicker field, builds its widgets and shows
 * it. On a PIMException it shows an error dialog instead and the screen's picker is left as it
 * was.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * Reads the phone's contacts that have a name and a number, then opens the picker with them.
 */
final class ContactLoader implements Runnable {
    private final InvitationScreen screen;

    ContactLoader(InvitationScreen screen) {
        this.screen = screen;
    }

    public void run() {
        Vector contacts = new Vector();
        try {
            ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            Enumeration items = list.items();
            while (items.hasMoreElements()) {
                javax.microedition.pim.Contact c = (javax.microedition.pim.Contact) items.nextElement();
                // Both counts are checked so that reading value 0 of each field below always has a
                // value to return.
                if (c.countValues(javax.microedition.pim.Contact.FORMATTED_NAME) > 0
                        && c.countValues(javax.microedition.pim.Contact.TEL) > 0) {
                    contacts.addElement(new Contact(c.getString(javax.microedition.pim.Contact.FORMATTED_NAME, 0),
                            c.getString(javax.microedition.pim.Contact.TEL, 0)));
                }
            }
            list.close();
        } catch (PIMException e) {
            MessageDialog.show("Error", "The contacts could not be read: " + e.getMessage(), "OK", null);
            // Returning here skips making and showing a picker.
            return;
        }
        screen.contactPicker = new ContactPicker(screen, contacts);
        // The widgets are built before show so the list is there when the window first appears.
        screen.contactPicker.buildUi();
        screen.contactPicker.show();
    }
}
