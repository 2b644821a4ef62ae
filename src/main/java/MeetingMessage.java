/**
 * Holds one meeting message as three strings (sender name, date string, text) and exposes them by
 * index 0–2, so a generic serializer can list, read and write them without knowing field names.
 * The constructor builds the metadata array, whose order must match the index checks in
 * getProperty and setProperty.
 */
public final class MeetingMessage implements PropertyHolder {
	private String namespace = "http://tempuri.org/";
	private PropertyInfo dateStrInfo;
	private PropertyInfo fromNameInfo;
	private PropertyInfo[] propertyInfos;
	private PropertyInfo messageInfo;
	private String message;
	private String fromName;
	private String dateStr;

	public MeetingMessage() {
		this.fromNameInfo = new PropertyInfo();
		this.fromNameInfo.name = "FromName";
		this.fromNameInfo.type = PropertyInfo.TYPE_STRING;
		this.dateStrInfo = new PropertyInfo();
		this.dateStrInfo.name = "DateStr";
		this.dateStrInfo.type = PropertyInfo.TYPE_STRING;
		this.messageInfo = new PropertyInfo();
		this.messageInfo.name = "Message";
		this.messageInfo.type = PropertyInfo.TYPE_STRING;
		// Array order fixes the indexes: 0 FromName, 1 DateStr, 2 Message.
		this.propertyInfos = new PropertyInfo[] { this.fromNameInfo,
				this.dateStrInfo, this.messageInfo };
	}

	public final String getFromName() {
		return this.fromName;
	}

	public final String getDateStr() {
		return this.dateStr;
	}

	public final String getMessage() {
		return this.message;
	}

	public final int getPropertyCount() {
		return this.propertyInfos.length;
	}

	public final void getPropertyInfo(int index, PropertyInfo info) {
		// An index outside 0–2 throws ArrayIndexOutOfBoundsException here.
		info.name = this.propertyInfos[index].name;
		info.type = this.propertyInfos[index].type;
	}

	public final Object getProperty(int index) {
		// Unlike getPropertyInfo, out-of-range indexes return null instead of throwing.
		return (index == 0) ? this.fromName : ((index == 1) ? this.dateStr
				: ((index == 2) ? this.message : null));
	}

	public final void setProperty(int index, Object value) {
		// Other indexes are silently ignored; a non-String value throws ClassCastException.
		if (index == 0) {
			this.fromName = (String) value;
		} else if (index == 1) {
			this.dateStr = (String) value;
		} else if (index == 2) {
			this.message = (String) value;
		}
	}

	public final void registerTypes(Registry reg) {
		reg.addMapping(namespace + "encodedTypes", "MeetingDetails",
				this.getClass());
	}
}
