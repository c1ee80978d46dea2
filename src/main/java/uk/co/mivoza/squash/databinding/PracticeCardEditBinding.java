/*
 * Binds the views of the practice_card_edit layout to typed final fields. Each of title, event,
 * locn and comments has a TextInputLayout together with the TextInputEditText inside it, while
 * dur, shots and rating use plain MaterialTextView fields with icons. Both inflate overloads
 * inflate this layout and hand its root to bind, which may also be called on a view inflated
 * elsewhere. bind looks up every required child in a fixed order and constructs the binding only
 * if all are found; otherwise it throws a NullPointerException naming the first missing id. Unlike
 * PracticeCardBinding, the root here is a ConstraintLayout and the card is one of its descendants.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class PracticeCardEditBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; it is a ConstraintLayout, distinct from the
   * card held in practiceEditMcv.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields ending in Til hold a TextInputLayout and the matching field ending in Tiet holds the
   * TextInputEditText placed in it; both are looked up separately and both must exist.
   */
  @NonNull
  public final TextInputEditText commentsTiet;

  @NonNull
  public final TextInputLayout commentsTil;

  @NonNull
  public final ImageView durIv;

  @NonNull
  public final ConstraintLayout durLayout;

  @NonNull
  public final MaterialTextView durMtv;

  @NonNull
  public final MaterialTextView durUnitsMtv;

  @NonNull
  public final ImageView eventIv;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final TextInputEditText eventTiet;

  @NonNull
  public final TextInputLayout eventTil;

  @NonNull
  public final FrameLayout iconFl;

  @NonNull
  public final ImageView locnIv;

  @NonNull
  public final LinearLayout locnLayout;

  @NonNull
  public final TextInputEditText locnTiet;

  @NonNull
  public final TextInputLayout locnTil;

  /**
   * Looked up by id among the root's descendants, not taken from the root by cast, because in this
   * layout the card is not the root.
   */
  @NonNull
  public final MaterialCardView practiceEditMcv;

  @NonNull
  public final ImageView ratingIv;

  @NonNull
  public final ConstraintLayout ratingLayout;

  @NonNull
  public final MaterialTextView ratingMtv;

  @NonNull
  public final MaterialTextView ratingUnitsMtv;

  @NonNull
  public final ImageView shotsIv;

  @NonNull
  public final ConstraintLayout shotsLayout;

  @NonNull
  public final MaterialTextView shotsMtv;

  @NonNull
  public final MaterialTextView shotsUnitsMtv;

  @NonNull
  public final TextInputEditText titleTiet;

  @NonNull
  public final TextInputLayout titleTil;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * was found before this constructor stores it unchecked.
   */
  private PracticeCardEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText commentsTiet, @NonNull TextInputLayout commentsTil,
      @NonNull ImageView durIv, @NonNull ConstraintLayout durLayout, @NonNull MaterialTextView durMtv,
      @NonNull MaterialTextView durUnitsMtv, @NonNull ImageView eventIv,
      @NonNull LinearLayout eventLayout, @NonNull TextInputEditText eventTiet,
      @NonNull TextInputLayout eventTil, @NonNull FrameLayout iconFl, @NonNull ImageView locnIv,
      @NonNull LinearLayout locnLayout, @NonNull TextInputEditText locnTiet,
      @NonNull TextInputLayout locnTil, @NonNull MaterialCardView practiceEditMcv,
      @NonNull ImageView ratingIv, @NonNull ConstraintLayout ratingLayout,
      @NonNull MaterialTextView ratingMtv, @NonNull MaterialTextView ratingUnitsMtv,
      @NonNull ImageView shotsIv, @NonNull ConstraintLayout shotsLayout,
      @NonNull MaterialTextView shotsMtv, @NonNull MaterialTextView shotsUnitsMtv,
      @NonNull TextInputEditText titleTiet, @NonNull TextInputLayout titleTil) {
    this.rootView = rootView;
    this.commentsTiet = commentsTiet;
    this.commentsTil = commentsTil;
    this.durIv = durIv;
    this.durLayout = durLayout;
    this.durMtv = durMtv;
    this.durUnitsMtv = durUnitsMtv;
    this.eventIv = eventIv;
    this.eventLayout = eventLayout;
    this.eventTiet = eventTiet;
    this.eventTil = eventTil;
    this.iconFl = iconFl;
    this.locnIv = locnIv;
    this.locnLayout = locnLayout;
    this.locnTiet = locnTiet;
    this.locnTil = locnTil;
    this.practiceEditMcv = practiceEditMcv;
    this.ratingIv = ratingIv;
    this.ratingLayout = ratingLayout;
    this.ratingMtv = ratingMtv;
    this.ratingUnitsMtv = ratingUnitsMtv;
    this.shotsIv = shotsIv;
    this.shotsLayout = shotsLayout;
    this.shotsMtv = shotsMtv;
    this.shotsUnitsMtv = shotsUnitsMtv;
    this.titleTiet = titleTiet;
    this.titleTil = titleTil;
  }

  /**
   * Returns the ConstraintLayout root, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, no layout params are built for the root from its XML attributes, and the
   * result is not attached anywhere.
   */
  @NonNull
  public static PracticeCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only guides layout params during inflation; attaching is a separate addView call, so
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static PracticeCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns this layout's root; with true it would return
    // parent, and the cast to ConstraintLayout in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.practice_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the views found are the same either way.
    return bind(root);
  }

  /**
   * Succeeds only if all required children exist under rootView. A matching id on a view of
   * another class throws ClassCastException at that assignment, and a root that is not a
   * ConstraintLayout throws it at the final cast.
   */
  @NonNull
  public static PracticeCardEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id holding the one that failed. Order
    // matters for the message: if event_til and title_tiet are both absent, event_til is reported
    // because it is checked first.
    missingId: {
      id = R.id.comments_tiet;
      TextInputEditText commentsTiet = ViewBindings.findChildViewById(rootView, id);
      if (commentsTiet == null) {
        break missingId;
      }

      id = R.id.comments_til;
      TextInputLayout commentsTil = ViewBindings.findChildViewById(rootView, id);
      if (commentsTil == null) {
        break missingId;
      }

      id = R.id.dur_iv;
      ImageView durIv = ViewBindings.findChildViewById(rootView, id);
      if (durIv == null) {
        break missingId;
      }

      id = R.id.dur_layout;
      ConstraintLayout durLayout = ViewBindings.findChildViewById(rootView, id);
      if (durLayout == null) {
        break missingId;
      }

      id = R.id.dur_mtv;
      MaterialTextView durMtv = ViewBindings.findChildViewById(rootView, id);
      if (durMtv == null) {
        break missingId;
      }

      id = R.id.dur_units_mtv;
      MaterialTextView durUnitsMtv = ViewBindings.findChildViewById(rootView, id);
      if (durUnitsMtv == null) {
        break missingId;
      }

      id = R.id.event_iv;
      ImageView eventIv = ViewBindings.findChildViewById(rootView, id);
      if (eventIv == null) {
        break missingId;
      }

      id = R.id.event_layout;
      LinearLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.event_tiet;
      TextInputEditText eventTiet = ViewBindings.findChildViewById(rootView, id);
      if (eventTiet == null) {
        break missingId;
      }

      id = R.id.event_til;
      TextInputLayout eventTil = ViewBindings.findChildViewById(rootView, id);
      if (eventTil == null) {
        break missingId;
      }

      id = R.id.icon_fl;
      FrameLayout iconFl = ViewBindings.findChildViewById(rootView, id);
      if (iconFl == null) {
        break missingId;
      }

      id = R.id.locn_iv;
      ImageView locnIv = ViewBindings.findChildViewById(rootView, id);
      if (locnIv == null) {
        break missingId;
      }

      id = R.id.locn_layout;
      LinearLayout locnLayout = ViewBindings.findChildViewById(rootView, id);
      if (locnLayout == null) {
        break missingId;
      }

      id = R.id.locn_tiet;
      TextInputEditText locnTiet = ViewBindings.findChildViewById(rootView, id);
      if (locnTiet == null) {
        break missingId;
      }

      id = R.id.locn_til;
      TextInputLayout locnTil = ViewBindings.findChildViewById(rootView, id);
      if (locnTil == null) {
        break missingId;
      }

      // The card is searched for like any other child, so a layout whose root is the card itself
      // would fail here, since the search excludes the root.
      id = R.id.practice_edit_mcv;
      MaterialCardView practiceEditMcv = ViewBindings.findChildViewById(rootView, id);
      if (practiceEditMcv == null) {
        break missingId;
      }

      id = R.id.rating_iv;
      ImageView ratingIv = ViewBindings.findChildViewById(rootView, id);
      if (ratingIv == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      ConstraintLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.rating_mtv;
      MaterialTextView ratingMtv = ViewBindings.findChildViewById(rootView, id);
      if (ratingMtv == null) {
        break missingId;
      }

      id = R.id.rating_units_mtv;
      MaterialTextView ratingUnitsMtv = ViewBindings.findChildViewById(rootView, id);
      if (ratingUnitsMtv == null) {
        break missingId;
      }

      id = R.id.shots_iv;
      ImageView shotsIv = ViewBindings.findChildViewById(rootView, id);
      if (shotsIv == null) {
        break missingId;
      }

      id = R.id.shots_layout;
      ConstraintLayout shotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (shotsLayout == null) {
        break missingId;
      }

      id = R.id.shots_mtv;
      MaterialTextView shotsMtv = ViewBindings.findChildViewById(rootView, id);
      if (shotsMtv == null) {
        break missingId;
      }

      id = R.id.shots_units_mtv;
      MaterialTextView shotsUnitsMtv = ViewBindings.findChildViewById(rootView, id);
      if (shotsUnitsMtv == null) {
        break missingId;
      }

      id = R.id.title_tiet;
      TextInputEditText titleTiet = ViewBindings.findChildViewById(rootView, id);
      if (titleTiet == null) {
        break missingId;
      }

      id = R.id.title_til;
      TextInputLayout titleTil = ViewBindings.findChildViewById(rootView, id);
      if (titleTil == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root is cast here rather than earlier, so a
      // wrong root class is noticed after all child checks pass.
      return new PracticeCardEditBinding((ConstraintLayout) rootView, commentsTiet, commentsTil,
          durIv, durLayout, durMtv, durUnitsMtv, eventIv, eventLayout, eventTiet, eventTil, iconFl,
          locnIv, locnLayout, locnTiet, locnTil, practiceEditMcv, ratingIv, ratingLayout, ratingMtv,
          ratingUnitsMtv, shotsIv, shotsLayout, shotsMtv, shotsUnitsMtv, titleTiet, titleTil);
    }
    // Only reached by a break. The numeric id becomes its package:type/name resource name, so the
    // message names the layout id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
