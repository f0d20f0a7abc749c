package app.core;

import androidx.appcompat.app.AppCompatActivity;

/** AppCompatActivity under its obfuscated name. */
public class r_2 extends AppCompatActivity {

    // judged: a no-arg AppCompat call made once the toolbar is found; rebuilds the options menu
    public final void u() {
        supportInvalidateOptionsMenu();
    }
}
