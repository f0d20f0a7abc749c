package dialogs;

/**
 * The owner of a dialog.
 */
public interface DialogHost {
}
