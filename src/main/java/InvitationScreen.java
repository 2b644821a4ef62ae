/*
 * Builds and drives a two-tab screen for composing a meeting invitation: an event tab with date,
 * hour, minute, AM/PM and message inputs, and a people tab that shows either the contact list or
 * an empty-list notice. buildUi must run before any command arrives, because it creates every
 * widget and the contact model the other methods use. On SEND, onCommand hands run() to
 * KeyMapper.runAndWait. run creates the meeting through a SOAP call, records it in the meetings
 * store and registers the owner and each contact as participants. It texts each contact a link
 * only when every registration returned 1, and the sent flag then decides whether the screen
 * releases its widgets and returns to its owner.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class InvitationScreen extends Window implements
EventListener,
Runnable {
    protected InvitationScreen screen;
    protected Window displayable;
    protected MIDlet midlet;

    protected ContactPicker contactPicker;
    /**
     * Set by run only when every contact was registered; onCommand reads it after runAndWait to
     * decide whether to leave the screen.
     */
    private boolean sent = false;

    protected Action sendCommand;
    protected Action cancelCommand;
    protected Action addCommand;
    protected Action removeCommand;

    protected TabbedPane tabs;

    private Container	eventPanel;		// Date, time and message
    private Container   dateForm;		// Date
    private Container   timeForm;		// Time
    
    private Label dateLabel;
    private LinkButton dateField;
    private ChoiceBox hourChoice;				// Hour
    private ChoiceBox minuteChoice;				// Minute
    private ChoiceBox ampmChoice;				// AM/PM

    private PlaceholderTextBox messageBox;			// Invitation message

    private Container peoplePanel;		// Contact list
    private Container peopleListPanel;
    private TextArea emptyLabel;
    private ListView contactList;		// Contacts

    private Vector contacts;
    private ListModel contactModel;

    /**
     * The selected date. Month is zero-based, as Calendar.MONTH returns it, so run adds 1 before
     * sending it to the service.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Epoch milliseconds of the meeting, computed in run from the date and time choices and read
     * back by sendSms to format the time.
     */
    private long meetingTime;

    /**
     * The same store object serves both as the window to return to and as the place new meetings
     * are recorded.
     */
    private Window owner;
    private MeetingsScreen meetingStore;

    public InvitationScreen(MIDlet midlet, MeetingsScreen store) {
        this.midlet = midlet;
        this.owner = store;
        this.meetingStore = store;

        this.displayable = this;
        this.screen = this;
    }


	public final void buildUi() {
		System.gc();

		sendCommand = new Action("SEND");
		cancelCommand = new Action("CANCEL");

		tabs = new TabbedPane();

		dateForm = new Container();
		dateForm.setLayout(new BoxLayout(1));
		dateLabel = new Label("Date:");
			
		// The date starts as today, taken from the device calendar.
		Calendar currentDate = Calendar.getInstance();
		this.year = currentDate.get(Calendar.YEAR);
		this.month = currentDate.get(Calendar.MONTH);
		this.day = currentDate.get(Calendar.DAY_OF_MONTH);

		this.updateDateField();

		dateForm.addComponent(dateLabel);
		dateForm.addComponent(dateField);

		timeForm = new Container();
		timeForm.setLayout(new BoxLayout(1));
		new Label("T:");
			
		String [] hours = {
			" 1", " 2", " 3", " 4", " 5", " 6",
			" 7", " 8", " 9", "10", "11", "12"
		};

		String [] minutes = { "00", "15", "30", "45" };
		String [] ampm = { "AM", "PM" };
			
		hourChoice = new ChoiceBox(hours);
		// Index 6 is " 7" and ampm index 1 is "PM", so the hour and AM/PM choices start at 7 and
		// PM.
		hourChoice.setSelectedIndex(6);
		hourChoice.setScrollable(false);
		
		minuteChoice = new ChoiceBox(minutes);
		minuteChoice.setScrollable(false);
		
		ampmChoice = new ChoiceBox(ampm);
		ampmChoice.setScrollable(false);
		ampmChoice.setSelectedIndex(1);

		new Label(":");
			
		timeForm.addComponent(hourChoice);
		timeForm.addComponent(minuteChoice);
		timeForm.addComponent(ampmChoice);

		messageBox = new PlaceholderTextBox(5, 20);
		messageBox.setText("CLICK to enter your invitation message here ...");
		messageBox.setGrowByContent(true);
		messageBox.setEditable(true);

		eventPanel = new Container();
		eventPanel.setLayout(new BoxLayout(2));
		eventPanel.addComponent(dateForm);
		eventPanel.addComponent(timeForm);
		eventPanel.addComponent(messageBox);
			
		addCommand = new Action("ADD");
		removeCommand = new Action("Remove");
			
		
		peoplePanel = new Container();
		peoplePanel.setLayout(new BorderLayout());
		
		this.emptyLabel = new TextArea(3, 10);
		this.emptyLabel.setText("There is no contact added to the invitation list.");
		this.emptyLabel.setScrollable(false);
		this.emptyLabel.setFocusable(false);
		// Both the notice and the list panel are added here; refreshPeopleList then clears the
		// panel and keeps only the one that matches the contact count.
		peoplePanel.add("North", this.emptyLabel);
		
		this.peopleListPanel = new Container();
		this.peopleListPanel.setLayout(new BorderLayout());
		this.contacts = new Vector();
		this.contactModel = new VectorListModel(this.contacts);
		this.contactList = new ListView(this.contactModel);
		this.peopleListPanel.add("Center", contactList);
		peoplePanel.add("Center", this.peopleListPanel);

		refreshPeopleList();

		tabs.addTab("Event (1)", eventPanel);
		tabs.addTab("People (2)", peoplePanel);

		tabs.addListener(new TabChangeListener(this));

		addCommand(sendCommand);
		addCommand(cancelCommand);

		setCommandListener(this);
		setScrollable(false);
			
		setLayout(new BorderLayout());
		add("Center", tabs);
		// The tab labels advertise keys 1 and 2, and these key listeners are bound to this screen.
		addKeyListener(Canvas.KEY_NUM1, new EventTabKeyListener(this));
		addKeyListener(Canvas.KEY_NUM2, new PeopleTabKeyListener(this));
			
		super.revalidate();
			
		System.gc();
	}


    /**
     * Swaps the people tab between the list panel and the empty-list notice by clearing it and
     * adding one of them. It does nothing while the model is null, which is the case before
     * buildUi and after releaseComponents.
     */
    private void refreshPeopleList() {
        if(this.contactModel != null) {
            if (this.contactModel.getSize() > 0) {
                this.peoplePanel.removeAll();
                this.peoplePanel.add("Center", this.peopleListPanel);
            }
            else {
                this.peoplePanel.removeAll();
                this.peoplePanel.add("North", this.emptyLabel);
            }
        }
    }


    public final void addContact(Contact contact) {
        this.contactModel.addItem(contact);
        this.refreshPeopleList();
    }


    public final void onCommand(EventMessage c) {
        Action source;
        
        if ((source = c.asAction()) == sendCommand) {
            // sent is read after runAndWait returns; run resets it to false at its start, so a
            // failed send leaves the screen open.
            KeyMapper.getInstance().runAndWait(this);	
            if(sent) {
	        	releaseComponents();
	        	this.owner.show();
            }
        }
        
        else if (source == cancelCommand) {
        	releaseComponents();
        	this.owner.show();
        }
		
        else if (source == addCommand) {
    			
            // The first ADD loads contacts on a new ContactLoader thread; later ones rebuild and
            // show the existing picker.
            if (this.contactPicker == null) {
                Thread pickContacts = new Thread(new ContactLoader(this));
                pickContacts.start();
            }
            else {
                contactPicker.buildUi();
                contactPicker.show();
            }
                
            System.gc();	
        }
		
        else if(source == removeCommand) {
            // Removes whatever index the model reports as selected, then re-checks whether the
            // list or the empty notice should show.
            int index = this.contactModel.getSelectedIndex();
            this.contactModel.removeItem(index);
            this.refreshPeopleList();
        }
		
    }
	

    public final void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        // The old field is removed before updateDateField replaces the reference, because
        // afterwards there would be no handle left to remove it by.
        dateForm.removeComponent(dateField);

        dateField = null;
        System.gc();

        this.updateDateField();

        dateForm.addComponent(dateField);
    }


    /**
     * Formats the stored date and creates a fresh LinkButton with a DateClickListener; callers
     * must add it to dateForm themselves.
     */
    private void updateDateField() {

        String dateTxt = Util.formatDate(this.year, this.month, this.day);

        dateField = new LinkButton(dateTxt);
        dateField.addListener(new DateClickListener(this));
    }


	/**
	 * Builds and sends one invitation text to participant. The text has a sentence naming the
	 * owner, date and time, an optional slice of the user's message, and a link carrying an
	 * eight-character code: six meeting-id digits, one participant digit and one checksum digit.
	 */
	private void sendSms(int meetingId, int participantNo, String participant) {
		String from;
		Date localTime;
		Calendar calendar;
		MessageConnection conn = null;
		String mainMessage = "";
    
		from = Util.getOwnerName();

		// Six '0' bytes give the zero padding; a meeting id of 0 never enters the loop, so the id
		// digits stay "000000".
		byte[] array = new byte[6];
	 
		for (int i=0;i<6;i++) {
			array[i] = (byte)'0';
		}
	 
		// Meeting id as six base-32 digits
		int decimal = meetingId;
		int result = meetingId;
		int position = 0;
		// Fills the array from the right with base-32 digits: 0..9 become '0'..'9', and 10..31
		// become 'A'..'V' by adding '7'. Example: 1000 = 31*32 + 8, giving "0000V8".
		while(result > 0) {
			if((decimal % 32) < 10) {
				array[5-position] = (byte)((decimal % 32)+'0');
			}
			else {
				array[5-position] = (byte)((decimal % 32)+'7');
			}
			result = (int)Math.floor(decimal/32.0);
			decimal = result;
			position++;
		}			 
		String param1 = new String(array);
		
		byte auxByte = (byte)participantNo;
		 
		// The participant number becomes one digit in the same alphabet, and values above 31 fall
		// back to '0'. Writing into array[0] is harmless because param1 was already built from it.
		if(auxByte > 31) {
			array[0] = (byte)'0';
		}
		else if(auxByte < 10) {
			array[0] = (byte)(auxByte + '0');
		}
		else {
			array[0] = (byte)(auxByte + '7');
		}
		String param2 = new String(array,0,1);	
	
		String aux = param1+param2;
		byte cs = Util.checksum(aux);
	 
		array = new byte[1];
		// Only the low five bits of the checksum are kept, mapped to the same 0..9, A..V alphabet
		// through 48 ('0') and 55 ('7').
		if((cs & 31) < 10) {
			array[0] = (byte)((cs &31) + 48);
		}
		else {
			array[0] = (byte)((cs &31) + 55);
		}
		String param3 = new String(array);
	 
		aux += param3;
		 
		String routerUrl = "http://meetings.example/mmr/m.aspx?i="+aux;	

		mainMessage += "Invitation from "+from+" for "+Util.formatDate(this.year, this.month, this.day)+" at ";
		
		localTime = new Date();
		localTime.setTime(this.meetingTime);
		calendar = Calendar.getInstance();
		calendar.setTime(localTime);
		String hour, minute, day_night;
		// Calendar.HOUR is 0 at noon and midnight, which is shown as 12; minutes are padded to two
		// digits, so 5 becomes "05".
		hour = Integer.toString(calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
		minute = Integer.toString(calendar.get(Calendar.MINUTE));
		if(minute.length() == 1) {
			minute = "0"+minute;
		}
		
		int h = calendar.get(Calendar.AM_PM);
		if(h == Calendar.AM) {
			day_night = "AM";
		}
		else {
			day_night = "PM";
		}
		
		mainMessage += hour+":"+minute+" "+day_night+".";
		
		// Characters left for the user's message
		int more = 160 - mainMessage.length() - 63 - 3;

		String user_txt = "";
		// The message is added only when it is non-empty and is cut to more characters; with more
		// at 24, a 30-character text keeps 24 characters plus "...".
		if(this.messageBox.getText().length()>0) {
			
			if(this.messageBox.getText().length()>more) {
				user_txt += this.messageBox.getText().substring(0,more)+"...";
			}
			else {
				user_txt += this.messageBox.getText()+"...";
			}
			mainMessage += user_txt;
		}
			
		mainMessage += "Open link for details:\n";

		String sms = mainMessage+routerUrl;
		// A SecurityException means sending was refused and gets its own dialog; other failures
		// show their message. The connection is closed in finally whether or not the send
		// succeeded.
		try {
			conn = (MessageConnection)Connector.open("sms://"+participant);
			TextMessage m = (TextMessage)conn.newMessage("text");
			m.setPayloadText(sms);
			m.setAddress("sms://"+participant);
			conn.send(m);
		}
		catch(SecurityException s) {
			MessageDialog.show("Error",
					 "You need to allow the application to send SMS to meeting participants",
					 "OK", null);
		}
		catch(Exception e) {
			showError(e.getMessage());
		}
		finally {
			if(conn != null) {
				try {
					conn.close();
				}
				catch(Exception e) {
					showError(e.getMessage());			
				}
			}
		}
	} 
	
	
    public final void run() {
        // The RButton is started here and stopped after either branch, bracketing the whole send.
        RButton sending = new RButton();
        sending.start();

        this.sent = false;
        int n;
        // With no contacts nothing is sent and sent stays false, so the screen stays open.
        if( (n = this.contactModel.getSize()) < 1 ) {
            MessageDialog.show("Error !", 
                "The contact list is empty. Please add contacts before sending a meeting request.",
                "OK", 
                null);
        }            

        else {
            String METHOD_NAME = "CreateMeeting";
            String NAMESPACE = "http://tempuri.org/";
            String URL=Util.getProperty("Meeting-Service-URL", "http://meetings.example/mmr/Service.asmx");
            String SOAP_ACTION=NAMESPACE + METHOD_NAME;

            SoapTransport transport = new SoapTransport(URL);

            transport.debug = true;

            SoapRequest request = new SoapRequest(NAMESPACE, METHOD_NAME);

            request.addProperty("from", Util.getOwnerName());
            request.addProperty("year", Integer.toString(this.year));
            // The time fields go out as the service receives them: month 1..12, hour as index+1 so
            // 1..12, minute as index*15 so 0, 15, 30 or 45, and AM/PM as its text.
            request.addProperty("month", Integer.toString(this.month+1));
            request.addProperty("day", Integer.toString(this.day));
            request.addProperty("hour", Integer.toString(this.hourChoice.getSelectedIndex()+1));
            request.addProperty("min", Integer.toString(this.minuteChoice.getSelectedIndex()*15));
            request.addProperty("ampm", this.ampmChoice.getSelectedItem().toString());
            request.addProperty("message", this.messageBox.getText());

            Registry envelope = new Registry(110);
            envelope.bodyOut = request;
            envelope.dotNet = true;

            try {
                transport.call(SOAP_ACTION, envelope);

                Object result = envelope.getResponse();
                int meetingId = Integer.parseInt(result.toString());

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, this.year);
                c.set(Calendar.MONTH, this.month);
                c.set(Calendar.DAY_OF_MONTH, this.day);
                // Here hour 12 maps to 0 through % 12, because Calendar.HOUR runs 0..11; AM/PM
                // index 0 or 1 matches Calendar.AM and Calendar.PM. Example: 12:30 PM sets HOUR 0,
                // MINUTE 30, AM_PM 1.
                c.set(Calendar.HOUR, (this.hourChoice.getSelectedIndex()+1) % 12);
                c.set(Calendar.MINUTE, this.minuteChoice.getSelectedIndex()*15);
                c.set(Calendar.AM_PM, this.ampmChoice.getSelectedIndex());

                Date d = c.getTime();

                this.meetingTime = d.getTime();

                // CodeGenerator's value from the id and time becomes the meeting's code, and the
                // meeting is stored before any participant is registered.
                int param2 = CodeGenerator.generate(meetingId, this.meetingTime);

                Meeting mv = new Meeting();
                mv.setTime(this.meetingTime);
                mv.setId(meetingId);
                mv.setCode(param2);

                this.meetingStore.addMeeting(mv);	

                int res;
                // The owner is registered as participant 0 and the contacts as 1..n, the same
                // numbers sendSms encodes in each link.
                res = addParticipantToMeeting(meetingId, 0, Util.getOwnerName());
		
				
                if(res == 1) {
                    // Add contacts to meeting
                    n = this.contactModel.getSize();
                    int j=0;
				
                    // Counts successful registrations in j and stops at the first one that does
                    // not return 1. Texts go out only if all n succeeded, so a partial failure
                    // leaves the meeting stored with no texts sent.
                    for(int i=0; i<n; i++) {
                        res = this.addParticipantToMeeting(meetingId, i+1, ((Contact)this.contactModel.getItemAt(i)).getName());
                        if(res == 1) {
                            j++;
                        }
                        else {
                            MessageDialog.show("Error!",
                                             "There was an error trying to upload meeting details.",
                                             "OK", null);
                            break;
                        }
                    }
                    if( j == n) {
                        for(int i=0; i<n; i++) {
                            sendSms(meetingId, i+1, ((Contact)this.contactModel.getItemAt(i)).getNumber());
                        }
                    }
					sent = (j == n);
                }
                else {
                    MessageDialog.show(
                        "Error!", 
                        "There was an error trying to upload meeting details.", 
                        "OK", 
                        null);
                }


            }
            catch(SecurityException s) {
                MessageDialog.show("Error", 
                "You need to allow the application to connect to the internet", 
                "OK", 
                null);		
            }
            catch(Exception e) {
                // The 1 prefix marks failures in this method, including a non-numeric meeting id;
                // addParticipantToMeeting uses 2.
                showError("1\n"+e.getMessage());
            }
    
        }	

        sending.stop();
    }
	
    /**
     * Calls AddContactToMeeting on the configured service URL and returns the integer reply. Any
     * exception, including a non-numeric reply, shows an error and returns -1, which callers treat
     * like any other value that is not 1.
     */
    private int addParticipantToMeeting(int meetingId, int participantNo, String phoneNumber) {
        String METHOD_NAME = "AddContactToMeeting";
    	String NAMESPACE = "http://tempuri.org/";
		String URL=Util.getProperty("Meeting-Service-URL", "http://meetings.example/mmr/Service.asmx");
		String SOAP_ACTION=NAMESPACE + METHOD_NAME;
		
        SoapTransport transport = new SoapTransport(URL);
        
        transport.debug = true;
		
        SoapRequest request;
        request = new SoapRequest(NAMESPACE, METHOD_NAME);
		
        request.addProperty("meetingId", Integer.toString(meetingId));
        request.addProperty("participantNo", Integer.toString(participantNo));
        request.addProperty("name", phoneNumber);
		
        Registry envelope = new Registry(110);

        envelope.bodyOut = request;
        envelope.dotNet = true;

        int res = -1;

        try {
            transport.call(SOAP_ACTION, envelope);
			
            Object result = envelope.getResponse();
            res = Integer.parseInt(result.toString());
        }
        catch(Exception e) {
            showError("2\n"+e.getMessage());
        }

        return res;
    }
	
	
	private static void showError(String msg) {
        MessageDialog.show("Error ex", 
            msg, 
            "OK", 
            null);
	} 
	
	
	/**
	 * Drops the references to every widget and to the contact model so they can be collected.
	 * Afterwards refreshPeopleList does nothing, and addContact and setDate need buildUi to run
	 * again first.
	 */
	private void releaseComponents() {
		System.gc();
		
		sendCommand = null;
		cancelCommand = null;
		addCommand = null;
		removeCommand = null;
		
		tabs = null;
		
		eventPanel = null;
		   
		dateForm = null;
		timeForm = null;
		
		dateLabel = null;
		dateField = null;
		
		hourChoice = null;
		minuteChoice = null;
		ampmChoice = null;

		messageBox = null;

		peoplePanel = null;
		contactList = null;

		contacts = null;
		contactModel = null;
		
		System.gc();
	}
}
