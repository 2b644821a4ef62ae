/*
 * Stand-in for the phone's address book: the part of the JSR-75 PIM API that
 * ContactLoader calls (no served package has it). The contacts come from the text
 * file stubs/contacts.txt, see ContactFile.
 */
package javax.microedition.pim;

public abstract class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    public static PIM getInstance() {
        return new ContactFile();
    }

    public abstract PIMList openPIMList(int pimListType, int mode) throws PIMException;
}
