package app.leads;

/**
 * A client's contact person with the communication and signatory flags.
 */
public final class ContactDetails extends ContactItem {
    public final String systemComm, signatory;

    public ContactDetails(String number, String name, String email, String phone, String relation, String systemComm, String signatory) {
        super(number, name, email, phone, relation);
        this.systemComm = systemComm;
        this.signatory = signatory;
    }
}
