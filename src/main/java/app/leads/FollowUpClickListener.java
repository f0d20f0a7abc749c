package app.leads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * New follow-up dialog: 0 submits the follow-up with the picked file (multipart; SUBMIT is enabled
 * only once a file is picked) and forwards the lead to the picked agent, 1 picks the reminder date, 2 its time, 3 scrolls the form down or
 * back up, 4 picks a file.
 */
public final class FollowUpClickListener implements View.OnClickListener {
    public final NewFollowUpDialog dialog;
    public final int mode;

    public FollowUpClickListener(NewFollowUpDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        NewFollowUpDialog d = this.dialog;
        switch (mode) {
            case 0: {
                ProgressDialog pd = d.dialog;
                pd.setMessage("Submitting...");
                pd.show();
                try (InputStream in = d.profile.getContentResolver().openInputStream(d.selectedUri)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, len);
                    }
                    d.requestQueue.add(new MediaRequest(d, d.uploadUrl, new FollowUpUploadCallback(d, pd, 1), new FollowUpUploadCallback(d, pd, 0), bytes.toByteArray(), 1));
                    // The lead goes on to the agent picked to forward it to, as after a plain follow-up (FollowUpCallback 0).
                    if (!"0".equals(d.selectedPosition)) {
                        d.requestQueue.add(new NewFollowUpRequest(d, d.forward_url, new FollowUpCallback(d, 9), new FollowUpCallback(d, 10), 5));
                    }
                } catch (IOException e) {
                    pd.dismiss();
                    Toast.makeText(d.getContext(), "Unable to read file", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1:
                new DueDatePickerFragment().show(d.getActivity().getSupportFragmentManager(), "date picker");
                return;
            case 2:
                new TimePickerFragment().show(d.getActivity().getSupportFragmentManager(), "time picker");
                return;
            case 3:
                d.infoLayout.fullScroll(d.infoLayout.getScrollY() == 0 ? View.FOCUS_DOWN : View.FOCUS_UP);
                return;
            default:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                d.startActivityForResult(intent, 1);
        }
    }
}
