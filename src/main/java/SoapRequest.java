import java.util.Vector;

/**
 * A web method call: its namespace, its name and its arguments in order.
 */
public class SoapRequest {
    String namespace;
    String method;
    Vector names = new Vector();
    Vector values = new Vector();

    public SoapRequest(String namespace, String method) {
        this.namespace = namespace;
        this.method = method;
    }

    public void addProperty(String name, Object value) {
        names.addElement(name);
        values.addElement(value);
    }
}
