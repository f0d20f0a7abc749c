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
        switch (mode) {
            case 0: {
                ProgressDialog pd = dialog.dialog;
                pd.setMessage("Submitting...");
                pd.show();
                try (InputStream in = dialog.profile.getContentResolver().openInputStream(dialog.selectedUri)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, len);
                    }
                    dialog.requestQueue.add(new MediaRequest(dialog, dialog.uploadUrl, new FollowUpUploadCallback(dialog, pd, 1), new FollowUpUploadCallback(dialog, pd, 0), bytes.toByteArray(), 1));
                    // The lead goes on to the agent picked to forward it to, as after a plain follow-up (FollowUpCallback 0).
                    if (!"0".equals(dialog.selectedPosition)) {
                        dialog.requestQueue.add(new NewFollowUpRequest(dialog, dialog.forward_url, new FollowUpCallback(dialog, 9), new FollowUpCallback(dialog, 10), 5));
                    }
                } catch (IOException e) {
                    pd.dismiss();
                    Toast.makeText(dialog.getContext(), "Unable to read file", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1:
                new DueDatePickerFragment().show(dialog.getActivity().getSupportFragmentManager(), "date picker");
                return;
            case 2:
                new TimePickerFragment().show(dialog.getActivity().getSupportFragmentManager(), "time picker");
                return;
            case 3:
                dialog.infoLayout.fullScroll(dialog.infoLayout.getScrollY() == 0 ? View.FOCUS_DOWN : View.FOCUS_UP);
                return;
            default:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                dialog.startActivityForResult(intent, 1);
        }
    }
}
