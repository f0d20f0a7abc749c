/*
 * Holds the seven string fields of one task row, each set once by the constructor.
 */
package app.leads;

/**
 * One task (approval) row.
 */
public final class ApprovalItem {
    /**
     * All fields are final, so an item cannot change after it is built.
     */
    public final String number, title, budget, taskId, type, role, status;

    public ApprovalItem(String number, String title, String budget, String taskId, String type, String role, String status) {
        this.number = number;
        this.title = title;
        this.budget = budget;
        this.taskId = taskId;
        this.type = type;
        this.role = role;
        this.status = status;
    }
}
