/*
 * Binds the app settings layout, rooted in a LinearLayout, to ten required children: six TableRow
 * rows and four TextView labels. Every instance goes through bind, either on an existing tree or
 * after inflate creates one from R.layout.settings_app. bind resolves the ids one at a time, and
 * only when all ten are present does the private constructor store them. Callers then read the
 * public final fields and getRoot.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class SettingsAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TableRow appVersionRow;

    @NonNull
    public final TextView appVersionTextView;

    @NonNull
    public final TableRow backupNowRow;

    @NonNull
    public final TableRow backupSysFile;

    @NonNull
    public final TableRow instructionsRow;

    /**
     * Declared as a TextView despite its name, so the layout must give this id to a TextView or a
     * subclass of it. A TableRow there fails the cast in bind.
     */
    @NonNull
    public final TextView lastBackupRow;

    @NonNull
    public final TextView nextBackupTV;

    @NonNull
    public final TableRow privacyRow;

    @NonNull
    public final TextView rowStatusTV;

    @NonNull
    public final TableRow termsRow;

    /**
     * Several parameters share a type, so swapping two TableRow or two TextView arguments would
     * still compile. bind passes them in field order.
     */
    private SettingsAppBinding(
            @NonNull LinearLayout rootView,
            @NonNull TableRow appVersionRow,
            @NonNull TextView appVersionTextView,
            @NonNull TableRow backupNowRow,
            @NonNull TableRow backupSysFile,
            @NonNull TableRow instructionsRow,
            @NonNull TextView lastBackupRow,
            @NonNull TextView nextBackupTV,
            @NonNull TableRow privacyRow,
            @NonNull TextView rowStatusTV,
            @NonNull TableRow termsRow) {
        this.rootView = rootView;
        this.appVersionRow = appVersionRow;
        this.appVersionTextView = appVersionTextView;
        this.backupNowRow = backupNowRow;
        this.backupSysFile = backupSysFile;
        this.instructionsRow = instructionsRow;
        this.lastBackupRow = lastBackupRow;
        this.nextBackupTV = nextBackupTV;
        this.privacyRow = privacyRow;
        this.rowStatusTV = rowStatusTV;
        this.termsRow = termsRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsAppBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done by hand. Passing true to the inflater would make it return parent
        // instead of the new root, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.settings_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsAppBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported below.
        int id;
        // id tracks the lookup in progress, and breaking out of this block jumps to the error path
        // with id still naming the missing view. If appVersionRow and termsRow are both absent,
        // appVersionRow is reported.
        missingId: {
            id = R.id.appVersionRow;
            // A view with this id but of another class fails the implicit cast to TableRow with
            // ClassCastException instead of yielding null.
            TableRow appVersionRow = ViewBindings.findChildViewById(rootView, id);
            if (appVersionRow == null) {
                break missingId;
            }

            id = R.id.appVersionTextView;
            TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
            if (appVersionTextView == null) {
                break missingId;
            }

            id = R.id.backupNowRow;
            TableRow backupNowRow = ViewBindings.findChildViewById(rootView, id);
            if (backupNowRow == null) {
                break missingId;
            }

            id = R.id.backupSysFile;
            TableRow backupSysFile = ViewBindings.findChildViewById(rootView, id);
            if (backupSysFile == null) {
                break missingId;
            }

            id = R.id.instructionsRow;
            TableRow instructionsRow = ViewBindings.findChildViewById(rootView, id);
            if (instructionsRow == null) {
                break missingId;
            }

            id = R.id.lastBackupRow;
            TextView lastBackupRow = ViewBindings.findChildViewById(rootView, id);
            if (lastBackupRow == null) {
                break missingId;
            }

            id = R.id.nextBackupTV;
            TextView nextBackupTV = ViewBindings.findChildViewById(rootView, id);
            if (nextBackupTV == null) {
                break missingId;
            }

            id = R.id.privacyRow;
            TableRow privacyRow = ViewBindings.findChildViewById(rootView, id);
            if (privacyRow == null) {
                break missingId;
            }

            id = R.id.rowStatusTV;
            TextView rowStatusTV = ViewBindings.findChildViewById(rootView, id);
            if (rowStatusTV == null) {
                break missingId;
            }

            id = R.id.termsRow;
            TableRow termsRow = ViewBindings.findChildViewById(rootView, id);
            if (termsRow == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed. The root must itself be a LinearLayout
            // or this cast throws.
            return new SettingsAppBinding((LinearLayout) rootView, appVersionRow, appVersionTextView,
                    backupNowRow, backupSysFile, instructionsRow, lastBackupRow, nextBackupTV,
                    privacyRow, rowStatusTV, termsRow);
        }
        // Resolves the id to its package:type/entry name so the exception text shows which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
