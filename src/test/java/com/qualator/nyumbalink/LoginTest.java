package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void logsInAndOpensHome() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, " " + EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        Intent home = nextActivity(main);
        assertEquals(Agent_Profile.class.getName(), home.getComponent().getClassName());
        assertEquals(EMAIL, home.getStringExtra("email"));
        assertEquals("Welcome " + EMAIL, ShadowToast.getTextOfLatestToast());
    }
}
