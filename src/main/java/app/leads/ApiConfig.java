/*
 * Holds the picture-upload endpoint, built from the shared company base URL.
 */
package app.leads;


import com.qualator.nyumbalink.ServerUrls;

public abstract class ApiConfig {

    public static final String uploadPicUrl = ServerUrls.companyUrl + "api.php?apicall=" + "uploadpic";

}
