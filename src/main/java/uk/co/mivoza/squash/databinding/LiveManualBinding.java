/*
 * Inflates or wraps the live_manual layout and exposes its root, again as constraintLayout3,
 * together with seven child views in typed final fields. The inflate overloads inflate the layout
 * and pass it to bind. bind casts the root first, then finds each child by ID in a fixed order,
 * from feedsCheckBox to textViewShot. A missing child ends bind with a NullPointerException naming
 * it; otherwise the private constructor receives the root twice along with the seven children.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.mivoza.squash.R;

public final class LiveManualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final CheckBox feedsCheckBox;

  @NonNull
  public final TextInputLayout frameLayoutShots;

  @NonNull
  public final FrameLayout frameLayoutShotsSep;

  @NonNull
  public final MaterialButton liveModeHand;

  @NonNull
  public final AutoCompleteTextView liveModeShotTypeSpinner;

  @NonNull
  public final TextView textViewFeeds;

  @NonNull
  public final TextView textViewShot;

  /**
   * Called only by bind, after all seven lookups have returned non-null views.
   */
  private LiveManualBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull CheckBox feedsCheckBox,
      @NonNull TextInputLayout frameLayoutShots, @NonNull FrameLayout frameLayoutShotsSep,
      @NonNull MaterialButton liveModeHand, @NonNull AutoCompleteTextView liveModeShotTypeSpinner,
      @NonNull TextView textViewFeeds, @NonNull TextView textViewShot) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.feedsCheckBox = feedsCheckBox;
    this.frameLayoutShots = frameLayoutShots;
    this.frameLayoutShotsSep = frameLayoutShotsSep;
    this.liveModeHand = liveModeHand;
    this.liveModeShotTypeSpinner = liveModeShotTypeSpinner;
    this.textViewFeeds = textViewFeeds;
    this.textViewShot = textViewShot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the root is added below only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.live_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveManualBinding bind(@NonNull View rootView) {
    int id;
    // The root cast inside this block runs before any lookup, so a root that is not a
    // ConstraintLayout throws ClassCastException before any child search; after that, each null
    // lookup breaks out with id set to that child's ID.
    missingId: {
      // The root view itself is the constraintLayout3 view.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

      id = R.id.feedsCheckBox;
      CheckBox feedsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (feedsCheckBox == null) {
        break missingId;
      }

      id = R.id.frameLayoutShots;
      TextInputLayout frameLayoutShots = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutShots == null) {
        break missingId;
      }

      id = R.id.frameLayoutShotsSep;
      FrameLayout frameLayoutShotsSep = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutShotsSep == null) {
        break missingId;
      }

      id = R.id.liveModeHand;
      MaterialButton liveModeHand = ViewBindings.findChildViewById(rootView, id);
      if (liveModeHand == null) {
        break missingId;
      }

      id = R.id.liveModeShotTypeSpinner;
      AutoCompleteTextView liveModeShotTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (liveModeShotTypeSpinner == null) {
        break missingId;
      }

      id = R.id.textViewFeeds;
      TextView textViewFeeds = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeeds == null) {
        break missingId;
      }

      id = R.id.textViewShot;
      TextView textViewShot = ViewBindings.findChildViewById(rootView, id);
      if (textViewShot == null) {
        break missingId;
      }

      // rootView is cast again and passed as the first argument, so getRoot() and
      // constraintLayout3 return the same object.
      return new LiveManualBinding((ConstraintLayout) rootView, constraintLayout3, feedsCheckBox,
          frameLayoutShots, frameLayoutShotsSep, liveModeHand, liveModeShotTypeSpinner,
          textViewFeeds, textViewShot);
    }
    // Reached only after a break, with id holding the ID whose lookup returned null, for example
    // textViewFeeds when every earlier child was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
