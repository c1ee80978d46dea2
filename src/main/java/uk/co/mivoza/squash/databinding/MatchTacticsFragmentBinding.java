/*
 * Gives typed access to the views of the match tactics layout, so callers don't have to look them
 * up by id. The inflate overloads expand R.layout.match_tactics_fragment, attach it to a parent if
 * asked, and pass the root to bind. bind finds 26 child views by id in a fixed order and builds
 * the binding only when it finds every one of them; otherwise it throws a NullPointerException
 * that names the first missing id. An instance only holds these references, and getRoot returns
 * the root that bind cast to ConstraintLayout.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class MatchTacticsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Four quadrant frames and the courtView frame come first; after them, the end, lose, shot and
   * win groups each have a FrameLayout, a ProgressBar and left, centre and right text views.
   */
  @NonNull
  public final FrameLayout courtBackLeftQuadrant;

  @NonNull
  public final FrameLayout courtBackRightQuadrant;

  @NonNull
  public final FrameLayout courtFrontLeftQuadrant;

  @NonNull
  public final FrameLayout courtFrontRightQuadrant;

  @NonNull
  public final FrameLayout courtView;

  @NonNull
  public final MaterialTextView endCentreTextView;

  @NonNull
  public final FrameLayout endLayout;

  @NonNull
  public final MaterialTextView endLeftTextView;

  @NonNull
  public final ProgressBar endProgressBar;

  @NonNull
  public final MaterialTextView endRightTextView;

  @NonNull
  public final MaterialTextView loseCentreTextView;

  @NonNull
  public final FrameLayout loseLayout;

  @NonNull
  public final MaterialTextView loseLeftTextView;

  @NonNull
  public final ProgressBar loseProgressBar;

  @NonNull
  public final MaterialTextView loseRightTextView;

  @NonNull
  public final MaterialTextView shotCentreTextView;

  @NonNull
  public final FrameLayout shotLayout;

  @NonNull
  public final MaterialTextView shotLeftTextView;

  @NonNull
  public final ProgressBar shotProgressBar;

  @NonNull
  public final MaterialTextView shotRightTextView;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView winCentreTextView;

  @NonNull
  public final FrameLayout winLayout;

  @NonNull
  public final MaterialTextView winLeftTextView;

  @NonNull
  public final ProgressBar winProgressBar;

  @NonNull
  public final MaterialTextView winRightTextView;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each field can keep
   * its non-null annotation.
   */
  private MatchTacticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout courtBackLeftQuadrant, @NonNull FrameLayout courtBackRightQuadrant,
      @NonNull FrameLayout courtFrontLeftQuadrant, @NonNull FrameLayout courtFrontRightQuadrant,
      @NonNull FrameLayout courtView, @NonNull MaterialTextView endCentreTextView,
      @NonNull FrameLayout endLayout, @NonNull MaterialTextView endLeftTextView,
      @NonNull ProgressBar endProgressBar, @NonNull MaterialTextView endRightTextView,
      @NonNull MaterialTextView loseCentreTextView, @NonNull FrameLayout loseLayout,
      @NonNull MaterialTextView loseLeftTextView, @NonNull ProgressBar loseProgressBar,
      @NonNull MaterialTextView loseRightTextView, @NonNull MaterialTextView shotCentreTextView,
      @NonNull FrameLayout shotLayout, @NonNull MaterialTextView shotLeftTextView,
      @NonNull ProgressBar shotProgressBar, @NonNull MaterialTextView shotRightTextView,
      @NonNull MaterialTextView title, @NonNull MaterialTextView winCentreTextView,
      @NonNull FrameLayout winLayout, @NonNull MaterialTextView winLeftTextView,
      @NonNull ProgressBar winProgressBar, @NonNull MaterialTextView winRightTextView) {
    this.rootView = rootView;
    this.courtBackLeftQuadrant = courtBackLeftQuadrant;
    this.courtBackRightQuadrant = courtBackRightQuadrant;
    this.courtFrontLeftQuadrant = courtFrontLeftQuadrant;
    this.courtFrontRightQuadrant = courtFrontRightQuadrant;
    this.courtView = courtView;
    this.endCentreTextView = endCentreTextView;
    this.endLayout = endLayout;
    this.endLeftTextView = endLeftTextView;
    this.endProgressBar = endProgressBar;
    this.endRightTextView = endRightTextView;
    this.loseCentreTextView = loseCentreTextView;
    this.loseLayout = loseLayout;
    this.loseLeftTextView = loseLeftTextView;
    this.loseProgressBar = loseProgressBar;
    this.loseRightTextView = loseRightTextView;
    this.shotCentreTextView = shotCentreTextView;
    this.shotLayout = shotLayout;
    this.shotLeftTextView = shotLeftTextView;
    this.shotProgressBar = shotProgressBar;
    this.shotRightTextView = shotRightTextView;
    this.title = title;
    this.winCentreTextView = winCentreTextView;
    this.winLayout = winLayout;
    this.winLeftTextView = winLeftTextView;
    this.winProgressBar = winProgressBar;
    this.winRightTextView = winRightTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view object passed to bind, so it is the inflated layout root when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static MatchTacticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so the
    // XML's root layout attributes do not take effect until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchTacticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent is used only to build the root's layout params.
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.match_tactics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    // The root is bound after it is attached, so a missing child still throws even though the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static MatchTacticsFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    // The lookups run in field order and stop at the first null, so the exception names only one
    // id; for example, if both courtView and title are absent, the message names courtView.
    missingId: {
      id = R.id.courtBackLeftQuadrant;
      // ViewBindings.findChildViewById returns null when no view under rootView has the id, so
      // each lookup must be null-checked before the next one.
      FrameLayout courtBackLeftQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (courtBackLeftQuadrant == null) {
        break missingId;
      }

      id = R.id.courtBackRightQuadrant;
      FrameLayout courtBackRightQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (courtBackRightQuadrant == null) {
        break missingId;
      }

      id = R.id.courtFrontLeftQuadrant;
      FrameLayout courtFrontLeftQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (courtFrontLeftQuadrant == null) {
        break missingId;
      }

      id = R.id.courtFrontRightQuadrant;
      FrameLayout courtFrontRightQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (courtFrontRightQuadrant == null) {
        break missingId;
      }

      id = R.id.courtView;
      FrameLayout courtView = ViewBindings.findChildViewById(rootView, id);
      if (courtView == null) {
        break missingId;
      }

      id = R.id.endCentreTextView;
      MaterialTextView endCentreTextView = ViewBindings.findChildViewById(rootView, id);
      if (endCentreTextView == null) {
        break missingId;
      }

      id = R.id.endLayout;
      FrameLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.endLeftTextView;
      MaterialTextView endLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (endLeftTextView == null) {
        break missingId;
      }

      id = R.id.endProgressBar;
      ProgressBar endProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (endProgressBar == null) {
        break missingId;
      }

      id = R.id.endRightTextView;
      MaterialTextView endRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (endRightTextView == null) {
        break missingId;
      }

      id = R.id.loseCentreTextView;
      MaterialTextView loseCentreTextView = ViewBindings.findChildViewById(rootView, id);
      if (loseCentreTextView == null) {
        break missingId;
      }

      id = R.id.loseLayout;
      FrameLayout loseLayout = ViewBindings.findChildViewById(rootView, id);
      if (loseLayout == null) {
        break missingId;
      }

      id = R.id.loseLeftTextView;
      MaterialTextView loseLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (loseLeftTextView == null) {
        break missingId;
      }

      id = R.id.loseProgressBar;
      ProgressBar loseProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loseProgressBar == null) {
        break missingId;
      }

      id = R.id.loseRightTextView;
      MaterialTextView loseRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (loseRightTextView == null) {
        break missingId;
      }

      id = R.id.shotCentreTextView;
      MaterialTextView shotCentreTextView = ViewBindings.findChildViewById(rootView, id);
      if (shotCentreTextView == null) {
        break missingId;
      }

      id = R.id.shotLayout;
      FrameLayout shotLayout = ViewBindings.findChildViewById(rootView, id);
      if (shotLayout == null) {
        break missingId;
      }

      id = R.id.shotLeftTextView;
      MaterialTextView shotLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (shotLeftTextView == null) {
        break missingId;
      }

      id = R.id.shotProgressBar;
      ProgressBar shotProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (shotProgressBar == null) {
        break missingId;
      }

      id = R.id.shotRightTextView;
      MaterialTextView shotRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (shotRightTextView == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.winCentreTextView;
      MaterialTextView winCentreTextView = ViewBindings.findChildViewById(rootView, id);
      if (winCentreTextView == null) {
        break missingId;
      }

      id = R.id.winLayout;
      FrameLayout winLayout = ViewBindings.findChildViewById(rootView, id);
      if (winLayout == null) {
        break missingId;
      }

      id = R.id.winLeftTextView;
      MaterialTextView winLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (winLeftTextView == null) {
        break missingId;
      }

      id = R.id.winProgressBar;
      ProgressBar winProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (winProgressBar == null) {
        break missingId;
      }

      id = R.id.winRightTextView;
      MaterialTextView winRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (winRightTextView == null) {
        break missingId;
      }

      // This line runs only after all 26 lookups succeed; the cast throws ClassCastException if
      // the root of the layout is not a ConstraintLayout.
      return new MatchTacticsFragmentBinding((ConstraintLayout) rootView, courtBackLeftQuadrant,
          courtBackRightQuadrant, courtFrontLeftQuadrant, courtFrontRightQuadrant, courtView,
          endCentreTextView, endLayout, endLeftTextView, endProgressBar, endRightTextView,
          loseCentreTextView, loseLayout, loseLeftTextView, loseProgressBar, loseRightTextView,
          shotCentreTextView, shotLayout, shotLeftTextView, shotProgressBar, shotRightTextView,
          title, winCentreTextView, winLayout, winLeftTextView, winProgressBar, winRightTextView);
    }
    // getResourceName turns the integer id into its full resource name in the form
    // package:id/entry; for example, a missing winRightTextView gives a message that ends with
    // id/winRightTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
