/*
 * Wraps the inflated account form layout in one object that gives typed access to its seventeen
 * child views and its FrameLayout root. The two inflate methods turn the layout into views and
 * pass the root to bind. bind looks up every view by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. All fields are final and are set only
 * by the private constructor, which bind alone calls, so a binding never holds a missing view.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.mivoza.squash.R;

/**
 * Holds the views of R.layout.account_fragment. overlay and progressBar sit above the form and
 * are shown while an account call is busy.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it is given to FrameLayout, so a
   * layout whose root is another type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton activateAccountButton;

  @NonNull
  public final MaterialButton changeEmailButton;

  @NonNull
  public final MaterialButton changePasswordButton;

  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialButton offLineButton;

  /**
   * Typed as a plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final MaterialButton verificationButton;

  /**
   * Parameters follow the same alphabetical order as the fields and as the lookups in bind, so a
   * new view has to be added to all three in step.
   */
  private AccountFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton activateAccountButton, @NonNull MaterialButton changeEmailButton,
      @NonNull MaterialButton changePasswordButton, @NonNull MaterialButton deleteAccountButton,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailLayout,
      @NonNull MaterialButton forgotPasswordButton, @NonNull TextView label,
      @NonNull MaterialButton offLineButton, @NonNull View overlay,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton refreshButton,
      @NonNull MaterialButton registerButton, @NonNull MaterialButton signInButton,
      @NonNull MaterialButton verificationButton) {
    this.rootView = rootView;
    this.activateAccountButton = activateAccountButton;
    this.changeEmailButton = changeEmailButton;
    this.changePasswordButton = changePasswordButton;
    this.deleteAccountButton = deleteAccountButton;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.forgotPasswordButton = forgotPasswordButton;
    this.label = label;
    this.offLineButton = offLineButton;
    this.overlay = overlay;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
    this.registerButton = registerButton;
    this.signInButton = signInButton;
    this.verificationButton = verificationButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes that need a parent's LayoutParams are
    // not applied; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    // Attaching is done here rather than by the inflater, yet the root still got LayoutParams
    // built from parent because parent was passed to inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same way whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // Each missing view breaks out of this labelled block to the throw below; only a run where
    // every lookup is non-null reaches the return at its end.
    missingId: {
      // Lookups run in alphabetical order, so when several views are missing only the first in
      // that order is reported; for example, with both label and overlay absent the error names
      // label.
      id = R.id.activateAccountButton;
      // findChildViewById returns null when no view has the id; its generic result is cast to the
      // declared type, so a view of another class under this id throws ClassCastException instead.
      MaterialButton activateAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (activateAccountButton == null) {
        break missingId;
      }

      id = R.id.changeEmailButton;
      MaterialButton changeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailButton == null) {
        break missingId;
      }

      id = R.id.changePasswordButton;
      MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.offLineButton;
      MaterialButton offLineButton = ViewBindings.findChildViewById(rootView, id);
      if (offLineButton == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.verificationButton;
      MaterialButton verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new AccountFragmentBinding((FrameLayout) rootView, activateAccountButton,
          changeEmailButton, changePasswordButton, deleteAccountButton, emailEditText, emailLayout,
          forgotPasswordButton, label, offLineButton, overlay, passwordEditText, passwordLayout,
          progressBar, refreshButton, registerButton, signInButton, verificationButton);
    }
    // Turns the int id of the failed lookup into its full resource name, such as
    // uk.co.mivoza.squash:id/label, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the error type for a missing view; the throw is reached only through
    // a break, since the block ends in a return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
