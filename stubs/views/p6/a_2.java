package p6;

/**
 * Stand-in for the Permissions library's Options (com.nabinbhandari.android:permissions, not served):
 * a = rationale dialog title, b = settings dialog title.
 */
public final class a_2 {
    public String a;
    public String b;
}
