/*
 * Binds the result dialog layout, rooted in a ConstraintLayout, to four required views: the
 * score_mine and score_theirs TextInputLayout containers and their TextInputEditText fields.
 * inflate always ends in bind. bind checks each id before the private constructor fills the public
 * final fields, and throws a NullPointerException naming the first id that is missing.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.mivoza.squash.R;

public final class ResultDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText scoreMineTiet;

    @NonNull
    public final TextInputLayout scoreMineTil;

    @NonNull
    public final TextInputEditText scoreTheirsTiet;

    @NonNull
    public final TextInputLayout scoreTheirsTil;

    /**
     * Called only from bind, after all four lookups returned non-null views.
     */
    private ResultDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText scoreMineTiet,
            @NonNull TextInputLayout scoreMineTil,
            @NonNull TextInputEditText scoreTheirsTiet,
            @NonNull TextInputLayout scoreTheirsTil) {
        this.rootView = rootView;
        this.scoreMineTiet = scoreMineTiet;
        this.scoreMineTil = scoreMineTil;
        this.scoreTheirsTiet = scoreTheirsTiet;
        this.scoreTheirsTil = scoreTheirsTil;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResultDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachment off, so the returned view is the dialog root rather than
        // parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.result_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultDialogBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported below.
        int id;
        // The lookup order score_mine_tiet, score_mine_til, score_theirs_tiet, score_theirs_til
        // decides which id is named when several are missing.
        missingId: {
            id = R.id.score_mine_tiet;
            TextInputEditText scoreMineTiet = ViewBindings.findChildViewById(rootView, id);
            if (scoreMineTiet == null) {
                break missingId;
            }

            id = R.id.score_mine_til;
            TextInputLayout scoreMineTil = ViewBindings.findChildViewById(rootView, id);
            if (scoreMineTil == null) {
                break missingId;
            }

            id = R.id.score_theirs_tiet;
            TextInputEditText scoreTheirsTiet = ViewBindings.findChildViewById(rootView, id);
            if (scoreTheirsTiet == null) {
                break missingId;
            }

            id = R.id.score_theirs_til;
            TextInputLayout scoreTheirsTil = ViewBindings.findChildViewById(rootView, id);
            if (scoreTheirsTil == null) {
                break missingId;
            }

            // This cast throws ClassCastException if bind is given a root that is not a
            // ConstraintLayout.
            return new ResultDialogBinding((ConstraintLayout) rootView, scoreMineTiet, scoreMineTil,
                    scoreTheirsTiet, scoreTheirsTil);
        }
        // Turns the numeric id left in id into its resource name, such as
        // uk.co.mivoza.squash:id/score_theirs_til, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
