/*
 * Stand-in for the phone's address book (JSR-75 PIM): the contact list is read from a
 * text file, path from the system property pim.contacts (default stubs/contacts.txt),
 * one contact a line as "Name;number", lines starting with # are comments.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

class ContactFile extends PIM implements ContactList {

    private final Vector contacts = new Vector();

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        String path = System.getProperty("pim.contacts", "stubs/contacts.txt");
        ContactFile list = new ContactFile();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    int semi = line.indexOf(';');
                    list.contacts.addElement(semi < 0 ? new Entry(line, null)
                            : new Entry(line.substring(0, semi).trim(), line.substring(semi + 1).trim()));
                }
            }
        } catch (IOException e) {
            throw new PIMException("cannot read contacts from " + path + ": " + e.getMessage());
        }
        return list;
    }

    public Enumeration items() {
        return contacts.elements();
    }

    public void close() {
    }

    /** One contact: a formatted name and, when the line has one, a telephone number. */
    static class Entry implements Contact {

        private final String name;
        private final String tel;

        Entry(String name, String tel) {
            this.name = name;
            this.tel = tel;
        }

        public int countValues(int field) {
            return value(field) == null ? 0 : 1;
        }

        public String getString(int field, int index) {
            String v = value(field);
            if (v == null || index != 0) {
                throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
            }
            return v;
        }

        private String value(int field) {
            return field == FORMATTED_NAME ? name : field == TEL ? tel : null;
        }
    }
}
