/*
 * Builds authenticated form POSTs for the leads screens through Volley, with one class serving
 * sixteen request kinds told apart by an integer type. The caller passes the screen or listener
 * that started the request as the owner. When Volley later asks for headers and body, getHeaders()
 * and getParams() switch on the same type, cast the owner to that case's class and read the bearer
 * token and form fields from it at that moment. Replies and errors go straight to the listeners
 * handed to the constructor, so this class never reads the response itself.
 */
package app.leads;

import com.qualator.nyumbalink.TextHelper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.EmailActivity;
import com.qualator.nyumbalink.LeadAnalysis;
import com.qualator.nyumbalink.ListingSpecsActivity;
import com.qualator.nyumbalink.LocationService;
import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.Specific_FollowUp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The type selects both the owner's class and which headers and body fields are sent. The owner
 * must be an instance of the class that the type's case casts to, or getHeaders() and getParams()
 * throw ClassCastException.
 */
public final class ApiRequest extends StringRequest {
    /**
     * Fixed at construction; getHeaders() and getParams() both switch on this one final value, so
     * they always agree on which owner class to expect.
     */
    public final int type;
    /**
     * Every field of the owner is read inside the overrides, so the text and values it holds when
     * Volley calls them, not when the request was built, are what get sent.
     */
    public final Object owner;

    /**
     * Only types 0 to 15 are handled; any other value sends no headers and makes getParams()
     * throw.
     */
    public ApiRequest(Object owner, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int type) {
        // Method 1 is Volley's Request.Method.POST, so getParams() supplies the body, which Volley
        // encodes as an application/x-www-form-urlencoded form.
        super(1, url, listener, errorListener);
        this.owner = owner;
        this.type = type;
    }

    /**
     * Each call builds a fresh map, so a token saved after the request was created is still picked
     * up. When no token is stored, getString falls back to the empty string and the header value
     * is just "Bearer " with nothing after it.
     */
    @Override
    public final Map getHeaders() {
        switch (this.type) {
            case 0:
                HashMap map = new HashMap();
                // Types 0, 13 and 14 read the token through an accessor on the owner. The other
                // types go through SecurePrefs.open.
                map.put("Authorization", "Bearer " + ((Agent_Profile) this.owner).getSecurePrefs().getString("token", ""));
                return map;
            // Types 1 and 2 build identical headers here and identical bodies in getParams().
            case 1:
                HashMap map2 = new HashMap();
                map2.put("Authorization", "Bearer " + SecurePrefs.open(((ApprovalsClickListener) this.owner).details.getApplicationContext()).getString("token", ""));
                return map2;
            case 2:
                HashMap map3 = new HashMap();
                map3.put("Authorization", "Bearer " + SecurePrefs.open(((ApprovalsClickListener) this.owner).details.getApplicationContext()).getString("token", ""));
                return map3;
            case 3:
                HashMap map4 = new HashMap();
                // Activity owners hand their application context to SecurePrefs.open, while types
                // 4 to 8 and 10 pass the owner's getContext() instead; the same "token" key is
                // read either way.
                map4.put("Authorization", "Bearer " + SecurePrefs.open(((EmailActivity) this.owner).getApplicationContext()).getString("token", ""));
                return map4;
            case 4:
                HashMap map5 = new HashMap();
                map5.put("Authorization", "Bearer " + SecurePrefs.open(((ApprovalsFragment) this.owner).getContext()).getString("token", ""));
                return map5;
            case 5:
                HashMap map6 = new HashMap();
                map6.put("Authorization", "Bearer " + SecurePrefs.open(((CampaignFragment) this.owner).getContext()).getString("token", ""));
                return map6;
            case 6:
                HashMap map7 = new HashMap();
                map7.put("Authorization", "Bearer " + SecurePrefs.open(((ClientsFragment) this.owner).getContext()).getString("token", ""));
                return map7;
            case 7:
                HashMap map8 = new HashMap();
                map8.put("Authorization", "Bearer " + SecurePrefs.open(((ProjectMappingFragment) this.owner).getContext()).getString("token", ""));
                return map8;
            case 8:
                HashMap map9 = new HashMap();
                map9.put("Authorization", "Bearer " + SecurePrefs.open(((ExistingClientFragment) this.owner).getContext()).getString("token", ""));
                return map9;
            case 9:
                HashMap map10 = new HashMap();
                map10.put("Authorization", "Bearer " + SecurePrefs.open(((LeadAnalysis) this.owner).getApplicationContext()).getString("token", ""));
                return map10;
            case 10:
                HashMap map11 = new HashMap();
                map11.put("Authorization", "Bearer " + SecurePrefs.open(((LeadAnalysisDialog) this.owner).getContext()).getString("token", ""));
                return map11;
            case 11:
                HashMap map12 = new HashMap();
                map12.put("Authorization", "Bearer " + SecurePrefs.open(((ListingSpecsActivity) this.owner).getApplicationContext()).getString("token", ""));
                return map12;
            case 12:
                HashMap map13 = new HashMap();
                map13.put("Authorization", "Bearer " + SecurePrefs.open(((LocationService) this.owner).getApplicationContext()).getString("token", ""));
                return map13;
            case 13:
                HashMap map14 = new HashMap();
                map14.put("Authorization", "Bearer " + ((ContactActionClickListener) this.owner).activity.getSecurePrefs().getString("token", ""));
                return map14;
            case 14:
                HashMap map15 = new HashMap();
                // Type 14 takes its preferences from buildCredentials() on the owner rather than
                // from SecurePrefs.open, then reads the same "token" key as every other branch.
                map15.put("Authorization", "Bearer " + ((ChangePasswordFragment) this.owner).buildCredentials().getString("token", ""));
                return map15;
            case 15:
                HashMap map16 = new HashMap();
                map16.put("Authorization", "Bearer " + SecurePrefs.open(((Specific_FollowUp) this.owner).getApplicationContext()).getString("token", ""));
                return map16;
            default:
                // Collections.emptyMap() is immutable, so unlike the HashMap results of the other
                // branches, nothing can be added to this one afterwards.
                return Collections.emptyMap();
        }
    }

