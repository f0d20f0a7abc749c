/*
 * Shows a heading built from the fragment arguments, loads the agent's clients from the server
 * into a dropdown, and hands the discount, submit and dropdown events to separate listener objects
 * that each receive this fragment. The views and collections set up in onViewCreated are public
 * fields, so those helper objects and the response listeners work on this fragment's shared state.
 * onAttach requires the host to implement ClientSelectionListener and onDetach drops it, so
 * listener is set only while the fragment is attached.
 */
package app.leads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import androidx.fragment.app.Fragment;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.core.FragmentClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ExistingClientFragment extends Fragment {

    public TextView debugText;
    public MultiAutoCompleteTextView clientsInput;
    public ExtendedFloatingActionButton submitButton;
    public View rootView;
    public Button discountButton;
    public LinearLayout discountLayout;
    public EditText discountInput;
    /**
     * Both endpoints are built from ServerUrls.companyUrl, so they change together with the
     * company base address.
     */
    public final String clientsUrl = ServerUrls.companyUrl + "get_agent_clients.php";
    public final String updateUrl = ServerUrls.companyUrl + "set_client_info_existing.php";
    public Bundle arguments;
    /**
     * Two separate Volley queues, both created in onViewCreated only when a context is available.
     */
    public RequestQueue requestQueue,retryQueue;
    public ArrayList<String> clientList;
    public ArrayList<String> idList,nameList;
    public HashMap<String,String> clientMap;
    public ClientSelectionListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.layout_fragment_existing_client, parent, false);
        return rootView;

    }

    @Override
    public final void onDetach(){
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host activity after detaching.
        listener = null;
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState){

        // The client request below uses requestQueue, so this setup relies on getContext() being non-null
        // here.
        if(getContext() != null) {
            requestQueue = Volley.newRequestQueue(getContext());
            retryQueue = Volley.newRequestQueue(getContext());
        }
        // The arguments bundle must be present, or the next line throws NullPointerException; a
        // missing key comes back as null and prints as "null", e.g. project_name "Palm" and
        // unit_name "A3" give "Palm   Unit: A3".
        arguments = getArguments();
        TextView heading = root.findViewById(R.id.titleUnit);
        String headingText = arguments.getString("project_name") + "   Unit: " + arguments.getString("unit_name");
        heading.setText(headingText);

        clientsInput = root.findViewById(R.id.spinner_clients);
        submitButton = root.findViewById(R.id.btnsubmit_existingclient);

        // Fresh collections each time the view is created, so a recreated view does not keep lists
        // filled for the previous one.
        clientMap = new HashMap<>();
        clientList = new ArrayList<>();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();

        debugText = root.findViewById(R.id.txtdebug_existing_client);
        discountButton = root.findViewById(R.id.btnRequestDiscount);
        discountLayout = root.findViewById(R.id.linear_requestDiscount);
        discountInput = root.findViewById(R.id.edt_unit_discount);

        // The same listener class serves as both success and error handler, told apart by the
        // numbers 2 and 3.
        ApiRequest clientsRequest = new ApiRequest(this,clientsUrl,new ClientResponseListener(this,2),new ClientResponseListener(this,3),8);
        requestQueue.add(clientsRequest);

        discountButton.setOnClickListener(new DiscountClickListener(1,this));
        submitButton.setOnClickListener(new FragmentClickListener(7,this));
        clientsInput.setOnItemClickListener(new DropdownPickListener(3,this));

    }

    @Override
    public final void onAttach(Context ctx){
        super.onAttach(ctx);
        // Any host that does not implement ClientSelectionListener fails at attach time with a
        // RuntimeException.
        if (ctx instanceof ClientSelectionListener){
            listener = (ClientSelectionListener) ctx;
        }else
            throw new RuntimeException(ctx+" must implement FragmentAListener");
    }
}
