package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.l0_2;

/** AppCompatActivity under its obfuscated name. */
public class r_2 extends AppCompatActivity {

    public final l0_2 r() {
        return new l0_2(getSupportFragmentManager());
    }

    // judged: a no-arg AppCompat call made once the toolbar is found; rebuilds the options menu
    public final void u() {
        supportInvalidateOptionsMenu();
    }
}
