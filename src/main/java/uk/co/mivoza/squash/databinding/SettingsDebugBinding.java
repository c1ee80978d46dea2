/*
 * Binds the debug settings layout, a LinearLayout root, to five required TableRow children. Both
 * inflate overloads create the tree from R.layout.settings_debug and pass it to bind. bind
 * resolves each id and stops at the first absent one with a NullPointerException naming it;
 * otherwise it builds the binding through the private constructor. When attaching to a parent is
 * requested, it happens before bind runs.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

/** UI components of the debug settings layout. */
public final class SettingsDebugBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TableRow backupDB;

    @NonNull
    public final TableRow deleteAppDataRow;

    @NonNull
    public final TableRow deleteDB;

    @NonNull
    public final TableRow loadTestDataRow;

    @NonNull
    public final TableRow restoreDB;

    /**
     * Every child parameter is a TableRow, so the compiler cannot catch a swapped argument. bind
     * passes them in field order.
     */
    private SettingsDebugBinding(
            @NonNull LinearLayout rootView,
            @NonNull TableRow backupDB,
            @NonNull TableRow deleteAppDataRow,
            @NonNull TableRow deleteDB,
            @NonNull TableRow loadTestDataRow,
            @NonNull TableRow restoreDB) {
        this.rootView = rootView;
        this.backupDB = backupDB;
        this.deleteAppDataRow = deleteAppDataRow;
        this.deleteDB = deleteDB;
        this.loadTestDataRow = loadTestDataRow;
        this.restoreDB = restoreDB;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsDebugBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is in no container until the caller adds getRoot to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsDebugBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachment off, so the return value is the new root, not parent. parent
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.settings_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsDebugBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported below.
        int id;
        // id is rewritten before each lookup, so after a break it holds exactly the id that came
        // back null.
        missingId: {
            id = R.id.backupDB;
            TableRow backupDB = ViewBindings.findChildViewById(rootView, id);
            if (backupDB == null) {
                break missingId;
            }

            id = R.id.deleteAppDataRow;
            TableRow deleteAppDataRow = ViewBindings.findChildViewById(rootView, id);
            if (deleteAppDataRow == null) {
                break missingId;
            }

            id = R.id.deleteDB;
            TableRow deleteDB = ViewBindings.findChildViewById(rootView, id);
            if (deleteDB == null) {
                break missingId;
            }

            id = R.id.loadTestDataRow;
            TableRow loadTestDataRow = ViewBindings.findChildViewById(rootView, id);
            if (loadTestDataRow == null) {
                break missingId;
            }

            id = R.id.restoreDB;
            TableRow restoreDB = ViewBindings.findChildViewById(rootView, id);
            if (restoreDB == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, otherwise this cast throws
            // ClassCastException even though every child was found.
            return new SettingsDebugBinding((LinearLayout) rootView, backupDB, deleteAppDataRow,
                    deleteDB, loadTestDataRow, restoreDB);
        }
        // Converts the id to its full resource name, for example uk.co.mivoza.squash:id/restoreDB,
        // for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
