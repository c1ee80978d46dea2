/*
 * Wraps the app_spinner layout, whose root is itself a TextView, so the binding holds only that
 * root: each inflate overload builds the view and hands it to bind, which checks and casts it.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.mivoza.squash.R;

public final class AppSpinnerBinding implements ViewBinding {
  private final TextView rootView;

  private AppSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so a given parent only supplies layout params, then
    // attaches by hand; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.app_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSpinnerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here, and a
    // root that is not a TextView fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AppSpinnerBinding((TextView) rootView);
  }
}
