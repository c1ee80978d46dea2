/*
 * Binds the views of the practice_card layout to typed final fields, so callers reach each child
 * without repeated lookups. Both inflate overloads end in bind, and bind can also be called on a
 * view inflated elsewhere. bind looks up each required child by id in a fixed order. Only when
 * every one is found does it call the private constructor, which just stores the references.
 * Otherwise the first absent id stops the lookups and is named in a NullPointerException. The root
 * is itself a MaterialCardView, exposed through both getRoot and the practiceMcv field.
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
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class PracticeCardBinding implements ViewBinding {
  /**
   * Root of the inflated card and the value getRoot returns; bind passes the same cast root view
   * for this field and for practiceMcv, so the two always refer to one object.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding keeps pointing at the
   * views of the tree it was bound to.
   */
  @NonNull
  public final MaterialTextView commentsMtv;

  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final MaterialTextView dateTimeMtv;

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
  public final MaterialTextView eventMtv;

  @NonNull
  public final FrameLayout iconFl;

  @NonNull
  public final ImageView locnIv;

  @NonNull
  public final LinearLayout locnLayout;

  @NonNull
  public final MaterialTextView locnMtv;

  @NonNull
  public final ImageView moreIv;

  /**
   * Not found by an id lookup: bind fills it by casting the root view itself.
   */
  @NonNull
  public final MaterialCardView practiceMcv;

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
  public final MaterialTextView titleMtv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the body stores references and checks nothing itself.
   */
  private PracticeCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView commentsMtv, @NonNull ConstraintLayout dataLayout,
      @NonNull MaterialTextView dateTimeMtv, @NonNull ImageView durIv,
      @NonNull ConstraintLayout durLayout, @NonNull MaterialTextView durMtv,
      @NonNull MaterialTextView durUnitsMtv, @NonNull ImageView eventIv,
      @NonNull LinearLayout eventLayout, @NonNull MaterialTextView eventMtv,
      @NonNull FrameLayout iconFl, @NonNull ImageView locnIv, @NonNull LinearLayout locnLayout,
      @NonNull MaterialTextView locnMtv, @NonNull ImageView moreIv,
      @NonNull MaterialCardView practiceMcv, @NonNull ImageView ratingIv,
      @NonNull ConstraintLayout ratingLayout, @NonNull MaterialTextView ratingMtv,
      @NonNull MaterialTextView ratingUnitsMtv, @NonNull ImageView shotsIv,
      @NonNull ConstraintLayout shotsLayout, @NonNull MaterialTextView shotsMtv,
      @NonNull MaterialTextView shotsUnitsMtv, @NonNull MaterialTextView titleMtv) {
    this.rootView = rootView;
    this.commentsMtv = commentsMtv;
    this.dataLayout = dataLayout;
    this.dateTimeMtv = dateTimeMtv;
    this.durIv = durIv;
    this.durLayout = durLayout;
    this.durMtv = durMtv;
    this.durUnitsMtv = durUnitsMtv;
    this.eventIv = eventIv;
    this.eventLayout = eventLayout;
    this.eventMtv = eventMtv;
    this.iconFl = iconFl;
    this.locnIv = locnIv;
    this.locnLayout = locnLayout;
    this.locnMtv = locnMtv;
    this.moreIv = moreIv;
    this.practiceMcv = practiceMcv;
    this.ratingIv = ratingIv;
    this.ratingLayout = ratingLayout;
    this.ratingMtv = ratingMtv;
    this.ratingUnitsMtv = ratingUnitsMtv;
    this.shotsIv = shotsIv;
    this.shotsLayout = shotsLayout;
    this.shotsMtv = shotsMtv;
    this.shotsUnitsMtv = shotsUnitsMtv;
    this.titleMtv = titleMtv;
  }

  /**
   * Narrows the ViewBinding return type to MaterialCardView, so callers need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's XML
   * layout attributes are not applied and the view is left unattached.
   */
  @NonNull
  public static PracticeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root gets layout params for it; attaching is done
   * separately. When attachToParent is true, parent must be non-null, because addView is called on
   * it directly.
   */
  @NonNull
  public static PracticeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout's own root; with true it would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.practice_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so bind sees the same tree whether or not it now sits in parent.
    return bind(root);
  }

  /**
   * Returns a binding only if every required child exists under rootView. A child found with the
   * right id but a different class fails at its assignment with ClassCastException, not with the
   * NullPointerException below.
   */
  @NonNull
  public static PracticeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives every failed lookup one exit, and id is set before each lookup so
    // it still holds the failing id there. Because lookups run in this fixed order, if both
    // comments_mtv and title_mtv are absent, the error names comments_mtv.
    missingId: {
      id = R.id.comments_mtv;
      MaterialTextView commentsMtv = ViewBindings.findChildViewById(rootView, id);
      if (commentsMtv == null) {
        break missingId;
      }

      id = R.id.data_layout;
      ConstraintLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.date_time_mtv;
      MaterialTextView dateTimeMtv = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeMtv == null) {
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

      id = R.id.event_mtv;
      MaterialTextView eventMtv = ViewBindings.findChildViewById(rootView, id);
      if (eventMtv == null) {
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

      id = R.id.locn_mtv;
      MaterialTextView locnMtv = ViewBindings.findChildViewById(rootView, id);
      if (locnMtv == null) {
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      // The card is the root, and a search among the root's children would not include it, so it
      // is taken by cast; a root of another class throws ClassCastException here.
      MaterialCardView practiceMcv = (MaterialCardView) rootView;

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

      id = R.id.title_mtv;
      MaterialTextView titleMtv = ViewBindings.findChildViewById(rootView, id);
      if (titleMtv == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null.
      return new PracticeCardBinding((MaterialCardView) rootView, commentsMtv, dataLayout,
          dateTimeMtv, durIv, durLayout, durMtv, durUnitsMtv, eventIv, eventLayout, eventMtv,
          iconFl, locnIv, locnLayout, locnMtv, moreIv, practiceMcv, ratingIv, ratingLayout,
          ratingMtv, ratingUnitsMtv, shotsIv, shotsLayout, shotsMtv, shotsUnitsMtv, titleMtv);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a missing data_layout is reported by name instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
