package app.leads;

/**
 * One member of a task's team and the member's approval status.
 */
public final class TeamMemberItem {
    public final String responsibility, name, status;

    public TeamMemberItem(String responsibility, String name, String status) {
        this.responsibility = responsibility;
        this.name = name;
        this.status = status;
    }
}
