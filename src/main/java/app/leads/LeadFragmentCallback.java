/*
 * Handles Volley string replies and errors for a LeadFragment. onResponse passes every reply to
 * parseResponse, which writes its results into the owner rather than returning them. Depending on
 * kind, it appends type names and sets up the type dropdown, rebuilds contactItems behind
 * contactsView, or rebuilds tagsContainer with one card per tag. The callback shares state only
 * through the owner's lists, views, adapter and prefs. Those must already exist when a reply
 * arrives, because each branch uses them directly.
 */
package app.leads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for LeadFragment requests. kind chooses how onResponse parses the reply and how onErrorResponse reports a
 * failure. In parseResponse, every kind except 2 and 4 takes the default (type list) branch.
 */
public final class LeadFragmentCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * The fragment whose lists, views and prefs this callback fills. A null owner.getContext()
     * means the fragment is detached, and most UI work is then skipped.
     */
    public final LeadFragment owner;
    /**
     * Fixed at construction. onErrorResponse lists cases 0 to 4 explicitly, while parseResponse
     * only singles out 2 and 4.
     */
    public final int kind;

    public LeadFragmentCallback(LeadFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * A JSONException anywhere stops the current branch after printing the trace, and whatever was
     * added before it stays. For example, if the third "type" entry lacks "type_name", the first
     * two names remain in typeItems and no adapter is set.
     */
    public final void parseResponse(String rawResponse) {
        switch (kind) {
            default:
                try {
                    // Expects an object with a "type" array whose entries each hold "type_name".
                    // Unlike the contact and tag branches, this one does not clear typeItems
                    // first, so each reply's names are added after any already present.
                    JSONArray jsonArray = new JSONObject(rawResponse).getJSONArray("type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String typeName = jsonObject.getString("type_name");
                        owner.typeItems.add(typeName);
                    }
                    // The adapter is built only when owner.getContext() is non-null, but the names above
                    // are appended to typeItems either way.
                    Context ctx = owner.getContext();
                    if (ctx != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, owner.typeItems);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        owner.typeInput.setAdapter(adapter);
                        // Restores the type stored under "type" in prefs, or an empty string if
                        // none is stored. Passing false to setText keeps the dropdown from
                        // filtering or popping up on this programmatic change.
                        String prevType = owner.prefs.getString("type", "");
                        owner.typeInput.setText(prevType, false);
                    }
                } catch (JSONException exc) {
                    exc.printStackTrace();
                }
                return;
            case 2:
                // Cleared before parsing starts, so a malformed reply leaves the list empty. In
                // that case the adapter is not notified and progressBar keeps its visibility.
                owner.contactItems.clear();
                try {
                    JSONObject jsonObject = new JSONObject(rawResponse);
                    JSONObject contactsObject = jsonObject.getJSONObject("contacts");
                    // The contacts sit at contacts.Mycontacts in the reply.
                    JSONArray jsonArray = contactsObject.getJSONArray("Mycontacts");
                    String contactTitle, contactName, contactPhone, contactEmail;
                    for (int idx = 0; idx < jsonArray.length(); idx++) {
                        JSONObject contactObj = jsonArray.getJSONObject(idx);
                        contactName = contactObj.getString("contact_name");
                        contactPhone = contactObj.getString("contact_phone");
                        contactEmail = contactObj.getString("contact_email");
                        // The value is discarded, but getString still throws when contact_id is
                        // absent, so such an entry ends the loop there.
                        contactObj.getString("contact_id");
                        contactTitle = contactObj.getString("contact_title");
                        // The first argument is the 1-based position as text (idx 0 gives "1").
                        // Note that email is passed before phone, unlike the order the fields were
                        // read.
                        owner.contactItems.add(new ContactItem(String.valueOf(idx + 1), contactName, contactEmail, contactPhone, contactTitle));
                    }
                    // Attaching and notifying only after the loop makes the list show the complete
                    // parsed set. The progress bar is hidden only on this successful path.
                    owner.contactsView.setAdapter(owner.contactAdapter);
                    owner.contactAdapter.notifyDataSetChanged();
                    owner.progressBar.setVisibility(View.GONE);
                } catch (JSONException exc) {
                    exc.printStackTrace();
                }
                return;
            case 4:
                // The cards need the fragment's context, so a reply after it is detached is dropped.
                if (owner.getContext() == null) {
                    return;
                }
                try {
                    // Both the data list and the container are emptied so that this reply replaces
                    // any tags shown earlier rather than adding to them.
                    owner.tagItems.clear();
                    owner.tagsContainer.removeAllViews();
                    JSONObject jsonObject = new JSONObject(rawResponse);
                    JSONObject tagsObject = jsonObject.getJSONObject("Mytags");
                    // Each key of Mytags names a group, and its value is an array of tags, each
                    // with tag_name, tag_id and isTagged.
                    Iterator<String> keys = tagsObject.keys();
                    while (keys.hasNext()) {
                        String groupKey = keys.next();
                        JSONArray groupArray = tagsObject.getJSONArray(groupKey);
                        for (int idx = 0; idx < groupArray.length(); idx++) {
                            JSONObject tagObj = groupArray.getJSONObject(idx);
                            String tagName = tagObj.getString("tag_name");
                            String tagId = tagObj.getString("tag_id");
                            Boolean isTagged = tagObj.getBoolean("isTagged");

                            CardView tagCard = new CardView(owner.getContext(), null);
                            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Margins are in pixels, leaving 10 px below each card.
                            cardParams.setMargins(0, 0, 0, 10);
                            tagCard.setLayoutParams(cardParams);
                            tagCard.setCardBackgroundColor(owner.getResources().getColor(R.color.md_blue_400));

                            LinearLayout innerLayout = new LinearLayout(owner.getContext());
                            LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            innerLayout.setLayoutParams(innerParams);
                            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // With a weight sum of 3 and zero widths, the name view (weight 2)
                            // takes two thirds of the row and the button (weight 1) takes one
                            // third.
                            innerLayout.setWeightSum(3f);
                            innerLayout.setGravity(Gravity.CENTER);

                            TextView tagNameView = new TextView(owner.getContext());
                            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    2f
                            );
                            tagNameView.setLayoutParams(nameParams);
                            tagNameView.setText(tagName);
                            // tag_id must be a decimal integer. A value such as "abc" throws
                            // NumberFormatException, which is not caught by the JSONException
                            // handler and leaves parseResponse. The view passed to the button's
                            // listener therefore carries the tag id.
                            tagNameView.setId(Integer.parseInt(tagId));
                            tagNameView.setTextColor(owner.getResources().getColor(R.color.white));
                            tagNameView.setPadding(15, 5, 5, 5);

                            Button tagButton = new Button(owner.getContext());
                            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1f
                            );
                            tagButton.setLayoutParams(btnParams);
                            tagButton.setTextColor(Color.parseColor("#ffffff"));
                            // isTagged picks both the look and the action code given to
                            // ItemActionListener: true gives a red REMOVE button with code 0,
                            // false a green ADD button with code 1.
                            if (isTagged) {
                                tagButton.setBackgroundColor(Color.parseColor("#FF0000"));
                                tagButton.setText("REMOVE - ");
                                tagButton.setOnClickListener(new ItemActionListener(this, tagNameView, 0));
                            } else {
                                tagButton.setBackgroundColor(Color.parseColor("#4CAF50"));
                                tagButton.setText("+ ADD");
                                tagButton.setOnClickListener(new ItemActionListener(this, tagNameView, 1));
                            }

                            innerLayout.addView(tagNameView);
                            innerLayout.addView(tagButton);
                            tagCard.addView(innerLayout);
                            owner.tagsContainer.addView(tagCard);
                        }
                        // The title and divider are added after the group's cards, so each group's
                        // label appears below its tags.
                        TextView groupTitle = new TextView(owner.getContext());
                        groupTitle.setTextColor(Color.parseColor("#000000"));
                        groupTitle.setTypeface(null, Typeface.ITALIC);
                        // Only the text after the first colon is shown: a key "5:admin" gives "By
                        // : admin", and "a:b:c" gives "By : b:c". A key without a colon still adds
                        // an empty title view.
                        int colonIndex = groupKey.indexOf(":");
                        if (colonIndex != -1) {
                            String after = groupKey.substring(colonIndex + 1);
                            groupTitle.setText("By : " + after);
                        }
                        owner.tagsContainer.addView(groupTitle);
                        View divider = new View(owner.getContext());
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                4
                        );
                        // The divider is 4 px tall, with 20 px above and below it.
                        dividerParams.setMargins(0, 20, 0, 20);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(owner.getResources().getColor(R.color.colorGray));
                        owner.tagsContainer.addView(divider);
                    }
                    // Reached only when every group parsed without an exception.
                    LeadFragment.showTags(owner);
                } catch (JSONException exc) {
                    exc.printStackTrace();
                }
                return;
        }
    }

    /**
     * Only kind 0 maps error types to fixed texts, and only when owner.getContext() is non-null; unlisted
     * types show nothing. kind 1 is silent. Every other kind toasts error.toString(), also only
     * when owner.getContext() is non-null.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (kind) {
            case 0:
                if (owner.getContext() != null) {
                    String errInfo;
                    // The order matters: Volley's NoConnectionError is a subclass of NetworkError,
                    // so it must be tested before the NetworkError branch to get "No Network!"
                    // rather than "Network Error!".
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        errInfo = "No Network!";
                        Toast.makeText(owner.getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        errInfo = "Authentication Error!";
                        Toast.makeText(owner.getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        errInfo = "Server Side Error!";
                        Toast.makeText(owner.getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        errInfo = "Network Error!";
                        Toast.makeText(owner.getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        errInfo = "Parse Error!";
                        Toast.makeText(owner.getContext(), errInfo, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 1:
                return;
            case 2:
                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Kinds 1 and 3 end up in the default branch of parseResponse.
     */
    @Override
    public final void onResponse(String response) {
        // Every case makes the same call, so kind has its effect only through parseResponse's own
        // switch.
        switch (kind) {
            case 0:
                parseResponse(response);
                return;
            case 2:
                parseResponse(response);
                return;
            case 4:
                parseResponse(response);
                return;
            default:
                parseResponse(response);
                return;
        }
    }
}
