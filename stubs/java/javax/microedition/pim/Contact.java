/*
 * Stand-in for the phone's address book: the part of the JSR-75 PIM API that
 * ContactLoader calls (no served package has it). The contacts come from the text
 * file stubs/contacts.txt, see ContactFile.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

    int FORMATTED_NAME = 105;
    int TEL = 115;
}
