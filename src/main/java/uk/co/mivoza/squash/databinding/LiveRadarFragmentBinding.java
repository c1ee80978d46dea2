/*
 * Holds typed references to the views of the live_radar_fragment layout, so callers reach the
 * radar chart, its two buttons, the arrow image and the stat text without repeated lookups. A
 * caller either inflates the layout through one of the two inflate methods, both of which end in
 * bind, or passes an already inflated root straight to bind. bind resolves every child by resource
 * ID before the private constructor runs, so a constructed binding never holds a null view
 * reference. If any child is absent it throws instead of returning a partial binding.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class LiveRadarFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final ImageButton liveModeRadarButton;

  @NonNull
  public final RadarChart radarChart;

  @NonNull
  public final MaterialButton radarChartStyleButton;

  @NonNull
  public final MaterialTextView statTextView;

  private LiveRadarFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView downArrow,
      @NonNull ImageButton liveModeRadarButton, @NonNull RadarChart radarChart,
      @NonNull MaterialButton radarChartStyleButton, @NonNull MaterialTextView statTextView) {
    this.rootView = rootView;
    this.downArrow = downArrow;
    this.liveModeRadarButton = liveModeRadarButton;
    this.radarChart = radarChart;
    this.radarChartStyleButton = radarChartStyleButton;
    this.statTextView = statTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRadarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRadarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that it can build matching layout parameters;
    // attaching is always false here and is done separately below.
    View root = inflater.inflate(R.layout.live_radar_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRadarFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.liveModeRadarButton;
      ImageButton liveModeRadarButton = ViewBindings.findChildViewById(rootView, id);
      if (liveModeRadarButton == null) {
        break missingId;
      }

      id = R.id.radarChart;
      RadarChart radarChart = ViewBindings.findChildViewById(rootView, id);
      if (radarChart == null) {
        break missingId;
      }

      id = R.id.radar_chart_style_button;
      MaterialButton radarChartStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (radarChartStyleButton == null) {
        break missingId;
      }

      id = R.id.statTextView;
      MaterialTextView statTextView = ViewBindings.findChildViewById(rootView, id);
      if (statTextView == null) {
        break missingId;
      }

      return new LiveRadarFragmentBinding((ConstraintLayout) rootView, downArrow,
          liveModeRadarButton, radarChart, radarChartStyleButton, statTextView);
    }
    // id still holds the ID of the lookup that failed, because each step assigns it before
    // searching; getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