    /**
     * Volley calls this when it builds the POST body. The keys are the server's form field names,
     * which do not always match the names the values are stored under, as types 6 and 8 show.
     */
    @Override
    public final Map getParams() {
        switch (this.type) {
            case 0:
                HashMap hashMap = new HashMap();
                Agent_Profile agent_Profile = (Agent_Profile) this.owner;
                hashMap.put("email", agent_Profile.intentExtras.getString("email"));
                hashMap.put("password", agent_Profile.intentExtras.getString("password"));
                return hashMap;
            case 1:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("task_id", ((ApprovalsClickListener) this.owner).details.extras.getString("task_id"));
                return hashMap2;
            case 2:
                HashMap hashMap3 = new HashMap();
                hashMap3.put("task_id", ((ApprovalsClickListener) this.owner).details.extras.getString("task_id"));
                return hashMap3;
            case 3:
                HashMap hashMap4 = new HashMap();
                EmailActivity emailActivity = (EmailActivity) this.owner;
                // Each of the four form fields is handed to TextHelper.putText together with the
                // map and the server key it belongs under: subject, message, address, then phone.
                TextHelper.putText(emailActivity.subjectEdit, hashMap4, "subject");
                TextHelper.putText(emailActivity.messageEdit, hashMap4, "message");
                TextHelper.putText(emailActivity.senderAddressEdit, hashMap4, "address");
                TextHelper.putText(emailActivity.phoneEdit, hashMap4, "phone");
                return hashMap4;
            case 4:
                HashMap hashMap5 = new HashMap();
                // The agent id comes from the fragment's agentProfile object, not from its
                // arguments the way types 6 to 8 read theirs.
                hashMap5.put("agent_id", ((ApprovalsFragment) this.owner).agentProfile.agentId);
                return hashMap5;
            case 5:
                HashMap hashMap6 = new HashMap();
                CampaignFragment campaignFragment = (CampaignFragment) this.owner;
                hashMap6.put("email", campaignFragment.savedState.getString("email"));
                hashMap6.put("password", campaignFragment.savedState.getString("password"));
                return hashMap6;
            case 6:
                HashMap hashMap7 = new HashMap();
                ClientsFragment clientsFragment = (ClientsFragment) this.owner;
                // The stored agent_id and listing_id arguments go out under the server names
                // user_id and project_id, while hs_type keeps its own name.
                hashMap7.put("user_id", clientsFragment.savedArguments.getString("agent_id"));
                hashMap7.put("project_id", clientsFragment.savedArguments.getString("listing_id"));
                hashMap7.put("hs_type", clientsFragment.savedArguments.getString("hs_type"));
                return hashMap7;
            case 7:
                HashMap hashMap8 = new HashMap();
                ProjectMappingFragment salesFragment = (ProjectMappingFragment) this.owner;
                hashMap8.put("user_id", salesFragment.arguments.getString("agent_id"));
                hashMap8.put("project_id", salesFragment.arguments.getString("listing_id"));
                // block carries the fragment's selectedState exactly as it stands when Volley
                // builds the body, so a change made after the request was queued is still sent.
                hashMap8.put("block", salesFragment.selectedState);
                return hashMap8;
            case 8:
                HashMap hashMap9 = new HashMap();
                // Here the renaming runs the other way from type 6: the user_id argument is sent
                // as agent_id.
                hashMap9.put("agent_id", ((ExistingClientFragment) this.owner).arguments.getString("user_id"));
                return hashMap9;
            case 9:
                HashMap hashMap10 = new HashMap();
                hashMap10.put("lead_id", ((LeadAnalysis) this.owner).leadId);
                return hashMap10;
            case 10:
                HashMap hashMap11 = new HashMap();
                LeadAnalysisDialog leadAnalysisDialog = (LeadAnalysisDialog) this.owner;
                hashMap11.put("lead_id", leadAnalysisDialog.leadId);
                // Type 10 differs from type 9 only by sending listing_id alongside the lead id.
                hashMap11.put("listing_id", leadAnalysisDialog.listingId);
                return hashMap11;
            case 11:
                HashMap hashMap12 = new HashMap();
                hashMap12.put("listing_id", ((ListingSpecsActivity) this.owner).listingId);
                return hashMap12;
            case 12:
                HashMap hashMap13 = new HashMap();
                hashMap13.put("agent_id", ((LocationService) this.owner).agentId);
                // The service's latest fix; "0.0" until the first location update arrives.
                hashMap13.put("latitude", String.valueOf(((LocationService) this.owner).latitude));
                // String.valueOf keeps Java's double formatting, so a fix at -1.2921, 36.8219 is
                // sent as "-1.2921" and "36.8219".
                hashMap13.put("longitude", String.valueOf(((LocationService) this.owner).longitude));
                return hashMap13;
            case 13:
                HashMap hashMap14 = new HashMap();
                ContactActionClickListener contactActionClickListener = (ContactActionClickListener) this.owner;
                hashMap14.put("email", contactActionClickListener.activity.emailField.getText().toString().replaceAll("\\s", ""));
                MainActivity mainActivity = contactActionClickListener.activity;
                TextHelper.putText(mainActivity.passwordField, hashMap14, "password");
                // app_version is sent with the login fields, taken from the activity's appVersion
                // field.
                hashMap14.put("app_version", mainActivity.appVersion);
                return hashMap14;
            case 14:
                HashMap hashMap15 = new HashMap();
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.owner;
                hashMap15.put("agent_id", changePasswordFragment.agentProfile.agentId);
                TextHelper.putText(changePasswordFragment.currentPasswordField, hashMap15, "current_password");
                TextHelper.putText(changePasswordFragment.newPasswordField, hashMap15, "new_password");
                return hashMap15;
            case 15:
                HashMap hashMap16 = new HashMap();
                hashMap16.put("lead_id", ((Specific_FollowUp) this.owner).leadId);
                return hashMap16;
            // Any type outside 0 to 15 ends here.
            default:
                // throw null raises a NullPointerException, so an unhandled type fails at the
                // moment Volley asks for the body instead of sending an empty one.
                throw null;
        }
    }
}
