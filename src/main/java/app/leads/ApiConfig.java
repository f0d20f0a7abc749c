package app.leads;

import androidx.activity.result.h_2;

import com.qualator.nyumbalink.ServerUrls;

public abstract class ApiConfig {

    /**
     * Built once when the class initialises. It does not follow later changes to its inputs.
     */
    public static final String uploadPicUrl = h_2.t(h_2.m(new StringBuilder(), ServerUrls.companyUrl, "api.php?apicall="), "uploadpic");

}
