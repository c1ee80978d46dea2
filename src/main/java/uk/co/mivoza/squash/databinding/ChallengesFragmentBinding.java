/*
 * Gives typed access to the challenges_fragment layout: a LinearLayout root holding a text view, a
 * table and a tab strip. Both inflate overloads build the view tree and pass it to bind. Bind
 * looks up each required child by id and throws if one is absent, so a binding it returns has all
 * three fields set. The fields are final and set once, so they stay tied to the same view tree.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import uk.co.mivoza.squash.R;

public final class ChallengesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView challengesCompleteByTextView;

  @NonNull
  public final TableLayout challengesTable;

  @NonNull
  public final TabLayout challengesTabs;

  private ChallengesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView challengesCompleteByTextView, @NonNull TableLayout challengesTable,
      @NonNull TabLayout challengesTabs) {
    this.rootView = rootView;
    this.challengesCompleteByTextView = challengesCompleteByTextView;
    this.challengesTable = challengesTable;
    this.challengesTabs = challengesTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a container and is
   * left unattached.
   */
  @NonNull
  public static ChallengesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater use the parent's layout
    // params; attaching is done separately so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.challenges_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengesFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and id always holds the id being tried, so a break leaves it
    // naming the first absent view; if challengesTable is absent, id is R.id.challengesTable and
    // challengesTabs is never looked up.
    missingId: {
      id = R.id.challengesCompleteByTextView;
      TextView challengesCompleteByTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengesCompleteByTextView == null) {
        break missingId;
      }

      id = R.id.challengesTable;
      TableLayout challengesTable = ViewBindings.findChildViewById(rootView, id);
      if (challengesTable == null) {
        break missingId;
      }

      id = R.id.challengesTabs;
      TabLayout challengesTabs = ViewBindings.findChildViewById(rootView, id);
      if (challengesTabs == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ChallengesFragmentBinding((LinearLayout) rootView, challengesCompleteByTextView,
          challengesTable, challengesTabs);
    }
    // The numeric id is turned into its resource name so the exception message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
