/*
 * Email form screen: on creation it binds the recipient, subject, message, sender address and
 * phone fields and builds a Volley queue on the application context. Sending is left entirely to a
 * SendEmailListener built with code 3 and this activity, which through that reference can reach
 * the public fields.
 */
package com.qualator.nyumbalink;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import androidx.appcompat.app.AppCompatActivity;


import com.google.android.material.textfield.TextInputLayout;

import app.core.SendEmailListener;

import java.util.ArrayList;

public class EmailActivity extends AppCompatActivity {
    public EditText phoneEdit, messageEdit,senderAddressEdit, subjectEdit;
    public RequestQueue requestQueue;
    public ProgressDialog progressDialog;
    public TextInputLayout senderAddressLayout;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email);

        //receiving data from the previous intent
        Bundle extras = getIntent().getExtras();
        ArrayList items = new ArrayList<>();
        // The recipient field is kept only in a local variable, so unlike the other inputs it is
        // not reachable through this activity's fields.
        EditText receiverAddress = findViewById(R.id.edit_text_to);
        subjectEdit = findViewById(R.id.edit_text_subject);
        messageEdit = findViewById(R.id.edit_text_message);
        senderAddressEdit = findViewById(R.id.edit_sender_address);
        phoneEdit = findViewById(R.id.edit_phone);
        Button sendButton = findViewById(R.id.button_send);
        senderAddressLayout = findViewById(R.id.input_edit_sender_address);
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // The same listener object handles every tap on the send button.
        sendButton.setOnClickListener(new SendEmailListener(3 ,this));



    }
}
