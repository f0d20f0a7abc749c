/*
 * Collects property specifications for one project and sends each one to the server as its own
 * form request. onCreate binds the fixed sections, fills the project type fields from the intent
 * extras, hides the bedroom section for land, and loads the land size choices. addNewLayout
 * appends extra rows of a spinner and three text fields whose ids follow the two counters. aCheck
 * then walks those ids in order to read each row and pass it to submitSpecs. The two static
 * helpers read the price section through the activity's public fields and submit it the same way,
 * so they need onCreate to have run first.
 */
package com.qualator.nyumbalink;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import core.ActionClickListener;

import app.leads.FormRequest;
import app.leads.SpecsCallback;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PriceAndTextActivity extends AppCompatActivity {

    
    /**
     * Edit-text ids count up from 1 and spinner ids from 100. aCheck finds rows by recomputing
     * these sequences, so both counters must advance in step, once per row. Each screen starts
     * its own count.
     */
    public int nextEditTextId = 1,nextSpinnerId=100;
    /**
     * Looked up again at the start of every addNewLayout call; it stays null until the first row
     * is added.
     */
    public LinearLayout editTextContainer;
    /**
     * These hold only the views of the most recently added row. Each addNewLayout call replaces
     * them, so earlier rows can be reached only through their view ids.
     */
    public EditText dynamicBriefDescriptionEdit,dynamicNumberEdit,dynamicDetailsEdit;
    public  Spinner dynamicSpinner;
    public int initialRowCount = 3,initialSpinnerId = 100;
    public ExpandableLayout expandableLayout;
    public Button submitButton;
    public EditText bedroomsBriefDescriptionEdit,bedroomsNumberEdit,bedroomsDetailsEdit,priceBriefDescriptionEdit,priceNumberEdit,priceDetailsEdit,locationBriefDescriptionEdit,
            locationNumberEdit, locationDetailsEdit,sizeBriefDescriptionEdit,sizeNumberEdit,sizeDetailsEdit,parkingBriefDescriptionEdit,parkingNumberEdit,parkingDetailsEdit,
            securityBriefDescriptionEdit,securityNumberEdit,securityDetailsEdit,amenityBriefDescriptionEdit,amenityNumberEdit,amenityDetailsEdit,readinessBriefDescriptionEdit,
            readinessNumberEdit,readinessDetailsEdit,paymentPlanBriefDescriptionEdit,paymentPlanNumberEdit,paymentPlanDetailsEdit,projectTypeBriefDescriptionEdit,projectTypeNumberEdit;
    public Bundle extras;
    public View separatorView;
    public TextView bedroomsTitle, bedroomsBriefDescriptionLabel,bedroomsNumberLabel,bedroomsDetailsLabel;
    /**
     * Filled from R.array.landsizes in onCreate; checkLandSizeAndSubmit treats a selected item of
     * "Select" as no choice made.
     */
    public Spinner landSizeSpinner;
    public Resources resources;
    /**
     * Created once in onCreate and shared by every submitSpecs call, so submitSpecs must not run
     * before onCreate.
     */
    public RequestQueue requestQueue;
    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_and_text);



        bedroomsTitle=findViewById(R.id.textprice_Bedrooms_Title);
        bedroomsBriefDescriptionLabel=findViewById(R.id.textprice_Bedrooms_BriefDescription);
        bedroomsDetailsLabel=findViewById(R.id.textprice_Bedrooms_Details);
        bedroomsNumberLabel=findViewById(R.id.textprice_Bedrooms_Number);
        bedroomsBriefDescriptionEdit=findViewById(R.id.editprice_Bedrooms_BriefDescription);
        bedroomsDetailsEdit=findViewById(R.id.editprice_Bedrooms_Details);
        bedroomsNumberEdit=findViewById(R.id.editprice_Bedrooms_Number);

        projectTypeBriefDescriptionEdit=findViewById(R.id.editprice_projectType_BriefDescription);
        projectTypeNumberEdit=findViewById(R.id.editprice_projectType_Number);

        separatorView=findViewById(R.id.separatoriv);

        TextView projectTypetitleTextView=findViewById(R.id.textprice_projectType_Title);

        expandableLayout=findViewById(R.id.expandable_layout);
        // Bundle.getString returns null for an absent key; calling equals on such a result throws
        // the NullPointerException that the land check below catches.
        extras=getIntent().getExtras();

        // Each later setText on the same field replaces the text before it, so once the try block
        // finishes the fields show what project_brief and project_number set, not projectName or
        // description.
        projectTypeBriefDescriptionEdit.setText(extras.getString("projectName"));

