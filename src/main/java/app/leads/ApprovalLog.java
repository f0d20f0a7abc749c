package app.leads;

/**
 * One entry of a task's log; fileName and attachment name the same attached file.
 */
public final class ApprovalLog {
    public final String number, author, date, state, message, fileName, attachment;

    public ApprovalLog(String number, String author, String date, String state, String message, String fileName) {
        this.number = number;
        this.author = author;
        this.date = date;
        this.state = state;
        this.message = message;
        this.fileName = this.attachment = fileName;
    }
}
