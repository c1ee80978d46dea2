/*
 * Inflates the settings_sensor layout, or wraps an existing root, and exposes its ScrollView root
 * plus typed references to fifteen child views, a mix of TableRow and TextView. Both inflate
 * overloads delegate to bind. bind finds every child by id in a fixed order and builds the binding
 * only when all of them are present. Otherwise it throws a NullPointerException that names the
 * first id it could not find. Callers read the public final fields directly, and they stay
 * unchanged for the life of the binding.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class SettingsSensorBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, typed as ScrollView, which narrows the View return type of
   * the ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and non-null once construction succeeds, because bind checks
   * each lookup before the constructor runs.
   */
  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TableRow bdAddressRow;

  @NonNull
  public final TableRow firmwareRevRow;

  @NonNull
  public final TextView firmwareRevTextView;

  @NonNull
  public final TableRow hardwareRevRow;

  @NonNull
  public final TextView hardwareRevTextView;

  @NonNull
  public final TextView modelNumTextView;

  @NonNull
  public final TableRow modelNumberRow;

  @NonNull
  public final TableRow pinRow;

  @NonNull
  public final TextView pinTextView;

  @NonNull
  public final TableRow resetSyncPoint;

  @NonNull
  public final TextView serialNumTextView;

  @NonNull
  public final TableRow serialNumberRow;

  @NonNull
  public final TableRow syncPointRow;

  @NonNull
  public final TextView syncPointTextView;

  /**
   * Private so that instances come only from bind, after all fifteen views have been found.
   */
  private SettingsSensorBinding(@NonNull ScrollView rootView, @NonNull TextView addressTextView,
      @NonNull TableRow bdAddressRow, @NonNull TableRow firmwareRevRow,
      @NonNull TextView firmwareRevTextView, @NonNull TableRow hardwareRevRow,
      @NonNull TextView hardwareRevTextView, @NonNull TextView modelNumTextView,
      @NonNull TableRow modelNumberRow, @NonNull TableRow pinRow, @NonNull TextView pinTextView,
      @NonNull TableRow resetSyncPoint, @NonNull TextView serialNumTextView,
      @NonNull TableRow serialNumberRow, @NonNull TableRow syncPointRow,
      @NonNull TextView syncPointTextView) {
    // Assignments mirror the parameter list one to one. Adding a view means adding a field, a
    // parameter, an assignment and a lookup in bind together, with the same argument order in the
    // constructor call.
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bdAddressRow = bdAddressRow;
    this.firmwareRevRow = firmwareRevRow;
    this.firmwareRevTextView = firmwareRevTextView;
    this.hardwareRevRow = hardwareRevRow;
    this.hardwareRevTextView = hardwareRevTextView;
    this.modelNumTextView = modelNumTextView;
    this.modelNumberRow = modelNumberRow;
    this.pinRow = pinRow;
    this.pinTextView = pinTextView;
    this.resetSyncPoint = resetSyncPoint;
    this.serialNumTextView = serialNumTextView;
    this.serialNumberRow = serialNumberRow;
    this.syncPointRow = syncPointRow;
    this.syncPointTextView = syncPointTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the object handed to bind, already cast to ScrollView there.
    return rootView;
  }

  @NonNull
  public static SettingsSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: nothing is added to any parent, so the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here because attachToParent is applied
    // separately. A true flag with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.settings_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child throws even after the root has been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsSensorBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // Any failed lookup leaves the block by break and reaches the throw. Only a pass where all
    // fifteen lookups succeed returns.
    missingId: {
      id = R.id.addressTextView;
      // The lookup's return type is inferred from the variable, so a view with this id but of
      // another class fails at this assignment with ClassCastException rather than returning null.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.bdAddressRow;
      TableRow bdAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (bdAddressRow == null) {
        break missingId;
      }

      id = R.id.firmwareRevRow;
      TableRow firmwareRevRow = ViewBindings.findChildViewById(rootView, id);
      if (firmwareRevRow == null) {
        break missingId;
      }

      id = R.id.firmwareRevTextView;
      TextView firmwareRevTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareRevTextView == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If the first four views exist but hardwareRevRow does not,
      // id is R.id.hardwareRevRow at the break, and later views are never checked.
      id = R.id.hardwareRevRow;
      TableRow hardwareRevRow = ViewBindings.findChildViewById(rootView, id);
      if (hardwareRevRow == null) {
        break missingId;
      }

      id = R.id.hardwareRevTextView;
      TextView hardwareRevTextView = ViewBindings.findChildViewById(rootView, id);
      if (hardwareRevTextView == null) {
        break missingId;
      }

      id = R.id.modelNumTextView;
      TextView modelNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (modelNumTextView == null) {
        break missingId;
      }

      id = R.id.modelNumberRow;
      TableRow modelNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (modelNumberRow == null) {
        break missingId;
      }

      id = R.id.pinRow;
      TableRow pinRow = ViewBindings.findChildViewById(rootView, id);
      if (pinRow == null) {
        break missingId;
      }

      id = R.id.pinTextView;
      TextView pinTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinTextView == null) {
        break missingId;
      }

      // resetSyncPoint is declared as a TableRow like the other rows, so its id in the layout must
      // belong to a TableRow or this assignment throws.
      id = R.id.resetSyncPoint;
      TableRow resetSyncPoint = ViewBindings.findChildViewById(rootView, id);
      if (resetSyncPoint == null) {
        break missingId;
      }

      id = R.id.serialNumTextView;
      TextView serialNumTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberRow;
      TableRow serialNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberRow == null) {
        break missingId;
      }

      id = R.id.syncPointRow;
      TableRow syncPointRow = ViewBindings.findChildViewById(rootView, id);
      if (syncPointRow == null) {
        break missingId;
      }

      id = R.id.syncPointTextView;
      TextView syncPointTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncPointTextView == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all child
      // lookups have already passed.
      return new SettingsSensorBinding((ScrollView) rootView, addressTextView, bdAddressRow,
          firmwareRevRow, firmwareRevTextView, hardwareRevRow, hardwareRevTextView, modelNumTextView,
          modelNumberRow, pinRow, pinTextView, resetSyncPoint, serialNumTextView, serialNumberRow,
          syncPointRow, syncPointTextView);
    }
    // Reached only by break, so id names the missing view. getResourceName gives the
    // package:type/entry form that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