try{
    projectTypeBriefDescriptionEdit.setText(extras.getString("description"));
    projectTypeNumberEdit.setText(extras.getString("number"));

    projectTypeBriefDescriptionEdit.setText(extras.getString("project_brief"));
    projectTypeNumberEdit.setText(extras.getString("project_number"));
}
catch (NullPointerException e) {

}


        TextView locationTitle=findViewById(R.id.textprice_Location_Title);
        locationBriefDescriptionEdit=findViewById(R.id.editprice_Location_BriefDescription);
        locationDetailsEdit=findViewById(R.id.editprice_Location_Details);
        locationNumberEdit=findViewById(R.id.editprice_Location_Number);

        TextView sizeTitle=findViewById(R.id.textprice_Size_Title);
        sizeBriefDescriptionEdit=findViewById(R.id.editprice_Size_BriefDescription);
        sizeDetailsEdit=findViewById(R.id.editprice_Size_Details);
        sizeNumberEdit=findViewById(R.id.editprice_Size_Number);

        TextView priceTitle=findViewById(R.id.textprice_Price_Title);
        priceBriefDescriptionEdit=findViewById(R.id.editprice_Price_BriefDescription);
        priceDetailsEdit=findViewById(R.id.editprice_Price_Details);
        priceNumberEdit=findViewById(R.id.editprice_Price_Number);

        TextView parkingTitle=findViewById(R.id.textprice_Parking_Title);
        parkingBriefDescriptionEdit=findViewById(R.id.editprice_Parking_BriefDescription);
        parkingDetailsEdit=findViewById(R.id.editprice_Parking_Details);
        parkingNumberEdit=findViewById(R.id.editprice_Parking_Number);

        TextView securityTitle=findViewById(R.id.textprice_Security_Title);
        securityBriefDescriptionEdit=findViewById(R.id.editprice_Security_BriefDescription);
        securityDetailsEdit=findViewById(R.id.editprice_Security_Details);
        securityNumberEdit=findViewById(R.id.editprice_Security_Number);

        TextView amenityTitle=findViewById(R.id.textprice_Amenity_Title);
        amenityBriefDescriptionEdit=findViewById(R.id.editprice_Amenity_BriefDescription);
        amenityDetailsEdit=findViewById(R.id.editprice_Amenity_Details);
        amenityNumberEdit=findViewById(R.id.editprice_Amenity_Number);

        TextView avReadinessTitle=findViewById(R.id.textprice_Readiness_Title);
        readinessBriefDescriptionEdit=findViewById(R.id.editprice_Readiness_BriefDescription);
        readinessDetailsEdit=findViewById(R.id.editprice_Readiness_Details);
        readinessNumberEdit=findViewById(R.id.editprice_Readiness_Number);

        TextView paymentPlanTitle=findViewById(R.id.textprice_Paymentplan_Title);
        paymentPlanBriefDescriptionEdit=findViewById(R.id.editprice_Paymentplan_BriefDescription);
        paymentPlanDetailsEdit=findViewById(R.id.editprice_Paymentplan_Details);
        paymentPlanNumberEdit=findViewById(R.id.editprice_Paymentplan_Number);



    submitButton=findViewById(R.id.btnSubmitSpec);

    resources=getResources();
    requestQueue= Volley.newRequestQueue(this);

        landSizeSpinner=findViewById(R.id.spinner_price_LandSize_Title);



