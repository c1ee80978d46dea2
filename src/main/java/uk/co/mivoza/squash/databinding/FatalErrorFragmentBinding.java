/*
 * Binds the fatal_error_fragment layout, a ConstraintLayout with a single error message text view.
 * Inflate builds the view tree and bind resolves the one required child, throwing if it is absent,
 * so errorMessageTv is never null on a returned binding.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class FatalErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name is the camel-case form of the layout id error_message_tv that bind looks up.
   */
  @NonNull
  public final TextView errorMessageTv;

  private FatalErrorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorMessageTv) {
    this.rootView = rootView;
    this.errorMessageTv = errorMessageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FatalErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FatalErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the layout root for bind; when asked, the root
    // is attached afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fatal_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FatalErrorFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With one required view the block has one exit: a missing error_message_tv leaves id set to
    // it.
    missingId: {
      id = R.id.error_message_tv;
      TextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FatalErrorFragmentBinding((ConstraintLayout) rootView, errorMessageTv);
    }
    // Turns the id into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
