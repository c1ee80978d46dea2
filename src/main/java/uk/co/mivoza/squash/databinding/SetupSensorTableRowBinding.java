/*
 * Inflates the setup_sensor_table_row layout, or wraps an existing root, and exposes its
 * LinearLayout root with seven typed child views: a button, three text views, two progress bars
 * and a frame. Both inflate overloads pass the new root to bind. bind looks up every child by id
 * in a fixed order and calls the private constructor only after all of them are found. A missing
 * child stops the lookups and raises a NullPointerException that names that id.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class SetupSensorTableRowBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView descriptionTextView;

  @NonNull
  public final ProgressBar firmwareUpdateProgressBar;

  @NonNull
  public final MaterialTextView numberTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressInnerCircle;

  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * Called only from bind, after every view has passed its null check. The argument order there
   * must match these parameters, since three share MaterialTextView and two share ProgressBar.
   */
  private SetupSensorTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialTextView descriptionTextView,
      @NonNull ProgressBar firmwareUpdateProgressBar, @NonNull MaterialTextView numberTextView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout progressInnerCircle,
      @NonNull MaterialTextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionTextView = descriptionTextView;
    this.firmwareUpdateProgressBar = firmwareUpdateProgressBar;
    this.numberTextView = numberTextView;
    this.progressBar = progressBar;
    this.progressInnerCircle = progressInnerCircle;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated row detached from any parent, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching is done below, and it
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.setup_sensor_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorTableRowBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    missingId: {
      // Checks stop at the first missing view. For example, if actionButton and
      // descriptionTextView are found but firmwareUpdateProgressBar is not, the error names
      // R.id.firmwareUpdateProgressBar and the last four ids are never looked up.
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      MaterialTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.firmwareUpdateProgressBar;
      // This ProgressBar and the one below have the same type, so only their ids keep them apart.
      // Swapping the two ids would still bind without any error.
      ProgressBar firmwareUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateProgressBar == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      MaterialTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressInnerCircle;
      FrameLayout progressInnerCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressInnerCircle == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even when
      // every child was found.
      return new SetupSensorTableRowBinding((LinearLayout) rootView, actionButton,
          descriptionTextView, firmwareUpdateProgressBar, numberTextView, progressBar,
          progressInnerCircle, titleTextView);
    }
    // id holds the failed lookup at this point. getResourceName converts it to package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
