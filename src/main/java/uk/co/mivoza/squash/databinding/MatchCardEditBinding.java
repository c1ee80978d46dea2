/*
 * Gives typed, final references to the views of the match_card_edit layout, so callers reach each
 * child without repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up all twenty-eight required children by id in a fixed order and builds the
 * binding only when every one is found. The first absent id stops it with a NullPointerException
 * naming that resource. The root must be a ConstraintLayout, because bind casts it, and the class
 * holds no static state, so each inflated tree gets its own independent instance.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * A view binding class to facilitate binding variables to UI elements
 */
public final class MatchCardEditBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; bind obtains it by
   * casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final, set once by the private constructor, and is non-null because bind
   * returns before construction whenever a lookup comes back null.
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
  public final AutoCompleteTextView eventActv;

  @NonNull
  public final ImageView eventIv;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final FrameLayout iconFl;

  @NonNull
  public final ImageView kcalIv;

  @NonNull
  public final ConstraintLayout kcalLayout;

  @NonNull
  public final MaterialTextView kcalMtv;

  @NonNull
  public final MaterialTextView kcalUnitsMtv;

  @NonNull
  public final AutoCompleteTextView locnActv;

  @NonNull
  public final ImageView locnIv;

  @NonNull
  public final LinearLayout locnLayout;

  @NonNull
  public final MaterialCardView matchEditMcv;

  @NonNull
  public final MaterialTextView matchTypeMtv;

  @NonNull
  public final AutoCompleteTextView opponentActv;

  @NonNull
  public final TextInputLayout opponentTil;

  @NonNull
  public final TextView scoreLabelTv;

  @NonNull
  public final MaterialTextView scoreMtv;

  @NonNull
  public final ImageView shotsIv;

  @NonNull
  public final ConstraintLayout shotsLayout;

  @NonNull
  public final MaterialTextView shotsMtv;

  @NonNull
  public final MaterialTextView shotsUnitsMtv;

  @NonNull
  public final TextView typeLabelTv;

  /**
   * Private so that instances only come from bind, which guarantees every argument has already
   * been found in the view tree.
   */
  private MatchCardEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText commentsTiet, @NonNull TextInputLayout commentsTil,
      @NonNull ImageView durIv, @NonNull ConstraintLayout durLayout,
      @NonNull MaterialTextView durMtv, @NonNull MaterialTextView durUnitsMtv,
      @NonNull AutoCompleteTextView eventActv, @NonNull ImageView eventIv,
      @NonNull LinearLayout eventLayout, @NonNull FrameLayout iconFl, @NonNull ImageView kcalIv,
      @NonNull ConstraintLayout kcalLayout, @NonNull MaterialTextView kcalMtv,
      @NonNull MaterialTextView kcalUnitsMtv, @NonNull AutoCompleteTextView locnActv,
      @NonNull ImageView locnIv, @NonNull LinearLayout locnLayout,
      @NonNull MaterialCardView matchEditMcv, @NonNull MaterialTextView matchTypeMtv,
      @NonNull AutoCompleteTextView opponentActv, @NonNull TextInputLayout opponentTil,
      @NonNull TextView scoreLabelTv, @NonNull MaterialTextView scoreMtv, @NonNull ImageView shotsIv,
      @NonNull ConstraintLayout shotsLayout, @NonNull MaterialTextView shotsMtv,
      @NonNull MaterialTextView shotsUnitsMtv, @NonNull TextView typeLabelTv) {
    this.rootView = rootView;
    this.commentsTiet = commentsTiet;
    this.commentsTil = commentsTil;
    this.durIv = durIv;
    this.durLayout = durLayout;
    this.durMtv = durMtv;
    this.durUnitsMtv = durUnitsMtv;
    this.eventActv = eventActv;
    this.eventIv = eventIv;
    this.eventLayout = eventLayout;
    this.iconFl = iconFl;
    this.kcalIv = kcalIv;
    this.kcalLayout = kcalLayout;
    this.kcalMtv = kcalMtv;
    this.kcalUnitsMtv = kcalUnitsMtv;
    this.locnActv = locnActv;
    this.locnIv = locnIv;
    this.locnLayout = locnLayout;
    this.matchEditMcv = matchEditMcv;
    this.matchTypeMtv = matchTypeMtv;
    this.opponentActv = opponentActv;
    this.opponentTil = opponentTil;
    this.scoreLabelTv = scoreLabelTv;
    this.scoreMtv = scoreMtv;
    this.shotsIv = shotsIv;
    this.shotsLayout = shotsLayout;
    this.shotsMtv = shotsMtv;
    this.shotsUnitsMtv = shotsUnitsMtv;
    this.typeLabelTv = typeLabelTv;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must attach it
   * to a view hierarchy itself.
   */
  @NonNull
  public static MatchCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static MatchCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so LayoutInflater can still build layout params
    // suited to that parent, while the adding is done below.
    View root = inflater.inflate(R.layout.match_card_edit, parent, false);
    // The view is added only after inflation, and binding happens whether or not it was attached,
    // so the returned binding is the same in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view, for example one a RecyclerView holder or a fragment got
   * elsewhere, provided its tree holds all the required ids. ViewBindings.findChildViewById
   * searches the views below rootView, not rootView itself.
   */
  @NonNull
  public static MatchCardEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each failed lookup leaves this labelled block with id still holding the value that was just
    // searched, so only the first missing view is reported.
    missingId: {
      // Lookups run in alphabetical order of field name. If both comments_tiet and dur_iv are
      // missing, only comments_tiet is named in the error.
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

      id = R.id.event_actv;
      AutoCompleteTextView eventActv = ViewBindings.findChildViewById(rootView, id);
      if (eventActv == null) {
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

      id = R.id.icon_fl;
      FrameLayout iconFl = ViewBindings.findChildViewById(rootView, id);
      if (iconFl == null) {
        break missingId;
      }

      id = R.id.kcal_iv;
      ImageView kcalIv = ViewBindings.findChildViewById(rootView, id);
      if (kcalIv == null) {
        break missingId;
      }

      id = R.id.kcal_layout;
      ConstraintLayout kcalLayout = ViewBindings.findChildViewById(rootView, id);
      if (kcalLayout == null) {
        break missingId;
      }

      id = R.id.kcal_mtv;
      MaterialTextView kcalMtv = ViewBindings.findChildViewById(rootView, id);
      if (kcalMtv == null) {
        break missingId;
      }

      id = R.id.kcal_units_mtv;
      MaterialTextView kcalUnitsMtv = ViewBindings.findChildViewById(rootView, id);
      if (kcalUnitsMtv == null) {
        break missingId;
      }

      id = R.id.locn_actv;
      AutoCompleteTextView locnActv = ViewBindings.findChildViewById(rootView, id);
      if (locnActv == null) {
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

      id = R.id.match_edit_mcv;
      MaterialCardView matchEditMcv = ViewBindings.findChildViewById(rootView, id);
      if (matchEditMcv == null) {
        break missingId;
      }

      id = R.id.match_type_mtv;
      MaterialTextView matchTypeMtv = ViewBindings.findChildViewById(rootView, id);
      if (matchTypeMtv == null) {
        break missingId;
      }

      id = R.id.opponent_actv;
      AutoCompleteTextView opponentActv = ViewBindings.findChildViewById(rootView, id);
      if (opponentActv == null) {
        break missingId;
      }

      id = R.id.opponent_til;
      TextInputLayout opponentTil = ViewBindings.findChildViewById(rootView, id);
      if (opponentTil == null) {
        break missingId;
      }

      id = R.id.score_label_tv;
      TextView scoreLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabelTv == null) {
        break missingId;
      }

      id = R.id.score_mtv;
      MaterialTextView scoreMtv = ViewBindings.findChildViewById(rootView, id);
      if (scoreMtv == null) {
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

      id = R.id.type_label_tv;
      TextView typeLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (typeLabelTv == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new MatchCardEditBinding((ConstraintLayout) rootView, commentsTiet, commentsTil,
          durIv, durLayout, durMtv, durUnitsMtv, eventActv, eventIv, eventLayout, iconFl, kcalIv,
          kcalLayout, kcalMtv, kcalUnitsMtv, locnActv, locnIv, locnLayout, matchEditMcv,
          matchTypeMtv, opponentActv, opponentTil, scoreLabelTv, scoreMtv, shotsIv, shotsLayout,
          shotsMtv, shotsUnitsMtv, typeLabelTv);
    }
    // getResourceName gives the full package:type/entry form, such as
    // uk.co.mivoza.squash:id/dur_iv, which is clearer than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
