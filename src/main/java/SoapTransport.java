import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts a Registry's envelope to the service at url and hands the answer back to it.
 */
public class SoapTransport {
    /** Prints the request and the response XML to System.out. */
    public boolean debug;

    private String url;

    public SoapTransport(String url) {
        this.url = url;
    }

    /**
     * Throws an IOException for an HTTP status other than 200 or 500 (a SOAP fault), or for a
     * fault, with its faultstring.
     */
    public void call(String soapAction, Registry envelope) throws Exception {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        envelope.write(request);
        byte[] body = request.toByteArray();
        if (debug) {
            System.out.println(new String(body, "UTF-8"));
        }
        HttpConnection conn = (HttpConnection) Connector.open(url);
        try {
            conn.setRequestMethod(HttpConnection.POST);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = conn.openOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpConnection.HTTP_OK && status != HttpConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP " + status);
            }
            byte[] answer = readAll(conn.openInputStream());
            if (debug) {
                System.out.println(new String(answer, "UTF-8"));
            }
            envelope.parse(new ByteArrayInputStream(answer));
        } finally {
            conn.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
