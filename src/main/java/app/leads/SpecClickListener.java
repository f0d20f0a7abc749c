/*
 * Queues a spec update or delete from SpecEditDialog when a button is tapped. Action 0 posts to
 * updateSpecs.php with SpecsRequest mode 0 and response listeners 0 and 1. Any other action posts
 * to deleteSpec.php with mode 1 and listeners 2 and 3.
 */
package app.leads;

import android.view.View;

import com.qualator.nyumbalink.ServerUrls;

public final class SpecClickListener implements View.OnClickListener {
    public final int action;
    public final SpecEditDialog fragment;

    public SpecClickListener(SpecEditDialog fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SpecsRequest specsRequest;
        switch (this.action) {
            case 0 : {
                String url = ServerUrls.companyUrl + "updateSpecs.php";
                specsRequest = new SpecsRequest(fragment, url, new SpecResponseListener(fragment, 0), new SpecResponseListener(fragment, 1), 0);
                fragment.requestQueue.add(specsRequest);
                return;
            }
        }
        String url = ServerUrls.companyUrl + "deleteSpec.php";
        specsRequest = new SpecsRequest(fragment, url, new SpecResponseListener(fragment, 2), new SpecResponseListener(fragment, 3), 1);
        fragment.requestQueue.add(specsRequest);
    }
}
