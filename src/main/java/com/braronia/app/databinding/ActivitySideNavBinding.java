/*
 * Holds typed references to the views of the side-navigation activity layout, whose root is a
 * DrawerLayout. Both inflate methods build the tree from R.layout.activity_side_nav and pass its
 * root to bind. bind searches for each required view by id and throws on the first one that is
 * absent. The private constructor runs only after every lookup succeeds, so each public field is
 * non-null for the whole life of the object.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.braronia.app.R;

public final class ActivitySideNavBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, because bind passes the one cast root for both arguments.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView bottomLogo;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutNavView;

  @NonNull
  public final RelativeLayout layoutVersion;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final FragmentContainerView searchFragment;

  @NonNull
  public final FragmentContainerView sideNavHostFragment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppVersion;

  private ActivitySideNavBinding(@NonNull DrawerLayout rootView, @NonNull ImageView bottomLogo,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout layoutNavView,
      @NonNull RelativeLayout layoutVersion, @NonNull NavigationView navView,
      @NonNull FragmentContainerView searchFragment,
      @NonNull FragmentContainerView sideNavHostFragment, @NonNull Toolbar toolbar,
      @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.bottomLogo = bottomLogo;
    this.drawerLayout = drawerLayout;
    this.layoutNavView = layoutNavView;
    this.layoutVersion = layoutVersion;
    this.navView = navView;
    this.searchFragment = searchFragment;
    this.sideNavHostFragment = sideNavHostFragment;
    this.toolbar = toolbar;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Narrows the ViewBinding return type to DrawerLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivitySideNavBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the parent is never dereferenced and the root
    // gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySideNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent. Parent is still passed so that the root's layout params suit it.
    View root = inflater.inflate(R.layout.activity_side_nav, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySideNavBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its search, so the error names the first absent view in this
      // order. With both nav_view and toolbar absent, it names nav_view.
      id = R.id.bottomLogo;
      ImageView bottomLogo = rootView.findViewById(id);
      if (bottomLogo == null) {
        break missingId;
      }

      // Not searched for: the root itself is the drawer. This cast throws ClassCastException if
      // the root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layout_nav_view;
      LinearLayout layoutNavView = rootView.findViewById(id);
      if (layoutNavView == null) {
        break missingId;
      }

      id = R.id.layout_version;
      RelativeLayout layoutVersion = rootView.findViewById(id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.searchFragment;
      FragmentContainerView searchFragment = rootView.findViewById(id);
      if (searchFragment == null) {
        break missingId;
      }

      id = R.id.side_nav_host_fragment;
      FragmentContainerView sideNavHostFragment = rootView.findViewById(id);
      if (sideNavHostFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      return new ActivitySideNavBinding((DrawerLayout) rootView, bottomLogo, drawerLayout,
          layoutNavView, layoutVersion, navView, searchFragment, sideNavHostFragment, toolbar,
          tvAppVersion);
    }
    // Reached only by a break, so id is the lookup that failed. getResourceName turns it into a
    // package:type/name string, so an absent layout_nav_view yields a message ending in
    // id/layout_nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
