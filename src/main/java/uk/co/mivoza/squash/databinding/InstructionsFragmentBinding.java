/*
 * Binds the instructions_fragment layout, a ConstraintLayout holding two FrameLayout containers
 * and two material buttons. Inflate builds the tree and passes its root to bind. Bind finds the
 * four children by id in a fixed order, mixing snake-case ids for the layouts with camel-case ids
 * for the buttons, and throws naming the first absent one. A binding is created only when all four
 * are found, so none of its fields is null.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import uk.co.mivoza.squash.R;

public final class InstructionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the snake-case id attach_layout, unlike attachSensorButton, whose id matches its
   * field name.
   */
  @NonNull
  public final FrameLayout attachLayout;

  @NonNull
  public final MaterialButton attachSensorButton;

  /**
   * Found under the snake-case id use_layout, while useSensorButton is found under its field name.
   */
  @NonNull
  public final FrameLayout useLayout;

  @NonNull
  public final MaterialButton useSensorButton;

  /**
   * Private so instances exist only through bind, after all four lookups have succeeded.
   */
  private InstructionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout attachLayout, @NonNull MaterialButton attachSensorButton,
      @NonNull FrameLayout useLayout, @NonNull MaterialButton useSensorButton) {
    this.rootView = rootView;
    this.attachLayout = attachLayout;
    this.attachSensorButton = attachSensorButton;
    this.useLayout = useLayout;
    this.useSensorButton = useSensorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root, not the parent, is passed to bind; the root
    // is attached afterwards when requested.
    View root = inflater.inflate(R.layout.instructions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Four lookups run in order: attach_layout, attachSensorButton, use_layout, useSensorButton.
    // Each sets id before it runs, so if use_layout is the first absent view, the break leaves id
    // at R.id.use_layout and useSensorButton is skipped.
    missingId: {
      id = R.id.attach_layout;
      FrameLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.attachSensorButton;
      MaterialButton attachSensorButton = ViewBindings.findChildViewById(rootView, id);
      if (attachSensorButton == null) {
        break missingId;
      }

      id = R.id.use_layout;
      FrameLayout useLayout = ViewBindings.findChildViewById(rootView, id);
      if (useLayout == null) {
        break missingId;
      }

      id = R.id.useSensorButton;
      MaterialButton useSensorButton = ViewBindings.findChildViewById(rootView, id);
      if (useSensorButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new InstructionsFragmentBinding((ConstraintLayout) rootView, attachLayout,
          attachSensorButton, useLayout, useSensorButton);
    }
    // The thrown message gives the resource name of the absent view, such as its use_layout entry,
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
