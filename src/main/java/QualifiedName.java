/**
 * A name made of a namespace, a local name and display text. Equality compares all three, while
 * hashCode uses only the local name and namespace, which equal objects always share. localName
 * must be non-null for equals and hashCode to work, and toString returns the text, possibly null.
 */
public final class QualifiedName  {
    String namespace;
    String localName;
    private String text;

    public QualifiedName(String namespace, String localName, String text) {
        this.namespace = namespace;
        this.localName = localName;
        this.text = text;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof QualifiedName))
            return false;
        QualifiedName other = (QualifiedName) o;
        return localName.equals(other.localName) && 
                    (namespace == null ? other.namespace == null : namespace.equals(other.namespace)) &&
                    (text == null ? other.text == null : text.equals(other.text));
    }

    public final int hashCode() {
        return localName.hashCode() ^ (namespace == null ? 0 : namespace.hashCode());
    }

    public final String toString() {
        return text;
    }
}
