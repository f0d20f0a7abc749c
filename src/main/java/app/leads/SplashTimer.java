/*
 * A two-second countdown that fires a tick every second and does nothing on either.
 */
package app.leads;

import android.os.CountDownTimer;

public final class SplashTimer extends CountDownTimer {


    public SplashTimer() {
        super(2000, 1000);
    }


    @Override
    public void onTick(long mil) {

    }

    @Override
    public void onFinish() {


    }
}
