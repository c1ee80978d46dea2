/*
 * Inflates or wraps the live_notes_fragment layout and keeps two TextInputLayout and two
 * TextInputEditText views in typed final fields. The inflate overloads end in bind, which looks up
 * the four views by ID, throws a NullPointerException naming the first one that is missing, and
 * otherwise builds the binding around the root cast to ConstraintLayout.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.mivoza.squash.R;

public final class LiveNotesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout commentsLayout;

  @NonNull
  public final TextInputEditText liveNotesComments;

  @NonNull
  public final TextInputEditText liveNotesTitle;

  @NonNull
  public final TextInputLayout textInputLayoutTitle;

  /**
   * Private, so instances only come from bind, where every argument has passed a null check.
   */
  private LiveNotesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout commentsLayout, @NonNull TextInputEditText liveNotesComments,
      @NonNull TextInputEditText liveNotesTitle,
      @NonNull TextInputLayout textInputLayoutTitle) {
    this.rootView = rootView;
    this.commentsLayout = commentsLayout;
    this.liveNotesComments = liveNotesComments;
    this.liveNotesTitle = liveNotesTitle;
    this.textInputLayoutTitle = textInputLayoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNotesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNotesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attachment happens through addView only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.live_notes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNotesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. When a lookup fails, it names the first missing view in
    // this order, for example "uk.co.mivoza.squash:id/commentsLayout".
    missingId: {
      id = R.id.commentsLayout;
      TextInputLayout commentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsLayout == null) {
        break missingId;
      }

      id = R.id.liveNotesComments;
      TextInputEditText liveNotesComments = ViewBindings.findChildViewById(rootView, id);
      if (liveNotesComments == null) {
        break missingId;
      }

      id = R.id.liveNotesTitle;
      TextInputEditText liveNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveNotesTitle == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTitle;
      TextInputLayout textInputLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTitle == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException even though all
      // four children were found.
      return new LiveNotesFragmentBinding((ConstraintLayout) rootView, commentsLayout,
          liveNotesComments, liveNotesTitle, textInputLayoutTitle);
    }
    // Runs only after a break out of the labelled block, so id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
