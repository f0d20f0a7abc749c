package app.leads;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.ServerUrls;

import java.io.File;

/**
 * Click handler for an approval-log row: mode 0 marks the row as expanded, and every other mode
 * downloads the file attached to the entry.
 */
public final class ApprovalLogClickListener implements View.OnClickListener {

    public final int mode;
    public final ApprovalLogViewHolder owner;

    public ApprovalLogClickListener(ApprovalLogViewHolder holder, int type){
        mode = type;
        owner = holder;
    }

    public void onClick(View view){

        switch (mode) {
            case 0:
                if (owner.adapter.extra != null) {
                    int position = owner.getAdapterPosition();
                    // NO_POSITION is skipped, so no list lookup is made with it.
                    if (position != RecyclerView.NO_POSITION) {
                        ApprovalLog currentItem = (ApprovalLog) ((ApprovalsDetails) owner.adapter.extra).approvalLogItems.get(position);
                        owner.adapter.expandedPosition = position;
                        owner.adapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                if (owner.adapter.extra != null) {
                    int position = owner.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ApprovalsDetails context = (ApprovalsDetails) owner.adapter.extra;
                        ApprovalLog item = (ApprovalLog) context.approvalLogItems.get(position);
                        String url = ServerUrls.companyUrl + "imageTest/" + item.fileName;
                        String fileName = item.fileName;
                        // An empty file name means there is nothing to fetch, so the click does
                        // nothing.
                        if (!fileName.equals("")) {
                            // Keeps the extension after the last dot, e.g. "scan.v2.png" gives
                            // "png"; a name with no dot is taken whole.
                            fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
                            Toast.makeText(context.getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                            String fileMimeType = "";
                            // Any extension containing "pdf" maps to application/pdf; all others
                            // become "image/" followed by the extension.
                            if (fileName.contains("pdf")) {
                                fileMimeType = "application/pdf";
                            } else {
                                fileMimeType = "image/" + fileName;
                            }
                            context.mFile = new File(context.getExternalFilesDir(null), url);
                            // The title and the public file name are both the entry's file name. The
                            // later setNotificationVisibility and destination calls replace the
                            // earlier ones, because the request keeps the last value set.
                            DownloadManager.Request downloader = new DownloadManager.Request(Uri.parse(url)).setTitle(item.fileName).setDescription("Downloading").setNotificationVisibility(0).setDestinationUri(Uri.fromFile(context.mFile)).setNotificationVisibility(1).setMimeType(fileMimeType).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, item.fileName).setAllowedOverMetered(true);
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The id returned by enqueue is kept on the activity as downloadId.
                            context.downloadId = downloadManager.enqueue(downloader);
                        }
                    }
                }
                break;
        }

    }
}
