/*
 * Binds the nav_header_main layout: a RelativeLayout root with seven required children. These are
 * a FrameLayout, an ImageView, a LinearLayout and four TextViews. Unlike the special item layouts,
 * avatar_container here is a separate FrameLayout child rather than the root. The inflate
 * overloads inflate the layout and pass it to bind. bind resolves all seven ids in a fixed order
 * and either returns a full binding or throws naming the first absent view.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView circlularImage;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSimpleName;

  /**
   * Private; bind passes in views that are all known to exist, so every field is non-null.
   */
  private NavHeaderMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView circlularImage,
      @NonNull LinearLayout layoutInfo, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvSimpleName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.circlularImage = circlularImage;
    this.layoutInfo = layoutInfo;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSimpleName = tvSimpleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the header with no parent, so it is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only guides layout params, and the optional attach
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The search runs through avatar_container, circlularImage, layout_info, tvEmail, tvName,
    // tvPhone, then tvSimpleName. If tvEmail is missing, for example, the last three are never
    // searched and the message names tvEmail.
    missingId: {
      id = R.id.avatar_container;
      FrameLayout avatarContainer = rootView.findViewById(id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.circlularImage;
      ImageView circlularImage = rootView.findViewById(id);
      if (circlularImage == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = rootView.findViewById(id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSimpleName;
      TextView tvSimpleName = rootView.findViewById(id);
      if (tvSimpleName == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new NavHeaderMainBinding((RelativeLayout) rootView, avatarContainer, circlularImage,
          layoutInfo, tvEmail, tvName, tvPhone, tvSimpleName);
    }
    // getResourceName turns the numeric id into its resource name so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
