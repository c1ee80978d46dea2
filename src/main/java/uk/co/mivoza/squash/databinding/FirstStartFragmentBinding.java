/*
 * Binds the first_start_fragment layout: a ConstraintLayout holding an animated GIF image, a name
 * image, two LinearLayout groups, three material buttons and a material text view. Inflate
 * produces the tree and bind resolves all eight children by id before creating the binding. If any
 * lookup fails, bind throws with that view's resource name, so no field of a returned binding is
 * null. The fields are public and final, so callers reach views directly without their own
 * lookups.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import pl.droidsonroids.gif.GifImageView;

import uk.co.mivoza.squash.R;

public final class FirstStartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the GifImageView widget from the pl.droidsonroids.gif library, so the layout must
   * declare that class for the view to be found with this type.
   */
  @NonNull
  public final GifImageView appGifImage;

  @NonNull
  public final ImageView appNameImage;

  /**
   * This and terms are LinearLayout groups; the buttons and text view are bound as separate fields
   * alongside them.
   */
  @NonNull
  public final LinearLayout buyHere;

  @NonNull
  public final MaterialButton buyHereButton;

  @NonNull
  public final MaterialButton getStartedButton;

  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final MaterialButton termsButton;

  @NonNull
  public final MaterialTextView termsText;

  /**
   * Private; the eight views reach it only through bind, after each lookup has returned non-null.
   */
  private FirstStartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView appGifImage, @NonNull ImageView appNameImage,
      @NonNull LinearLayout buyHere, @NonNull MaterialButton buyHereButton,
      @NonNull MaterialButton getStartedButton, @NonNull LinearLayout terms,
      @NonNull MaterialButton termsButton, @NonNull MaterialTextView termsText) {
    this.rootView = rootView;
    this.appGifImage = appGifImage;
    this.appNameImage = appNameImage;
    this.buyHere = buyHere;
    this.buyHereButton = buyHereButton;
    this.getStartedButton = getStartedButton;
    this.terms = terms;
    this.termsButton = termsButton;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstStartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstStartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attachment to a non-null parent follows
    // when requested.
    View root = inflater.inflate(R.layout.first_start_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstStartFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups in declaration order, each setting id before it runs; if getStartedButton is
    // the first absent view, the break leaves id at R.id.getStartedButton, and terms, termsButton
    // and termsText are skipped.
    missingId: {
      id = R.id.appGifImage;
      GifImageView appGifImage = ViewBindings.findChildViewById(rootView, id);
      if (appGifImage == null) {
        break missingId;
      }

      id = R.id.appNameImage;
      ImageView appNameImage = ViewBindings.findChildViewById(rootView, id);
      if (appNameImage == null) {
        break missingId;
      }

      id = R.id.buyHere;
      LinearLayout buyHere = ViewBindings.findChildViewById(rootView, id);
      if (buyHere == null) {
        break missingId;
      }

      id = R.id.buyHereButton;
      MaterialButton buyHereButton = ViewBindings.findChildViewById(rootView, id);
      if (buyHereButton == null) {
        break missingId;
      }

      id = R.id.getStartedButton;
      MaterialButton getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.terms;
      LinearLayout terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.termsButton;
      MaterialButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.termsText;
      MaterialTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the root must be a ConstraintLayout or the cast
      // throws.
      return new FirstStartFragmentBinding((ConstraintLayout) rootView, appGifImage, appNameImage,
          buyHere, buyHereButton, getStartedButton, terms, termsButton, termsText);
    }
    // Builds the exception message from the resource name of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
