/*
 * Binds the home_navbar_header layout, a RelativeLayout holding an icon image, a profile button
 * and a player name text view. Inflate creates the header and passes it to bind. Bind finds the
 * three children by their snake-case layout ids, icon_image, profile_button and
 * profile_player_name, and stores them in camel-case fields. A missing child stops bind with an
 * exception naming it, so a returned binding holds all three views.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import uk.co.mivoza.squash.R;

public final class HomeNavbarHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialButton profileButton;

  @NonNull
  public final TextView profilePlayerName;

  /**
   * Private; bind is the only caller, so each argument has passed its null check.
   */
  private HomeNavbarHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull MaterialButton profileButton, @NonNull TextView profilePlayerName) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.profileButton = profileButton;
    this.profilePlayerName = profilePlayerName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent may be null; with it true the root is added to parent,
   * which must then be non-null.
   */
  @NonNull
  public static HomeNavbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation so the returned view is the header root that bind
    // expects.
    View root = inflater.inflate(R.layout.home_navbar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavbarHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Runs icon_image, profile_button, then profile_player_name; if profile_button is absent the
    // break leaves id at it, and profile_player_name is not looked up.
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.profile_button;
      MaterialButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profile_player_name;
      TextView profilePlayerName = ViewBindings.findChildViewById(rootView, id);
      if (profilePlayerName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check; a different root type throws
      // ClassCastException.
      return new HomeNavbarHeaderBinding((RelativeLayout) rootView, iconImage, profileButton,
          profilePlayerName);
    }
    // The id of the failed lookup becomes a readable resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
