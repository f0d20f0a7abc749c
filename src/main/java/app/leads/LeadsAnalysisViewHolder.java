/*
 * Holds the views of one leads-analysis row for a MultiTypeAdapter, finding each one once in the
 * constructor.
 */
package app.leads;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class LeadsAnalysisViewHolder extends RecyclerView.ViewHolder  {
  public final TextView numberingText, projectNameText, scoreText, leadNameText;
  public final ProgressBar progressBar;
  public final MultiTypeAdapter adapter;

  public LeadsAnalysisViewHolder(MultiTypeAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    numberingText = view.findViewById(R.id.numberingleadsanalysis);
    projectNameText = view.findViewById(R.id.txtprojectNameAnalyse);
    scoreText = view.findViewById(R.id.txtScoreAnalyse);
    progressBar = view.findViewById(R.id.progresscircular);
    leadNameText = view.findViewById(R.id.txtleadnameanalysis);
    // A tap on the row goes to an AppClickListener of kind 9, which is given both this holder and
    // the adapter.
    view.setOnClickListener(new AppClickListener(this, 9, adapter));
  }

}
