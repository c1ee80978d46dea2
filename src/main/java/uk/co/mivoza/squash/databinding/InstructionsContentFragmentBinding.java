/*
 * Binds the instructions_content_fragment layout, a ConstraintLayout holding a ViewPager2 and a
 * TabLayout. Inflate creates the tree and bind resolves both children by id, throwing with the
 * first absent one's name, so both fields of a returned binding are set. The class only finds and
 * holds the views; whatever pairs the tab strip with the pager is done elsewhere.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import uk.co.mivoza.squash.R;

public final class InstructionsContentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ViewPager2 from AndroidX, found under the id stepsViewPager.
   */
  @NonNull
  public final ViewPager2 stepsViewPager;

  /**
   * A Material TabLayout found under the id tabDots.
   */
  @NonNull
  public final TabLayout tabDots;

  private InstructionsContentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 stepsViewPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.stepsViewPager = stepsViewPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionsContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionsContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at inflation; attaching is handled
    // separately so bind gets the layout root.
    View root = inflater.inflate(R.layout.instructions_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionsContentFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The pager is checked before the tabs; if the pager is absent, id stays at
    // R.id.stepsViewPager and tabDots is never looked up.
    missingId: {
      id = R.id.stepsViewPager;
      ViewPager2 stepsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (stepsViewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // Reached once both lookups succeed; the root must be a ConstraintLayout or this cast
      // throws.
      return new InstructionsContentFragmentBinding((ConstraintLayout) rootView, stepsViewPager,
          tabDots);
    }
    // The thrown message names the absent view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
