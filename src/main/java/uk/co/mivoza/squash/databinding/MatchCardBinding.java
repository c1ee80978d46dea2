/*
 * Gives a caller every view of the match_card layout as a typed, non-null field, with the card
 * itself as the root. Either inflate overload creates the card and passes it to bind, and bind can
 * also be called directly on a card view inflated elsewhere. bind searches for the thirty-four
 * child views one at a time, in a fixed order, and stops at the first absent one with an exception
 * that names it. The card root is cast rather than searched for, and it fills both the rootView
 * and matchMcv slots, so those two always refer to the same object.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class MatchCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same MaterialCardView instance that is stored in matchMcv.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Like every public field here, this is set exactly once and is non-null, because bind throws
   * before the constructor can run with any view missing.
   */
  @NonNull
  public final ImageView awardsIv;

  @NonNull
  public final LinearLayout awardsLayout;

  @NonNull
  public final MaterialTextView awardsMtv;

  @NonNull
  public final MaterialTextView commentsMtv;

  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final MaterialTextView dateTimeMtv;

  /**
   * The dur, kcal and shots groups each consist of four views: an ImageView, a ConstraintLayout, a
   * value MaterialTextView and a units MaterialTextView. Each of the four is a separate required
   * lookup in bind, so a container being present does not stand in for its children.
   */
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
  public final ImageView kcalIv;

  @NonNull
  public final ConstraintLayout kcalLayout;

  @NonNull
  public final MaterialTextView kcalMtv;

  @NonNull
  public final MaterialTextView kcalUnitsMtv;

  @NonNull
  public final ImageView locnIv;

  @NonNull
  public final LinearLayout locnLayout;

  @NonNull
  public final MaterialTextView locnMtv;

  /**
   * bind takes this view from the root itself rather than from a child search, so it can never be
   * the view named in the missing-view error.
   */
  @NonNull
  public final MaterialCardView matchMcv;

  @NonNull
  public final MaterialTextView matchTypeMtv;

  @NonNull
  public final ImageView moreIv;

  @NonNull
  public final FrameLayout multiLayout;

  @NonNull
  public final MaterialTextView noDataMtv;

  /**
   * The two progress bars are independent required views; bind only finds them and sets no
   * visibility or progress, so their state comes from the layout and from callers.
   */
  @NonNull
  public final ProgressBar progressBarSession;

  @NonNull
  public final ProgressBar progressBarSync;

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
  public final LinearLayout syncingLayout;

  @NonNull
  public final MaterialTextView titleMtv;

  /**
   * The argument order follows the field declarations. The only caller is bind, which passes the
   * card root both as rootView and as matchMcv, so adding a view means adding a parameter here and
   * an argument in that call at the matching position.
   */
  private MatchCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView awardsIv,
      @NonNull LinearLayout awardsLayout, @NonNull MaterialTextView awardsMtv,
      @NonNull MaterialTextView commentsMtv, @NonNull ConstraintLayout dataLayout,
      @NonNull MaterialTextView dateTimeMtv, @NonNull ImageView durIv,
      @NonNull ConstraintLayout durLayout, @NonNull MaterialTextView durMtv,
      @NonNull MaterialTextView durUnitsMtv, @NonNull ImageView eventIv,
      @NonNull LinearLayout eventLayout, @NonNull MaterialTextView eventMtv,
      @NonNull FrameLayout iconFl, @NonNull ImageView kcalIv,
      @NonNull ConstraintLayout kcalLayout, @NonNull MaterialTextView kcalMtv,
      @NonNull MaterialTextView kcalUnitsMtv, @NonNull ImageView locnIv,
      @NonNull LinearLayout locnLayout, @NonNull MaterialTextView locnMtv,
      @NonNull MaterialCardView matchMcv, @NonNull MaterialTextView matchTypeMtv,
      @NonNull ImageView moreIv, @NonNull FrameLayout multiLayout,
      @NonNull MaterialTextView noDataMtv, @NonNull ProgressBar progressBarSession,
      @NonNull ProgressBar progressBarSync, @NonNull MaterialTextView scoreMtv,
      @NonNull ImageView shotsIv, @NonNull ConstraintLayout shotsLayout,
      @NonNull MaterialTextView shotsMtv, @NonNull MaterialTextView shotsUnitsMtv,
      @NonNull LinearLayout syncingLayout, @NonNull MaterialTextView titleMtv) {
    this.rootView = rootView;
    this.awardsIv = awardsIv;
    this.awardsLayout = awardsLayout;
    this.awardsMtv = awardsMtv;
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
    this.kcalIv = kcalIv;
    this.kcalLayout = kcalLayout;
    this.kcalMtv = kcalMtv;
    this.kcalUnitsMtv = kcalUnitsMtv;
    this.locnIv = locnIv;
    this.locnLayout = locnLayout;
    this.locnMtv = locnMtv;
    this.matchMcv = matchMcv;
    this.matchTypeMtv = matchTypeMtv;
    this.moreIv = moreIv;
    this.multiLayout = multiLayout;
    this.noDataMtv = noDataMtv;
    this.progressBarSession = progressBarSession;
    this.progressBarSync = progressBarSync;
    this.scoreMtv = scoreMtv;
    this.shotsIv = shotsIv;
    this.shotsLayout = shotsLayout;
    this.shotsMtv = shotsMtv;
    this.shotsUnitsMtv = shotsUnitsMtv;
    this.syncingLayout = syncingLayout;
    this.titleMtv = titleMtv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated card is neither attached to a container nor given layout
    // parameters derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater size the card for that container
    // without adding it; the explicit addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.match_card, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true, and a null parent would fail here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block has a single exit for failures: any null lookup breaks out to the error
    // code after the block, carrying the current id. The only other way out is the return at the
    // end.
    missingId: {
      // Lookups run in the same order as the fields. For example, if awards_iv, awards_layout and
      // awards_mtv are found but comments_mtv is not, id is R.id.comments_mtv at the break, the
      // message names comments_mtv, and data_layout through title_mtv are never searched.
      id = R.id.awards_iv;
      ImageView awardsIv = ViewBindings.findChildViewById(rootView, id);
      if (awardsIv == null) {
        break missingId;
      }

      id = R.id.awards_layout;
      LinearLayout awardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardsLayout == null) {
        break missingId;
      }

      id = R.id.awards_mtv;
      MaterialTextView awardsMtv = ViewBindings.findChildViewById(rootView, id);
      if (awardsMtv == null) {
        break missingId;
      }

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

      // This cast sits midway through the lookups, so a root that is not a MaterialCardView fails
      // with ClassCastException only if the first twenty-one children were found; otherwise the
      // missing-view error comes first.
      MaterialCardView matchMcv = (MaterialCardView) rootView;

      id = R.id.match_type_mtv;
      MaterialTextView matchTypeMtv = ViewBindings.findChildViewById(rootView, id);
      if (matchTypeMtv == null) {
        break missingId;
      }

      id = R.id.more_iv;
      ImageView moreIv = ViewBindings.findChildViewById(rootView, id);
      if (moreIv == null) {
        break missingId;
      }

      id = R.id.multi_layout;
      FrameLayout multiLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiLayout == null) {
        break missingId;
      }

      id = R.id.no_data_mtv;
      MaterialTextView noDataMtv = ViewBindings.findChildViewById(rootView, id);
      if (noDataMtv == null) {
        break missingId;
      }

      id = R.id.progressBarSession;
      ProgressBar progressBarSession = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSession == null) {
        break missingId;
      }

      id = R.id.progressBarSync;
      ProgressBar progressBarSync = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSync == null) {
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

      id = R.id.syncing_layout;
      LinearLayout syncingLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncingLayout == null) {
        break missingId;
      }

      id = R.id.title_mtv;
      MaterialTextView titleMtv = ViewBindings.findChildViewById(rootView, id);
      if (titleMtv == null) {
        break missingId;
      }

      // matchMcv appears twice: once as rootView and once as the matchMcv field. This is why
      // getRoot() and matchMcv return the same card.
      return new MatchCardBinding(matchMcv, awardsIv, awardsLayout, awardsMtv, commentsMtv,
          dataLayout, dateTimeMtv, durIv, durLayout, durMtv, durUnitsMtv, eventIv, eventLayout,
          eventMtv, iconFl, kcalIv, kcalLayout, kcalMtv, kcalUnitsMtv, locnIv, locnLayout, locnMtv,
          matchMcv, matchTypeMtv, moreIv, multiLayout, noDataMtv, progressBarSession, progressBarSync,
          scoreMtv, shotsIv, shotsLayout, shotsMtv, shotsUnitsMtv, syncingLayout, titleMtv);
    }
    // Because id was assigned just before the failed search, the name resolved here is always that
    // of the first missing view, never a later one in the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
