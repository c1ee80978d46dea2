/*
 * Binds the settings screen, a LinearLayout root holding a TabLayout, three TabItem views and a
 * ViewPager2, to typed fields. inflate builds the tree from R.layout.settings and hands it to
 * bind. bind requires all five ids and throws a NullPointerException naming the first one that is
 * missing.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import uk.co.mivoza.squash.R;

/** UI components for the App, Prefs, and Sensor settings tabs. */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This class only locates the pager; it sets no adapter and does not link it to settingsTabs.
     */
    @NonNull
    public final ViewPager2 settingsPager;

    @NonNull
    public final TabLayout settingsTabs;

    @NonNull
    public final TabItem tabApp;

    @NonNull
    public final TabItem tabPrefs;

    @NonNull
    public final TabItem tabSensor;

    /**
     * Private, and reached only from bind once every view is non-null; fields are assigned once
     * and never changed.
     */
    private SettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull ViewPager2 settingsPager,
            @NonNull TabLayout settingsTabs,
            @NonNull TabItem tabApp,
            @NonNull TabItem tabPrefs,
            @NonNull TabItem tabSensor) {
        this.rootView = rootView;
        this.settingsPager = settingsPager;
        this.settingsTabs = settingsTabs;
        this.tabApp = tabApp;
        this.tabPrefs = tabPrefs;
        this.tabSensor = tabSensor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached, so the returned view is the new root. A true attachToParent
        // then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported below.
        int id;
        // The lookup order settingsPager, settingsTabs, tabApp, tabPrefs, tabSensor decides which
        // id the error names when several are missing.
        missingId: {
            id = R.id.settingsPager;
            ViewPager2 settingsPager = ViewBindings.findChildViewById(rootView, id);
            if (settingsPager == null) {
                break missingId;
            }

            id = R.id.settingsTabs;
            TabLayout settingsTabs = ViewBindings.findChildViewById(rootView, id);
            if (settingsTabs == null) {
                break missingId;
            }

            id = R.id.tabApp;
            TabItem tabApp = ViewBindings.findChildViewById(rootView, id);
            if (tabApp == null) {
                break missingId;
            }

            id = R.id.tabPrefs;
            TabItem tabPrefs = ViewBindings.findChildViewById(rootView, id);
            if (tabPrefs == null) {
                break missingId;
            }

            id = R.id.tabSensor;
            TabItem tabSensor = ViewBindings.findChildViewById(rootView, id);
            if (tabSensor == null) {
                break missingId;
            }

            // Casts the root to LinearLayout. A root of another type throws ClassCastException
            // here, after all the lookups.
            return new SettingsBinding((LinearLayout) rootView, settingsPager, settingsTabs, tabApp,
                    tabPrefs, tabSensor);
        }
        // getResourceName yields a name like uk.co.mivoza.squash:id/settingsTabs, so the message
        // shows the id by name rather than its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
