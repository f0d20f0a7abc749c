/*
 * Lists clients and opens an editor dialog for a tapped row. onViewCreated resets the list, builds
 * a new Volley queue and an adapter over that list, then calls loadClients. loadClients posts a
 * mode-6 ApiRequest whose success and error results both go to a ClientsResponseListener bound to
 * this fragment. onItemSelected reads the tapped ClientItem from the same list. It hands that
 * item's id, with the agent id from the fragment arguments, to an EditClientDialog.
 */
package app.leads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

import java.util.ArrayList;

/**
 * Shows the client list. Each call to onViewCreated replaces the client list, so a later load starts empty and
 * does not append to old rows.
 */
public class ClientsFragment extends Fragment implements ViewCallbacks, DialogListener{

    public RecyclerView recyclerView;
    public RequestQueue requestQueue;
    public final String clientsUrl = ServerUrls.companyUrl +
            "get_clients.php";
    public ArrayList clients;
    public MultiTypeAdapter adapter;
    public Bundle savedArguments;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clients, group, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        clients = new ArrayList();
        // A fresh request queue is made each time the view is created, so each load uses its own
        // queue.
        requestQueue = Volley.newRequestQueue(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Clients);
        recyclerView.setHasFixedSize(true);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(getContext(), clients, 2);

        // onItemSelected reads agent_id from these arguments, so the fragment needs arguments
        // before any row is tapped.
        savedArguments = getArguments();
        loadClients();
    }

    public final void loadClients()
    {
        ApiRequest request = new ApiRequest(this, clientsUrl, new ClientsResponseListener(this), new ClientsResponseListener(this), 6);
        requestQueue.add(request);
    }

    // A client row was tapped: edit that client; the dialog targets this fragment.
    public final void onItemSelected(int position) {
        ClientItem item = (ClientItem) clients.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("client_id", item.id);
        bundle.putString("user_id", savedArguments.getString("agent_id"));
        EditClientDialog dialog = new EditClientDialog();
        dialog.setArguments(bundle);
        // The target lets EditClientDialog.onAttach cast this fragment to DialogListener, which
        // this class implements.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "edit client");
    }
}
