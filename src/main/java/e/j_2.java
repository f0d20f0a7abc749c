package e;

/** AlertController.AlertParams under a second name: the same type as app.core.j_2. */
public class j_2 extends app.core.j_2 {
}
