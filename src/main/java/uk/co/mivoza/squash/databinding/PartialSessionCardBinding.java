/*
 * Wraps a view tree inflated from partial_session_card, giving typed access to a card, its two
 * text views, a frame layout and two progress bars without lookups of the caller's own. inflate
 * builds the tree and hands the root to bind. bind either returns a complete binding or throws,
 * naming the first id it could not find.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

/**
 * Binds partial_session_card. The root must be a MaterialCardView, and five child IDs are
 * required.
 */
public final class PartialSessionCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView dateTimeMtv;

  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final ProgressBar progressBarSession;

  @NonNull
  public final ProgressBar progressBarSync;

  /**
   * Refers to the same object as rootView; the card is the layout's root, so bind takes it from
   * rootView instead of searching for it.
   */
  @NonNull
  public final MaterialCardView sessionMcv;

  @NonNull
  public final MaterialTextView titleMtv;

  private PartialSessionCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView dateTimeMtv, @NonNull FrameLayout icon,
      @NonNull ProgressBar progressBarSession, @NonNull ProgressBar progressBarSync,
      @NonNull MaterialCardView sessionMcv, @NonNull MaterialTextView titleMtv) {
    this.rootView = rootView;
    this.dateTimeMtv = dateTimeMtv;
    this.icon = icon;
    this.progressBarSession = progressBarSession;
    this.progressBarSync = progressBarSync;
    this.sessionMcv = sessionMcv;
    this.titleMtv = titleMtv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSessionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the card itself is returned; if attachToParent is true and parent
    // is null, addView is called on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.partial_session_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSessionCardBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name whichever id was missing.
    int id;
    missingId: {
      id = R.id.date_time_mtv;
      MaterialTextView dateTimeMtv = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeMtv == null) {
        break missingId;
      }

      id = R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // No lookup and no null check, because the root is the card. If the root is not a
      // MaterialCardView, this cast throws ClassCastException before title_mtv is checked.
      MaterialCardView sessionMcv = (MaterialCardView) rootView;

      // Checked after the cast above, so when the root has the wrong type a missing title_mtv is
      // never reported.
      id = R.id.title_mtv;
      MaterialTextView titleMtv = ViewBindings.findChildViewById(rootView, id);
      if (titleMtv == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as sessionMcv, so
      // getRoot and sessionMcv give the same card.
      return new PartialSessionCardBinding((MaterialCardView) rootView, dateTimeMtv, icon,
          progressBarSession, progressBarSync, sessionMcv, titleMtv);
    }
    // For example, if every id exists except progressBarSync, id is R.id.progressBarSync here, and
    // its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
