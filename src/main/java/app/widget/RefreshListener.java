package app.widget;

/**
 * The same listener as app.common.RefreshListener under its other name.
 */
public final class RefreshListener extends app.common.RefreshListener {

    public RefreshListener(int kind, Object owner) {
        super(kind, owner);
    }
}
