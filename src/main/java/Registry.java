/*
 * Builds one SOAP 1.1 call and reads its answer. write() serializes the SoapRequest in bodyOut
 * inside soap:Envelope and soap:Body. parse() walks the answer's Envelope and Body and turns the
 * first result into either a PropertyHolder, found through the mappings added with addMapping(),
 * or a QualifiedName. A transport calls write() and then parse() on the same instance, after which
 * getResponse() returns the result.
 */
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The SOAP 1.1 envelope of one call: writes bodyOut (a SoapRequest) and reads the answer's result,
 * which getResponse() returns.
 */
public class Registry {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyOut;
    /** Writes the method's arguments in the method namespace, as a .NET service reads them. */
    public boolean dotNet;

    /**
     * Maps keys of the form "{namespace}name" to the class that reads that result type; for
     * example, addMapping("urn:a", "Item", c) stores c under "{urn:a}Item".
     */
    private Hashtable mappings = new Hashtable();
    private Object response;

    /** Only version 110 (SOAP 1.1) is written. */
    public Registry(int version) {
    }

    public Object getResponse() {
        return response;
    }

    /** Reads a result of type namespace:name into a new instance of clazz, a PropertyHolder. */
    public void addMapping(String namespace, String name, Class clazz) {
        mappings.put("{" + namespace + "}" + name, clazz);
    }

    void write(OutputStream out) throws IOException {
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(out, "UTF-8");
        writer.startDocument("UTF-8", null);
        // Binds the envelope namespace to the prefix "soap", so the tags come out as soap:Envelope
        // and soap:Body.
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeRequest(writer, (SoapRequest) bodyOut);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    private void writeRequest(KXmlSerializer writer, SoapRequest request) throws IOException {
        // Arguments carry the method namespace only for .NET; otherwise they are written with no
        // namespace.
        String argNamespace = dotNet ? request.namespace : "";
        if (dotNet) {
            // Making the method namespace the default one lets its argument tags be written
            // without a prefix.
            writer.setPrefix("", request.namespace);
        }
        writer.startTag(request.namespace, request.method);
        for (int i = 0; i < request.names.size(); i++) {
            String name = (String) request.names.elementAt(i);
            writer.startTag(argNamespace, name);
            // Each value is written as the text of its toString(), paired by position with the
            // name at the same index.
            writer.text(request.values.elementAt(i).toString());
            writer.endTag(argNamespace, name);
        }
        writer.endTag(request.namespace, request.method);
    }

    /** Reads the answer; a SOAP Fault throws an IOException with its faultstring. */
    void parse(InputStream in) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        // This moves to the first child of Body, which is either a Fault or the method's response
        // element.
        parser.nextTag();
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            throw new IOException(readFaultString(parser));
        }
        // This steps into the response element, so its first child is the one that becomes the
        // result.
        parser.nextTag();
        response = readResult(parser);
    }

    private String readFaultString(KXmlParser parser) throws Exception {
        parser.nextTag();
        // Siblings such as faultcode are skipped whole until the faultstring element is reached.
        while (!"faultstring".equals(parser.getName())) {
            parser.skipSubTree();
            parser.nextTag();
        }
        return parser.nextText();
    }

    private Object readResult(KXmlParser parser) throws Exception {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        // An xsi:type attribute overrides the element's own name. For "tns:Item", the prefix "tns"
        // is resolved in the document and the name becomes "Item". A type with no colon resolves
        // the default namespace.
        String type = parser.getAttributeValue(XSI, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            namespace = parser.getNamespace(colon < 0 ? null : type.substring(0, colon));
            name = type.substring(colon + 1);
        }
        Class clazz = (Class) mappings.get("{" + namespace + "}" + name);
        if (clazz == null) {
            // An unmapped type keeps the element's own namespace and name together with its text
            // content.
            return new QualifiedName(parser.getNamespace(), parser.getName(), parser.nextText());
        }
        return readObject(parser, (PropertyHolder) clazz.newInstance());
    }

    private Object readObject(KXmlParser parser, PropertyHolder holder) throws Exception {
        PropertyInfo info = new PropertyInfo();
        // Each child element is read as text, and the loop stops at the end tag of the result
        // element.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String text = parser.nextText();
            for (int i = 0; i < holder.getPropertyCount(); i++) {
                holder.getPropertyInfo(i, info);
                // Children whose names match no property are read and dropped; the value is always
                // set as a String.
                if (name.equals(info.name)) {
                    holder.setProperty(i, text);
                }
            }
        }
        return holder;
    }
}
