/*
 * Stand-in for the SMS centre. MicroEmulator opens sms:// URLs through the class
 * org.microemu.cldc.<scheme>.Connection, which microemu-jsr-120 ships empty; this one,
 * first on the classpath, sends nothing: it records each text message's address and
 * text as one line appended to the file named by the system property sms.outbox
 * (default target/sms-outbox.txt) and printed to System.out.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text m = new Text();
        m.address = address;
        return m;
    }

    public int numberOfSegments(Message m) {
        String text = ((TextMessage) m).getPayloadText();
        return text == null ? 1 : Math.max(1, (text.length() + 159) / 160);
    }

    public Message receive() throws IOException {
        throw new IOException("not supported: client connection");
    }

    public void send(Message m) throws IOException {
        if (!(m instanceof TextMessage) || m.getAddress() == null) {
            throw new IOException("only text messages with an address can be sent");
        }
        String text = String.valueOf(((TextMessage) m).getPayloadText());
        String line = "SMS to " + m.getAddress() + ": "
                + text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        File file = new File(System.getProperty("sms.outbox", "target/sms-outbox.txt")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(line + "\n");
        }
        System.out.println(line);
        System.out.flush();
        if (m instanceof Text) {
            ((Text) m).timestamp = new Date();
        }
    }

    public void setMessageListener(MessageListener l) throws IOException {
        throw new IOException("not supported: client connection");
    }

    public void close() {
    }

    /** A text message: address, payload text, and the time it was sent. */
    static class Text implements TextMessage {

        String address;
        String text;
        Date timestamp;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
