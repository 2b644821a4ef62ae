/*
 * Tests the SOAP client classes against an in-process HttpServer that is started fresh on a free
 * port before each test. Its handler records the SOAPAction header and the request body, then
 * replies with whatever status and answer the test has set. call sends a request with two string
 * properties through SoapTransport. The parse tests instead feed fixed envelopes straight into
 * Registry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

import com.sun.net.httpserver.HttpServer;

public class SoapClientTest {
    private static final String NS = "http://tempuri.org/";

    private HttpServer server;
    private String url;
    private String soapAction;
    private String requestXml;
    /**
     * The default status is 200. The error test overrides it before making its call.
     */
    private int status = 200;
    private String answer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mmr/Service.asmx", exchange -> {
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            // The "\A" delimiter makes Scanner return the whole body as a single token.
            requestXml = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mmr/Service.asmx";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Declares the xsi and types prefixes on the envelope, which lets DETAILS write
     * xsi:type="types:MeetingDetails".
     */
    private static String soap(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:types=\"http://tempuri.org/encodedTypes\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private Registry call(String method) throws Exception {
        SoapRequest request = new SoapRequest(NS, method);
        request.addProperty("from", "Ann");
        request.addProperty("year", "2024");
        Registry envelope = new Registry(110);
        envelope.bodyOut = request;
        // With dotNet set, the test at 928 expects the method element to carry a default xmlns,
        // and the arguments to be unprefixed and in the order they were added.
        envelope.dotNet = true;
        new SoapTransport(url).call(NS + method, envelope);
        return envelope;
    }

    @Test
    public void callPostsTheArgumentsAndReadsTheResult() throws Exception {
        answer = soap("<CreateMeetingResponse xmlns=\"http://tempuri.org/\">"
                + "<CreateMeetingResult>42</CreateMeetingResult></CreateMeetingResponse>");
        Registry envelope = call("CreateMeeting");
        // The header value is the namespace plus the method name, wrapped in double quotes.
        assertEquals("\"http://tempuri.org/CreateMeeting\"", soapAction);
        assertTrue(requestXml, requestXml.contains("<soap:Body><CreateMeeting xmlns=\"http://tempuri.org/\">"
                + "<from>Ann</from><year>2024</year></CreateMeeting></soap:Body>"));
        // The text of the result element comes back as the response, "42".
        assertEquals("42", envelope.getResponse().toString());
    }

    @Test
    public void httpErrorStatusThrowsNamingIt() throws Exception {
        status = 404;
        answer = "not here";
        try {
            call("CreateMeeting");
            fail();
        } catch (IOException e) {
            // The IOException message has to name the HTTP status, here 404.
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
    }

    @Test
    public void faultThrowsItsFaultString() throws Exception {
        Registry envelope = new Registry(110);
        try {
            // A fault parsed directly, with no HTTP involved, must raise an IOException whose
            // message is the faultstring.
            envelope.parse(new ByteArrayInputStream(soap("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>Unknown method</faultstring></soap:Fault>").getBytes("UTF-8")));
            fail();
        } catch (IOException e) {
            assertEquals("Unknown method", e.getMessage());
        }
    }

    private static final String DETAILS = soap("<tns:GetMeetingResponse xmlns:tns=\"http://tempuri.org/\">"
            + "<GetMeetingResult xsi:type=\"types:MeetingDetails\"><FromName>Ann</FromName>"
            + "<DateStr>1/2/2024</DateStr><Message>Lunch</Message></GetMeetingResult>"
            + "</tns:GetMeetingResponse>");

    @Test
    public void mappedTypeIsReadIntoAMeetingMessage() throws Exception {
        Registry envelope = new Registry(110);
        // Registering MeetingMessage's types maps MeetingDetails, so the result is read into a
        // MeetingMessage with its three fields filled in.
        new MeetingMessage().registerTypes(envelope);
        envelope.parse(new ByteArrayInputStream(DETAILS.getBytes("UTF-8")));
        MeetingMessage details = (MeetingMessage) envelope.getResponse();
        assertEquals("Ann", details.getFromName());
        assertEquals("1/2/2024", details.getDateStr());
        assertEquals("Lunch", details.getMessage());
    }

    /**
     * Without that registration, parsing the same envelope throws XmlPullParserException.
     */
    @Test(expected = XmlPullParserException.class)
    public void withoutTheMappingDetailsAreNotReadAsAnObject() throws Exception {
        new Registry(110).parse(new ByteArrayInputStream(DETAILS.getBytes("UTF-8")));
    }
}
