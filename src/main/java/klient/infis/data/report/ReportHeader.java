/*
 * Holds a report's descriptive data: its name, type, id, start and stop dates, and timestamp, plus
 * the id, names and type of the object it covers. Every field is set in the constructor. Only the
 * object fields have setters, so the report fields are fixed once the header is built. Dates and
 * the timestamp stay as unparsed strings.
 */
package klient.infis.data.report;

public class ReportHeader {

	private String reportName;
	private int reportType;
	private String startDate;
	private String stopDate;
	private String reportTimestamp;
	private int reportId;
	private int objectId;
	private String objectName;
	private String objectAdditionalName;
	private int objectType;

	/**
	 * The parameter order differs from the field order: the ints and object fields come first,
	 * then report name, timestamp, start date and stop date. Swapping two of these String
	 * arguments still compiles, so call sites must follow this exact order.
	 */
	public ReportHeader(int reportType, int reportId, int objectId, String objectName, String objectAdditionalName, int objectType,
			String reportName, String reportTimestamp, String startDate,
			String stopDate) {
		super();
		this.reportType = reportType;
		this.reportId = reportId;
		this.reportName = reportName;
		this.reportTimestamp = reportTimestamp;
		this.startDate = startDate;
		this.stopDate = stopDate;
		this.objectId = objectId;
		this.objectName = objectName;
		this.objectAdditionalName = objectAdditionalName;
		this.objectType = objectType;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectAdditionalName() {
		return objectAdditionalName;
	}

	public void setObjectAdditionalName(String objectAdditionalName) {
		this.objectAdditionalName = objectAdditionalName;
	}

	public int getReportType() {
		return reportType;
	}

	public int getReportId() {
		return reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public String getReportTimestamp() {
		return reportTimestamp;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStopDate() {
		return stopDate;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

}
