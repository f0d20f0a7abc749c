package app.leads;

import androidx.activity.result.h_2;

public abstract class ApiConfig {

    /**
     * Built once when the class initialises. It does not follow later changes to its inputs.
     */
    public static final String uploadPicUrl = h_2.t(h_2.m(new StringBuilder(), com.bumptech.glide.e_2.c, "api.php?apicall="), "uploadpic");

}
