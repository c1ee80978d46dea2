/*
 * Binds the live graph layout: a CombinedChart from the charting library and a TextInputLayout,
 * liveModeGraphSwingFactorSpinner, under a ConstraintLayout root. Both inflate overloads hand the
 * new root to bind. bind checks both children, throws naming the first one missing, and otherwise
 * builds a binding whose fields never change.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.mivoza.squash.R;

public final class LiveGraphFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CombinedChart chartView;

  /**
   * Typed as the TextInputLayout wrapper, not its inner field; code that needs the text input
   * reaches it through this view, for example with getEditText.
   */
  @NonNull
  public final TextInputLayout liveModeGraphSwingFactorSpinner;

  private LiveGraphFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CombinedChart chartView,
      @NonNull TextInputLayout liveModeGraphSwingFactorSpinner) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.liveModeGraphSwingFactorSpinner = liveModeGraphSwingFactorSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGraphFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGraphFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters; the addView below attaches the root,
    // and only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_graph_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGraphFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the search and is reported.
    int id;
    missingId: {
      // The chart is looked up first and then the TextInputLayout; this order decides which ID is
      // reported when both are absent.
      id = R.id.chartView;
      CombinedChart chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.liveModeGraphSwingFactorSpinner;
      TextInputLayout liveModeGraphSwingFactorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (liveModeGraphSwingFactorSpinner == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new LiveGraphFragmentBinding((ConstraintLayout) rootView, chartView,
          liveModeGraphSwingFactorSpinner);
    }
    // Only reached by a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
