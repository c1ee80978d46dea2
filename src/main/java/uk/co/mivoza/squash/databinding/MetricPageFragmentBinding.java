/*
 * Wraps a view tree inflated from the metric_page_fragment layout and exposes 28 of its
 * descendants as typed final fields, among them a bar chart, a line chart, a pie chart, five frame
 * layouts and many text views. inflate builds the tree and hands its root to bind. bind looks up
 * each required id beneath that root and either builds the binding or throws. A binding object
 * therefore never exists with one of these views absent. Callers that already hold an inflated
 * view can call bind directly, and nothing in the class changes the fields after construction.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;

import uk.co.mivoza.squash.R;

public final class MetricPageFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any type with the background id satisfies bind; code
   * that needs a subtype must cast it itself.
   */
  @NonNull
  public final View background;

  @NonNull
  public final BarChart barChartView;

  @NonNull
  public final FrameLayout frameLayoutH;

  @NonNull
  public final FrameLayout frameLayoutL;

  @NonNull
  public final FrameLayout frameLayoutM;

  @NonNull
  public final FrameLayout frameLayoutVH;

  @NonNull
  public final FrameLayout frameLayoutVL;

  @NonNull
  public final TextView headingTV;

  @NonNull
  public final ImageView imageViewInd;

  @NonNull
  public final ImageView imageViewRule;

  @NonNull
  public final MaterialButton infoButton;

  @NonNull
  public final LineChart lineChartView;

  @NonNull
  public final TextView numH;

  @NonNull
  public final TextView numL;

  @NonNull
  public final TextView numMH;

  @NonNull
  public final TextView numML;

  @NonNull
  public final PieChart pieChartView;

  /**
   * Filled from the resource id scale_layout rather than scaleLayout, so a search of the layout
   * for the field name will not find it.
   */
  @NonNull
  public final ConstraintLayout scaleLayout;

  @NonNull
  public final TextView textViewH;

  @NonNull
  public final TextView textViewHigh;

  @NonNull
  public final TextView textViewL;

  @NonNull
  public final TextView textViewLow;

  @NonNull
  public final TextView textViewM;

  @NonNull
  public final TextView textViewMetricName;

  @NonNull
  public final TextView textViewMetricValue;

  @NonNull
  public final TextView textViewVH;

  @NonNull
  public final TextView textViewVL;

  /**
   * Filled from the resource id title_layout, so the layout uses a different spelling from this
   * field.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private, so the only way to get an instance is through inflate or bind, which pass in only
   * views that bind has already found.
   */
  private MetricPageFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull BarChart barChartView, @NonNull FrameLayout frameLayoutH,
      @NonNull FrameLayout frameLayoutL, @NonNull FrameLayout frameLayoutM,
      @NonNull FrameLayout frameLayoutVH, @NonNull FrameLayout frameLayoutVL,
      @NonNull TextView headingTV, @NonNull ImageView imageViewInd, @NonNull ImageView imageViewRule,
      @NonNull MaterialButton infoButton, @NonNull LineChart lineChartView, @NonNull TextView numH,
      @NonNull TextView numL, @NonNull TextView numMH, @NonNull TextView numML,
      @NonNull PieChart pieChartView, @NonNull ConstraintLayout scaleLayout,
      @NonNull TextView textViewH, @NonNull TextView textViewHigh, @NonNull TextView textViewL,
      @NonNull TextView textViewLow, @NonNull TextView textViewM,
      @NonNull TextView textViewMetricName, @NonNull TextView textViewMetricValue,
      @NonNull TextView textViewVH, @NonNull TextView textViewVL,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.background = background;
    this.barChartView = barChartView;
    this.frameLayoutH = frameLayoutH;
    this.frameLayoutL = frameLayoutL;
    this.frameLayoutM = frameLayoutM;
    this.frameLayoutVH = frameLayoutVH;
    this.frameLayoutVL = frameLayoutVL;
    this.headingTV = headingTV;
    this.imageViewInd = imageViewInd;
    this.imageViewRule = imageViewRule;
    this.infoButton = infoButton;
    this.lineChartView = lineChartView;
    this.numH = numH;
    this.numL = numL;
    this.numMH = numMH;
    this.numML = numML;
    this.pieChartView = pieChartView;
    this.scaleLayout = scaleLayout;
    this.textViewH = textViewH;
    this.textViewHigh = textViewHigh;
    this.textViewL = textViewL;
    this.textViewLow = textViewLow;
    this.textViewM = textViewM;
    this.textViewMetricName = textViewMetricName;
    this.textViewMetricValue = textViewMetricValue;
    this.textViewVH = textViewVH;
    this.textViewVL = textViewVL;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the View return type of ViewBinding, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params in the XML are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static MetricPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and the parent is used only to build layout params. Attaching is then done by
    // addView; if attachToParent is true and parent is null, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.metric_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the missing-id check in bind also covers freshly
    // inflated layouts.
    return bind(root);
  }

  @NonNull
  public static MetricPageFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a check breaks out, it still holds the id of the view
    // that was not found.
    int id;
    // Labeled block: every failed check breaks to the code after the block, while the success path
    // returns from inside it, so the throw below runs only when a view is missing.
    missingId: {
      id = R.id.background;
      // The lookups search beneath rootView in a fixed order and stop at the first miss. For
      // example, if background exists but barChartView does not, id is R.id.barChartView at the
      // break, and the exception names that id whatever else is also missing.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.barChartView;
      // The lookup is generic, so the assignment casts the result; a view with this id but of
      // another type throws ClassCastException here instead of the missing-view exception.
      BarChart barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.frameLayoutH;
      FrameLayout frameLayoutH = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutH == null) {
        break missingId;
      }

      id = R.id.frameLayoutL;
      FrameLayout frameLayoutL = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutL == null) {
        break missingId;
      }

      id = R.id.frameLayoutM;
      FrameLayout frameLayoutM = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutM == null) {
        break missingId;
      }

      id = R.id.frameLayoutVH;
      FrameLayout frameLayoutVH = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutVH == null) {
        break missingId;
      }

      id = R.id.frameLayoutVL;
      FrameLayout frameLayoutVL = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutVL == null) {
        break missingId;
      }

      id = R.id.headingTV;
      TextView headingTV = ViewBindings.findChildViewById(rootView, id);
      if (headingTV == null) {
        break missingId;
      }

      id = R.id.imageViewInd;
      ImageView imageViewInd = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInd == null) {
        break missingId;
      }

      id = R.id.imageViewRule;
      ImageView imageViewRule = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRule == null) {
        break missingId;
      }

      id = R.id.infoButton;
      MaterialButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.lineChartView;
      LineChart lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.numH;
      TextView numH = ViewBindings.findChildViewById(rootView, id);
      if (numH == null) {
        break missingId;
      }

      id = R.id.numL;
      TextView numL = ViewBindings.findChildViewById(rootView, id);
      if (numL == null) {
        break missingId;
      }

      id = R.id.numMH;
      TextView numMH = ViewBindings.findChildViewById(rootView, id);
      if (numMH == null) {
        break missingId;
      }

      id = R.id.numML;
      TextView numML = ViewBindings.findChildViewById(rootView, id);
      if (numML == null) {
        break missingId;
      }

      id = R.id.pieChartView;
      PieChart pieChartView = ViewBindings.findChildViewById(rootView, id);
      if (pieChartView == null) {
        break missingId;
      }

      // This id is written in snake case, unlike most of the ids checked around it.
      id = R.id.scale_layout;
      ConstraintLayout scaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleLayout == null) {
        break missingId;
      }

      id = R.id.textViewH;
      TextView textViewH = ViewBindings.findChildViewById(rootView, id);
      if (textViewH == null) {
        break missingId;
      }

      id = R.id.textViewHigh;
      TextView textViewHigh = ViewBindings.findChildViewById(rootView, id);
      if (textViewHigh == null) {
        break missingId;
      }

      id = R.id.textViewL;
      TextView textViewL = ViewBindings.findChildViewById(rootView, id);
      if (textViewL == null) {
        break missingId;
      }

      id = R.id.textViewLow;
      TextView textViewLow = ViewBindings.findChildViewById(rootView, id);
      if (textViewLow == null) {
        break missingId;
      }

      id = R.id.textViewM;
      TextView textViewM = ViewBindings.findChildViewById(rootView, id);
      if (textViewM == null) {
        break missingId;
      }

      id = R.id.textViewMetricName;
      TextView textViewMetricName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMetricName == null) {
        break missingId;
      }

      id = R.id.textViewMetricValue;
      TextView textViewMetricValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMetricValue == null) {
        break missingId;
      }

      id = R.id.textViewVH;
      TextView textViewVH = ViewBindings.findChildViewById(rootView, id);
      if (textViewVH == null) {
        break missingId;
      }

      id = R.id.textViewVL;
      TextView textViewVL = ViewBindings.findChildViewById(rootView, id);
      if (textViewVL == null) {
        break missingId;
      }

      // Last of the 28 checks; reaching the return below means every lookup found a view.
      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a layout whose root is not a ConstraintLayout
      // throws ClassCastException here even after every child was found.
      return new MetricPageFragmentBinding((ConstraintLayout) rootView, background, barChartView,
          frameLayoutH, frameLayoutL, frameLayoutM, frameLayoutVH, frameLayoutVL, headingTV,
          imageViewInd, imageViewRule, infoButton, lineChartView, numH, numL, numMH, numML,
          pieChartView, scaleLayout, textViewH, textViewHigh, textViewL, textViewLow, textViewM,
          textViewMetricName, textViewMetricValue, textViewVH, textViewVL, titleLayout);
    }
    // The name has the full "package:type/entry" form, e.g.
    // "uk.co.mivoza.squash:id/headingTV".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported, the first one missing in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
