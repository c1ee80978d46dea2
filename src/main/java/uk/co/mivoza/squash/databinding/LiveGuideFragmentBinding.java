/*
 * Binds the live guide layout under a ConstraintLayout root: title and instructions text views, a
 * ScrollView, a Material Slider with its own text view, a remaining-time text view and a next
 * button. Callers inflate with one of the two overloads or bind an existing root. bind resolves
 * all seven children by ID and only then calls the private constructor, so an instance never holds
 * a null view.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class LiveGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * A Material Slider, not an Android SeekBar; it reports its value as a float through getValue
   * rather than as int progress.
   */
  @NonNull
  public final Slider seekBar;

  @NonNull
  public final MaterialTextView seekTextView;

  @NonNull
  public final MaterialTextView textViewInstructions;

  /**
   * Bound as the ScrollView itself, so code that needs to scroll calls it on this field.
   */
  @NonNull
  public final ScrollView textViewScroll;

  @NonNull
  public final MaterialTextView textViewTitle;

  @NonNull
  public final TextView timeLeftTV;

  /**
   * Three parameters share the MaterialTextView type, so their order must match the call in bind
   * exactly; a swap would compile and bind the wrong views.
   */
  private LiveGuideFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton nextButton, @NonNull Slider seekBar,
      @NonNull MaterialTextView seekTextView, @NonNull MaterialTextView textViewInstructions,
      @NonNull ScrollView textViewScroll, @NonNull MaterialTextView textViewTitle,
      @NonNull TextView timeLeftTV) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.seekBar = seekBar;
    this.seekTextView = seekTextView;
    this.textViewInstructions = textViewInstructions;
    this.textViewScroll = textViewScroll;
    this.textViewTitle = textViewTitle;
    this.timeLeftTV = timeLeftTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; the addView below does it on request, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.live_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGuideFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the search and is reported.
    int id;
    missingId: {
      // Lookup order runs nextButton, seekBar, seekTextView, textViewInstructions, textViewScroll,
      // textViewTitle, timeLeftTV. If seekTextView and timeLeftTV were both missing, the third
      // lookup breaks out and only seekTextView is reported.
      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekTextView;
      MaterialTextView seekTextView = ViewBindings.findChildViewById(rootView, id);
      if (seekTextView == null) {
        break missingId;
      }

      id = R.id.textViewInstructions;
      MaterialTextView textViewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstructions == null) {
        break missingId;
      }

      id = R.id.textViewScroll;
      ScrollView textViewScroll = ViewBindings.findChildViewById(rootView, id);
      if (textViewScroll == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.timeLeftTV;
      TextView timeLeftTV = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTV == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type throws ClassCastException.
      return new LiveGuideFragmentBinding((ConstraintLayout) rootView, nextButton, seekBar,
          seekTextView, textViewInstructions, textViewScroll, textViewTitle, timeLeftTV);
    }
    // id still holds the view whose lookup failed; its resource name, not the integer, goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
