/**
 * A person from the phone's address book.
 */
public final class Contact {
    private final String name;
    private final String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns only the name, so wherever a contact is turned into a string the number stays
     * hidden.
     */
    public String toString() {
        return name;
    }
}