try {
    extras.getString("propertyType");


    // The test short-circuits left to right. Example: propertyType "LAND" hides the section
    // without reading project_brief, and propertyType "HOUSE" with project_brief "Land" also hides
    // it. A missing propertyType throws at the first equals, so the section stays visible whatever
    // project_brief holds.
    if(extras.getString("propertyType").equals("LAND")||(extras.getString("project_brief").equals("Land")||(extras.getString("project_brief").equals("LAND")))){

        // GONE removes the bedroom title, labels, inputs and the separator from the layout
        // entirely, so the sections below move up instead of leaving a blank gap.
        bedroomsTitle.setVisibility(View.GONE);
        bedroomsBriefDescriptionLabel.setVisibility(View.GONE);
        bedroomsDetailsLabel.setVisibility(View.GONE);
        bedroomsNumberLabel.setVisibility(View.GONE);

        bedroomsBriefDescriptionEdit.setVisibility(View.GONE);
        bedroomsDetailsEdit.setVisibility(View.GONE);
        bedroomsNumberEdit.setVisibility(View.GONE);

        separatorView.setVisibility(View.GONE);

    }
}catch (NullPointerException e){

}

        // Uses the spinner_my_item layout for the closed spinner and the platform's simple
        // dropdown item for the open list.
        ArrayAdapter<CharSequence>landAdapter=new ArrayAdapter<CharSequence>(getApplicationContext(),R.layout.spinner_my_item,resources.getStringArray(R.array.landsizes));

        landAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        landSizeSpinner.setAdapter(landAdapter);

    // Submit handling is passed to ActionClickListener together with the code 8 and this activity.
    submitButton.setOnClickListener(
            new ActionClickListener(8,PriceAndTextActivity.this)
    );

    }

    /**
     * Takes a View argument, the signature an android:onClick attribute in a layout needs;
     * contractClicked reverses it by collapsing the same layout.
     */
    public void expandClicked(View view){
        expandableLayout.expand();
    }
    public void contractClicked(View view){
        expandableLayout.collapse();
    }


    /**
     * Appends one row: a divider, then a type spinner and Brief Description, Number and Details
     * fields. Example: on the first call the fields get ids 1, 2 and 3 and the spinner gets 100.
     * Afterwards the counters stand at 4 and 101, ready for ids 4 to 6 and spinner 101.
     */
    public void addNewLayout(View view){
        editTextContainer=findViewById(R.id.editTextContainer);



        // Row types come from R.array.specificationType; whatever is selected becomes the type
        // that aCheck submits for the row.
        ArrayAdapter<CharSequence> typeAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_my_item,resources.getStringArray(R.array.specificationType));

        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // One params object is shared by the spinner and all three fields, so each gets full width
        // and the same 14 px margin on every side.
        LinearLayout.LayoutParams startLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        startLayoutParams.setMargins(14,14,14,14);

        dynamicSpinner=new Spinner(PriceAndTextActivity.this);

        dynamicSpinner.setAdapter(typeAdapter);
        dynamicSpinner.setId(nextSpinnerId);
        dynamicSpinner.setLayoutParams(startLayoutParams);

        dynamicBriefDescriptionEdit=new EditText(PriceAndTextActivity.this);
        // The hint text is how aCheck tells the three fields apart, so it must stay exactly Brief
        // Description, Number and Details.
        dynamicBriefDescriptionEdit.setHint("Brief Description");
        dynamicBriefDescriptionEdit.setId(nextEditTextId);
        // setTextSize with a bare number uses scaled pixels, so this is 14 sp, while the padding
        // just below is 8 raw pixels.
        dynamicBriefDescriptionEdit.setTextSize(14);
        dynamicBriefDescriptionEdit.setBackgroundResource(R.drawable.topless_border);
        dynamicBriefDescriptionEdit.setPadding(8,8,8,8);
        dynamicBriefDescriptionEdit.setLayoutParams(startLayoutParams);

        nextEditTextId++;

        dynamicNumberEdit=new EditText(PriceAndTextActivity.this);
        dynamicNumberEdit.setHint("Number");
        dynamicNumberEdit.setId(nextEditTextId);
        dynamicNumberEdit.setTextSize(14);
        dynamicNumberEdit.setBackgroundResource(R.drawable.topless_border);
        dynamicNumberEdit.setPadding(8,8,8,8);
        dynamicNumberEdit.setLayoutParams(startLayoutParams);

        nextEditTextId++;


        dynamicDetailsEdit=new EditText(PriceAndTextActivity.this);
        dynamicDetailsEdit.setHint("Details");
        dynamicDetailsEdit.setId(nextEditTextId);
        dynamicDetailsEdit.setTextSize(14);
        dynamicDetailsEdit.setBackgroundResource(R.drawable.topless_border);
        dynamicDetailsEdit.setPadding(8,8,8,8);
        dynamicDetailsEdit.setLayoutParams(startLayoutParams);


        View divider=new View(this);
        // The divider is 2 px high.
        LinearLayout.LayoutParams dividerParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#B3B3B3"));

        // Views are added in this order so that each row sits below its divider, with the spinner
        // above the three fields.
        editTextContainer.addView(divider);

        editTextContainer.addView(dynamicSpinner);
        editTextContainer.addView(dynamicBriefDescriptionEdit);
        editTextContainer.addView(dynamicNumberEdit);
        editTextContainer.addView(dynamicDetailsEdit);

        // Moves the counter past the details id just used, so every row takes exactly three
        // consecutive ids; the spinner counter advances by one to match.
        nextEditTextId++;

            nextSpinnerId++;

    }

    /**
     * Reads back every added row and submits each one. The first loop only shows a toast for each
     * Brief Description field. The second loop walks ids 1 up to nextEditTextId - 1 and collects
     * each row's values. With no rows added nextEditTextId is still 1, so neither loop runs and
     * nothing is sent.
     */
    public void aCheck(View view){

        for (int i=1;i<nextEditTextId;i++){
            EditText editText= findViewById(i);

            if (editText.getHint().equals("Brief Description")){
                Toast.makeText(getApplicationContext(),editText.getText().toString(),Toast.LENGTH_SHORT).show();
            }
        }


        // These carry over between iterations, so at a row's third id they still hold the brief
        // and number read at the two ids before it.
        String spinner="";
        String brief_description="";
       String detail="";
        String number="";
        // last is the current row's details id and spinnerId its spinner id; they start at the
        // first row's 3 and 100. With two rows, submission happens at i = 3 with spinner 100 and
        // at i = 6 with spinner 101.
        int last=3,spinnerId=100;

            // Each added row holds three fields and one spinner; a row is submitted at its third field.
            for(int i=1;i<nextEditTextId;i++) {
                Spinner rowSpinner = findViewById(spinnerId);
                EditText field=findViewById(i);

                // spinnerId stays on the row's spinner for all three of its fields. The value is
                // kept outside the loop, so it is still set when i reaches the details field.
                if(rowSpinner!=null){

                    spinner=rowSpinner.getSelectedItem().toString();

                }



                    if (field.getHint().equals("Brief Description")) {


                        brief_description=field.getText().toString();
                        Toast.makeText(getApplicationContext(),brief_description,Toast.LENGTH_SHORT).show();

                    }


                if (field.getHint().equals("Number")) {

                    number=field.getText().toString();
                    Toast.makeText(getApplicationContext(),number,Toast.LENGTH_SHORT).show();
                }

                if (field.getHint().equals("Details")) {

                    detail=field.getText().toString();
                    Toast.makeText(getApplicationContext(),detail,Toast.LENGTH_SHORT).show();



                }

                // After submitting, last moves to the next row's details id and spinnerId to the
                // next spinner, so the lookup at the top of the loop finds that row's spinner.
                if (i==last) {

                    submitSpecs(spinner,brief_description,detail,number);

                    last+=3;

                    spinnerId++;
                }

            }

    }

    /**
     * Sends one specification row to the base string in ServerUrls.companyUrl followed by
     * "newSpecs.php". Separate SpecsCallback instances fill both callback slots.
     */
    public final void submitSpecs(final String type, final String brief, final String details, final String number) {


        String url=ServerUrls.companyUrl+"newSpecs.php";
        FormRequest formRequest=new FormRequest(PriceAndTextActivity.this,url,new SpecsCallback(PriceAndTextActivity.this),new SpecsCallback(PriceAndTextActivity.this),type,brief,details,number,2);
        // Volley runs the request on its own threads, so this returns as soon as the request is
        // queued, before any reply arrives.
        requestQueue.add(formRequest);
    }

     /**
      * Submits the price section with the selected land size as its brief description. Nothing is
      * sent while the spinner shows "Select"; a toast asks for a land size instead, even when
      * price fields are filled.
      */
     public static void checkLandSizeAndSubmit(PriceAndTextActivity priceAndTextActivity) {
        boolean isForm=true;
        if (priceAndTextActivity.landSizeSpinner.getSelectedItem().toString().equals("Select")){

            Toast.makeText(priceAndTextActivity.getApplicationContext(),"Select Land Size",Toast.LENGTH_SHORT).show();

            isForm=false;
        }

        if (isForm){
            // Submits when TextHelper.isEmpty returns false for any one of the three price fields.
            if(!TextHelper.isEmpty(priceAndTextActivity.priceNumberEdit)||!TextHelper.isEmpty(priceAndTextActivity.priceDetailsEdit)||
                    !TextHelper.isEmpty(priceAndTextActivity.priceBriefDescriptionEdit)){
                // Unlike submitPriceIfFilled, the brief sent here is the land size selection, and
                // priceBriefDescriptionEdit only counts toward the filled test.
                priceAndTextActivity.submitSpecs("price",priceAndTextActivity.landSizeSpinner.getSelectedItem().toString(),
                        priceAndTextActivity.priceDetailsEdit.getText().toString(),priceAndTextActivity.priceNumberEdit.getText().toString());
            }
        }
    }

     /**
      * Submits the price section as type price, using its own brief description field, once any of
      * its three fields is filled; it makes no land size check.
      */
     public static void submitPriceIfFilled(PriceAndTextActivity priceAndTextActivity) {
        if(!TextHelper.isEmpty(priceAndTextActivity.priceNumberEdit)||!TextHelper.isEmpty(priceAndTextActivity.priceDetailsEdit)||
                !TextHelper.isEmpty(priceAndTextActivity.priceBriefDescriptionEdit)){
            priceAndTextActivity.submitSpecs("price",priceAndTextActivity.priceBriefDescriptionEdit.getText().toString(),
                    priceAndTextActivity.priceDetailsEdit.getText().toString(),priceAndTextActivity.priceNumberEdit.getText().toString());
        }
    }
}
