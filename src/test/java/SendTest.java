/*
 * Exercises SEND from end to end. withContacts opens an invitation, switches to the people tab and
 * adds n contacts through the picker. The tests then check the meetings list, the calls the
 * service process printed, the SMS outbox file named by the sms.outbox property, and the dialogs
 * shown on failure. Tests that stop the service start a fresh one in finally, so later tests still
 * find a service on Phone.port.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * SEND, against the meeting service stand-in and the SMS centre stand-in.
 */
public class SendTest {
    static InvitationScreen withContacts(int n) throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.press('2');
        for (int i = 0; i < n; i++) {
            Phone.choose("ADD");
            Phone.until(() -> Phone.window() instanceof ContactPicker);
            // On pass i, DOWN is pressed i times before Select, so each pass picks a different row
            // of the picker.
            for (int j = 0; j < i; j++) {
                Phone.press(Phone.DOWN);
            }
            Phone.choose("Select");
        }
        return s;
    }

    static String dialogText() throws Exception {
        Phone.until(() -> Phone.window() instanceof MessageDialog);
        return InvitationTest.texts(Phone.window(), TextArea.class);
    }

    @Test
    public void sendCreatesTheMeetingAddsItsPeopleAndTextsEachContactItsCode() throws Exception {
        Phone.start();
        // Restarting gives a fresh process, so the output read below holds only this test's calls.
        Phone.service.destroy();
        Phone.startService();
        File outbox = new File(System.getProperty("sms.outbox"));
        // Deleting the file first means that whatever it holds afterwards comes from this send
        // alone.
        outbox.delete();
        withContacts(2);
        Phone.choose("SEND");
        Phone.until(() -> Phone.window() instanceof MeetingsScreen);
        ListModel list = ((ListView) Phone.find(Phone.window(), ListView.class).elementAt(0)).model;
        assertEquals(1, list.getSize());
        assertTrue(list.getItemAt(0).toString(), list.getItemAt(0).toString().contains(" 7:00 PM #1 "));
        // available() counts only the bytes already buffered, so this reads whatever the service
        // has printed by now.
        byte[] out = new byte[Phone.service.getInputStream().available()];
        Phone.service.getInputStream().read(out);
        String calls = new String(out);
        assertTrue(calls, calls.contains("CreateMeeting {from=Olga Owner"));
        // Three occurrences in the middle of the text split it into four parts, and subtracting
        // one gives the count, 3.
        assertEquals(3, calls.split("AddContactToMeeting").length - 1);
        String sms = new String(Files.readAllBytes(outbox.toPath()));
        assertTrue(sms, sms.startsWith("SMS to sms://+15550100: Invitation from Olga Owner for "));
        assertTrue(sms, sms.contains("m.aspx?i=0000011I\n"));
        // Each contact's number gets its own SMS line, with a code of its own.
        assertTrue(sms, sms.contains("SMS to sms://+15550101: ") && sms.contains("m.aspx?i=0000012J\n"));
    }

    @Test
    public void sendWithoutContactsShowsTheEmptyListDialog() throws Exception {
        InvitationScreen s = Phone.invitation();
        Phone.choose("SEND");
        assertTrue(dialogText().startsWith("The contact list is empty."));
        Phone.choose("OK");
        Phone.until(() -> Phone.window() == s);
    }

    @Test
    public void sendWithTheServiceStoppedShowsTheError() throws Exception {
        Phone.start();
        Phone.service.destroy();
        // waitFor makes sure the process has ended before the test goes on.
        Phone.service.waitFor();
        try {
            InvitationScreen s = withContacts(1);
            Phone.choose("SEND");
            assertTrue(dialogText().startsWith("1"));
            Phone.choose("OK");
            Phone.until(() -> Phone.window() == s);
        } finally {
            // The service is restarted even if an assertion failed, so the tests after this one
            // still have it.
            Phone.startService();
        }
    }

    @Test
    public void aMeetingAtTwelvePmIsListedAtNoonOfItsDay() throws Exception {
        Phone.invitation();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        // Five RIGHT presses on the hour box step it from 7 to 12, with PM unchanged, which should
        // be listed as 12:00 PM.
        for (int i = 0; i < 5; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press('2');
        Phone.choose("ADD");
        Phone.until(() -> Phone.window() instanceof ContactPicker);
        Phone.choose("Select");
        Phone.choose("SEND");
        Phone.until(() -> Phone.window() instanceof MeetingsScreen);
        Calendar now = Calendar.getInstance();
        String day = Util.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        String meeting = ((ListView) Phone.find(Phone.window(), ListView.class).elementAt(0)).model.getItemAt(0).toString();
        assertTrue(meeting, meeting.startsWith(day + " 12:00 PM #"));
    }

    @Test
    public void aContactTheServiceRefusesKeepsTheInvitationOpenAndTextsNobody() throws Exception {
        Phone.start();
        Phone.service.destroy();
        Phone.service.waitFor();
        // Takes over the service port with an in-process server. The reply's element names follow
        // the method called, and its result is 0 for a request carrying participantNo 1 and 1 for
        // every other request.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Phone.port), 0);
        server.createContext("/", exchange -> {
            String call = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String name = call.contains("CreateMeeting") ? "CreateMeeting" : "AddContactToMeeting";
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + name
                    + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + (call.contains("<participantNo>1<") ? "0" : "1") + "</" + name + "Result></" + name
                    + "Response></soap:Body></soap:Envelope>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        File outbox = new File(System.getProperty("sms.outbox"));
        outbox.delete();
        try {
            InvitationScreen s = withContacts(1);
            Phone.choose("SEND");
            assertTrue(dialogText().startsWith("There was an error"));
            Phone.choose("OK");
            Phone.settle();
            assertSame(s, Phone.window());
            // The outbox file not existing shows that no SMS was sent after the refusal.
            assertFalse(outbox.exists());
        } finally {
            // The local server is stopped first so the usual service can bind the port again.
            server.stop(0);
            Phone.startService();
        }
    }
}
