/*
 * Binds the live session content layout under a LinearLayout root: done, delete, info, target and
 * video buttons; shot count, accuracy and consistency read-outs with their labels and container
 * layouts; a TabLayout with a ViewPager2; and a separator frame. The two inflate overloads create
 * the layout and hand it to bind. bind resolves all nineteen children by ID in a fixed order and
 * only then passes them, with the root, to the private constructor.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

/**
 * Every field is final and non-null once built; the constructor is private, so bind is the only
 * way to make an instance, and it never produces one with a missing view.
 */
public final class LiveContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout consistencyLayout;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final MaterialButton infoButton;

  @NonNull
  public final LinearLayout liveContentData;

  @NonNull
  public final TextView liveModeAcc;

  @NonNull
  public final TextView liveModeCon;

  @NonNull
  public final MaterialTextView liveModeNumShots;

  /**
   * The pager and the tab strip are separate fields; this binding only finds both views and does
   * not link them together.
   */
  @NonNull
  public final ViewPager2 liveModeSubViewPager;

  @NonNull
  public final TabLayout liveTabs;

  @NonNull
  public final LinearLayout numShotsLayout;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final FrameLayout separatorFl;

  @NonNull
  public final MaterialButton targetButton;

  @NonNull
  public final TextView textViewAcc;

  @NonNull
  public final TextView textViewCon;

  @NonNull
  public final MaterialTextView textViewNumShots;

  @NonNull
  public final MaterialButton videoButton;

  /**
   * Parameter order must match the argument order in bind's constructor call, because many
   * parameters share a type and a swap would still compile.
   */
  private LiveContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout consistencyLayout, @NonNull LinearLayout dataLayout,
      @NonNull MaterialButton deleteButton, @NonNull MaterialButton doneButton,
      @NonNull MaterialButton infoButton, @NonNull LinearLayout liveContentData,
      @NonNull TextView liveModeAcc, @NonNull TextView liveModeCon,
      @NonNull MaterialTextView liveModeNumShots, @NonNull ViewPager2 liveModeSubViewPager,
      @NonNull TabLayout liveTabs, @NonNull LinearLayout numShotsLayout,
      @NonNull LinearLayout ratingLayout, @NonNull FrameLayout separatorFl,
      @NonNull MaterialButton targetButton, @NonNull TextView textViewAcc,
      @NonNull TextView textViewCon, @NonNull MaterialTextView textViewNumShots,
      @NonNull MaterialButton videoButton) {
    this.rootView = rootView;
    this.consistencyLayout = consistencyLayout;
    this.dataLayout = dataLayout;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.infoButton = infoButton;
    this.liveContentData = liveContentData;
    this.liveModeAcc = liveModeAcc;
    this.liveModeCon = liveModeCon;
    this.liveModeNumShots = liveModeNumShots;
    this.liveModeSubViewPager = liveModeSubViewPager;
    this.liveTabs = liveTabs;
    this.numShotsLayout = numShotsLayout;
    this.ratingLayout = ratingLayout;
    this.separatorFl = separatorFl;
    this.targetButton = targetButton;
    this.textViewAcc = textViewAcc;
    this.textViewCon = textViewCon;
    this.textViewNumShots = textViewNumShots;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the inflater can build layout parameters for the root from it,
    // while attaching is left to the explicit addView below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveContentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the search and is reported.
    int id;
    // Each step writes id before its lookup, so when a lookup returns null and breaks out, id
    // names exactly that view, and every lookup after it is skipped.
    missingId: {
      id = R.id.consistency_layout;
      LinearLayout consistencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (consistencyLayout == null) {
        break missingId;
      }

      id = R.id.data_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      MaterialButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.live_content_data;
      LinearLayout liveContentData = ViewBindings.findChildViewById(rootView, id);
      if (liveContentData == null) {
        break missingId;
      }

      id = R.id.liveModeAcc;
      TextView liveModeAcc = ViewBindings.findChildViewById(rootView, id);
      if (liveModeAcc == null) {
        break missingId;
      }

      id = R.id.liveModeCon;
      TextView liveModeCon = ViewBindings.findChildViewById(rootView, id);
      if (liveModeCon == null) {
        break missingId;
      }

      id = R.id.liveModeNumShots;
      MaterialTextView liveModeNumShots = ViewBindings.findChildViewById(rootView, id);
      if (liveModeNumShots == null) {
        break missingId;
      }

      id = R.id.liveModeSubViewPager;
      ViewPager2 liveModeSubViewPager = ViewBindings.findChildViewById(rootView, id);
      if (liveModeSubViewPager == null) {
        break missingId;
      }

      id = R.id.liveTabs;
      TabLayout liveTabs = ViewBindings.findChildViewById(rootView, id);
      if (liveTabs == null) {
        break missingId;
      }

      // Example: if num_shots_layout is absent but every view before it exists, the eleven lookups
      // above succeed and this one breaks out with id equal to R.id.num_shots_layout. The
      // exception then names that ID even if later views such as rating_layout are also missing.
      id = R.id.num_shots_layout;
      LinearLayout numShotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (numShotsLayout == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.separator_fl;
      FrameLayout separatorFl = ViewBindings.findChildViewById(rootView, id);
      if (separatorFl == null) {
        break missingId;
      }

      id = R.id.targetButton;
      MaterialButton targetButton = ViewBindings.findChildViewById(rootView, id);
      if (targetButton == null) {
        break missingId;
      }

      id = R.id.textViewAcc;
      TextView textViewAcc = ViewBindings.findChildViewById(rootView, id);
      if (textViewAcc == null) {
        break missingId;
      }

      id = R.id.textViewCon;
      TextView textViewCon = ViewBindings.findChildViewById(rootView, id);
      if (textViewCon == null) {
        break missingId;
      }

      id = R.id.textViewNumShots;
      MaterialTextView textViewNumShots = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumShots == null) {
        break missingId;
      }

      id = R.id.videoButton;
      MaterialButton videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type fails here with
      // ClassCastException, after all nineteen lookups have passed.
      return new LiveContentBinding((LinearLayout) rootView, consistencyLayout, dataLayout,
          deleteButton, doneButton, infoButton, liveContentData, liveModeAcc, liveModeCon,
          liveModeNumShots, liveModeSubViewPager, liveTabs, numShotsLayout, ratingLayout,
          separatorFl, targetButton, textViewAcc, textViewCon, textViewNumShots, videoButton);
    }
    // The message carries the resource name, such as package:id/num_shots_layout, rather than the
    // raw integer ID, and the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
