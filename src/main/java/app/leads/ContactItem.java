package app.leads;

/**
 * One contact person; relation is the contact's title.
 */
public class ContactItem {
    public final String number, name, email, phone, relation;

    public ContactItem(String number, String name, String email, String phone, String relation) {
        this.number = number;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.relation = relation;
    }
}
