package com.qualator.nyumbalink;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import androidx.fragment.app.Fragment;
import app.leads.ExistingClientFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SaleDbgTest extends AppTest {
    @Test
    public void dbg() throws Exception {
        ShadowLog.stream = System.out;
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleProcessActivity.class)
                .putExtra("user_id", "1").putExtra("project_id", "10").putExtra("project_name", "R")
                .putExtra("unit_name", "A1").putExtra("unit_value", "4500000").putExtra("unit_id", "100");
        SaleProcessActivity sale = open(SaleProcessActivity.class, intent);
        ExistingClientFragment f = null;
        for (Fragment x : sale.getSupportFragmentManager().getFragments()) if (x instanceof ExistingClientFragment) f = (ExistingClientFragment) x;
        ExistingClientFragment g = f;
        waitFor(() -> g.clientsInput.getAdapter() != null);
        AutoCompleteTextView v = g.clientsInput;
        System.out.println("DBG attached=" + v.isAttachedToWindow() + " token=" + v.getWindowToken() + " count=" + v.getAdapter().getCount());
        v.showDropDown();
        settle();
        System.out.println("DBG showing=" + v.isPopupShowing());
        v.setListSelection(0);
        System.out.println("DBG sel=" + v.getListSelection());
        v.performCompletion();
        settle();
        System.out.println("DBG text=" + v.getText() + " ids=" + g.idList);
    }
}
