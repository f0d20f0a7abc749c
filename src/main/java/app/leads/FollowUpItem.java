package app.leads;

/**
 * One follow-up. numbering repeats number, analysis repeats type, attachedFile repeats attachment;
 * name is the lead's name and agentName the author's.
 */
public final class FollowUpItem {
    public final String number, numbering, fpId, type, analysis, state, date, message, name, leadId, quietDays, agentName,
            attachment, attachedFile, email, phone;

    public FollowUpItem(String number, String fpId, String type, String state, String date, String message, String leadName,
                        String leadId, String quietDays, String agentName, String fileName, String leadEmail, String leadPhone) {
        this.number = this.numbering = number;
        this.fpId = fpId;
        this.type = this.analysis = type;
        this.state = state;
        this.date = date;
        this.message = message;
        this.name = leadName;
        this.leadId = leadId;
        this.quietDays = quietDays;
        this.agentName = agentName;
        this.attachment = this.attachedFile = fileName;
        this.email = leadEmail;
        this.phone = leadPhone;
    }
}
