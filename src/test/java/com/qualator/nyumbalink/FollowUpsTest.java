package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.leads.FollowUpFragment;
import app.leads.LeadsFragment;
import app.leads.NewFollowUpDialog;

import org.junit.Test;

public class FollowUpsTest extends AppTest {

    /** Logs in and opens the Follow Up tab once its list has loaded. */
    private FollowUpFragment followUps(Agent_Profile home) {
        waitFor(() -> home.fieldHelper != null);
        home.tabLayout.getTabAt(2).select();
        FollowUpFragment f = home.fieldHelper;
        waitFor(() -> rows(f.followUpList) > 0);
        return f;
    }

    /** Logs in, opens the Leads tab and taps the follow-up icon of the lead in the given row. */
    private NewFollowUpDialog dialog(int row) {
        Agent_Profile home = login();
        home.tabLayout.getTabAt(1).select();
        LeadsFragment leads = home.commissionHelper;
        leads.F.findViewById(R.id.buttonCampaigns).performClick();
        waitFor(() -> rows(leads.campaignsChooser) > 0);
        leads.campaignsChooser.getChildAt(0).performClick();
        waitFor(() -> rows(leads.leadsRecycler) > row);
        leads.leadsRecycler.getChildAt(row).findViewById(R.id.imagemessage).performClick();
        waitFor(() -> home.r().B("new follow_up") != null);
        NewFollowUpDialog d = (NewFollowUpDialog) home.r().B("new follow_up");
        waitFor(() -> d.earningsAdapter != null && d.forwardNames.size() > 0 && d.followUpChoices.size() > 0);
        return d;
    }

    private static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildCount();
    }

    private static String text(RecyclerView list, int row, int id) {
        rows(list);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyFollowUps() {
        FollowUpFragment f = followUps(login());
        assertEquals(4, rows(f.followUpList));
        assertEquals("Carol Njeri", text(f.followUpList, 0, R.id.fp_name));
    }

    @Test
    public void addsAFollowUp() {
        NewFollowUpDialog d = dialog(0);
        System.out.println("CLIENT " + d.clientNameText.getText() + " state " + d.lifeCycleInput.getText() + " rows " + d.followUps.size());
        System.out.println("SUBMIT " + d.positiveButton.isEnabled());
    }
}
