/*
 * Stand-in for the meeting web service (a .NET SOAP service at /mmr/Service.asmx), for running the
 * MIDlet on this machine: java stubs/MeetingService.java [port]   (default 8080, on 127.0.0.1).
 * CreateMeeting keeps the meeting and answers its new id (1, 2, ...); AddContactToMeeting answers
 * 1 for a known meeting id and 0 otherwise. Each call and its arguments are printed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MeetingService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS = "http://tempuri.org/";
    static final List<Map<String, String>> meetings = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mmr/Service.asmx", MeetingService::handle);
        server.start();
        System.out.println("Meeting service stand-in on http://127.0.0.1:" + port + "/mmr/Service.asmx");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Element method = methodOf(exchange);
        Map<String, String> arguments = new LinkedHashMap<>();
        for (Element arg = firstChild(method); arg != null; arg = next(arg)) {
            arguments.put(arg.getLocalName(), arg.getTextContent());
        }
        String name = method.getLocalName();
        System.out.println(name + " " + arguments);
        String result;
        if (name.equals("CreateMeeting")) {
            meetings.add(arguments);
            result = String.valueOf(meetings.size());
        } else if (name.equals("AddContactToMeeting")) {
            int id = Integer.parseInt(arguments.get("meetingId"));
            result = id >= 1 && id <= meetings.size() ? "1" : "0";
        } else {
            System.out.println("  -> fault: unknown method");
            System.out.flush();
            answer(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method "
                    + name + "</faultstring></soap:Fault>");
            return;
        }
        System.out.println("  -> " + result);
        System.out.flush();
        answer(exchange, 200, "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + result
                + "</" + name + "Result></" + name + "Response>");
    }

    static Element methodOf(HttpExchange exchange) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            return firstChild(body);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        return child == null || child instanceof Element ? (Element) child : next(child);
    }

    static Element next(Node node) {
        Node sibling = node.getNextSibling();
        while (sibling != null && !(sibling instanceof Element)) {
            sibling = sibling.getNextSibling();
        }
        return (Element) sibling;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
