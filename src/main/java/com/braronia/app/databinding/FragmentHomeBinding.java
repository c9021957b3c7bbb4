/*
 * Connects the home screen layout to typed fields: location header views, change and hide buttons,
 * three RecyclerViews, their section containers, and an included store-closed layout. inflate
 * builds the tree from R.layout.fragment_home and passes the root to bind. bind resolves each view
 * by ID in order and wraps the included layout in its own LayoutStoreCloseBinding. getRoot then
 * returns the top LinearLayout for display.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * One instance covers one inflated tree. The nested includeHideMenu binding shares that tree, so
 * both should be dropped together when the view is discarded.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final Button btnHide;

  /**
   * Typed as a binding, not a view, so callers reach the included layout's children through it
   * instead of searching for them again.
   */
  @NonNull
  public final LayoutStoreCloseBinding includeHideMenu;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutFavorites;

  @NonNull
  public final RelativeLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutPopular;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final RecyclerView recyclerCategory;

  @NonNull
  public final RecyclerView recyclerFavorites;

  @NonNull
  public final RecyclerView recyclerPopular;

  @NonNull
  public final TextView tvLocationAddress;

  @NonNull
  public final TextView tvLocationName;

  /**
   * Private, because instances are meant to come only from bind once every view, including the
   * nested binding, has been resolved.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button btnChange,
      @NonNull Button btnHide, @NonNull LayoutStoreCloseBinding includeHideMenu,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutFavorites,
      @NonNull RelativeLayout layoutLocation, @NonNull LinearLayout layoutPopular,
      @NonNull ImageView locationIcon, @NonNull RecyclerView recyclerCategory,
      @NonNull RecyclerView recyclerFavorites, @NonNull RecyclerView recyclerPopular,
      @NonNull TextView tvLocationAddress, @NonNull TextView tvLocationName) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.btnHide = btnHide;
    this.includeHideMenu = includeHideMenu;
    this.layoutContent = layoutContent;
    this.layoutFavorites = layoutFavorites;
    this.layoutLocation = layoutLocation;
    this.layoutPopular = layoutPopular;
    this.locationIcon = locationIcon;
    this.recyclerCategory = recyclerCategory;
    this.recyclerFavorites = recyclerFavorites;
    this.recyclerPopular = recyclerPopular;
    this.tvLocationAddress = tvLocationAddress;
    this.tvLocationName = tvLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than the parent. The
    // optional addView below does the attaching, and a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups proceed in field order, and id always reflects the most recent attempt. If
    // recyclerFavorites is missing, eight earlier views, including the nested binding, are
    // resolved first, and then the break leaves id equal to R.id.recyclerFavorites.
    missingId: {
      id = R.id.btnChange;
      Button btnChange = rootView.findViewById(id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btnHide;
      Button btnHide = rootView.findViewById(id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.includeHideMenu;
      // The included layout is fetched as a plain View because it is not stored directly. Only its
      // presence is checked here, before it is wrapped below.
      View includeHideMenu = rootView.findViewById(id);
      if (includeHideMenu == null) {
        break missingId;
      }
      // LayoutStoreCloseBinding.bind is called in the middle of the sequence, so the included
      // layout is bound before the lookups for layout_content and later views run.
      LayoutStoreCloseBinding binding_includeHideMenu = LayoutStoreCloseBinding.bind(includeHideMenu);

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_favorites;
      LinearLayout layoutFavorites = rootView.findViewById(id);
      if (layoutFavorites == null) {
        break missingId;
      }

      // layout_location is the one container typed as a RelativeLayout. The ID must point to a
      // view of that type, or the assignment throws ClassCastException.
      id = R.id.layout_location;
      RelativeLayout layoutLocation = rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_popular;
      LinearLayout layoutPopular = rootView.findViewById(id);
      if (layoutPopular == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.recyclerCategory;
      RecyclerView recyclerCategory = rootView.findViewById(id);
      if (recyclerCategory == null) {
        break missingId;
      }

      id = R.id.recyclerFavorites;
      RecyclerView recyclerFavorites = rootView.findViewById(id);
      if (recyclerFavorites == null) {
        break missingId;
      }

      id = R.id.recyclerPopular;
      RecyclerView recyclerPopular = rootView.findViewById(id);
      if (recyclerPopular == null) {
        break missingId;
      }

      id = R.id.tvLocationAddress;
      TextView tvLocationAddress = rootView.findViewById(id);
      if (tvLocationAddress == null) {
        break missingId;
      }

      id = R.id.tvLocationName;
      TextView tvLocationName = rootView.findViewById(id);
      if (tvLocationName == null) {
        break missingId;
      }

      // The nested binding, not the raw included view, is passed to the constructor. The root is
      // cast to LinearLayout, which throws if the layout's top element is of another type.
      return new FragmentHomeBinding((LinearLayout) rootView, btnChange, btnHide,
          binding_includeHideMenu, layoutContent, layoutFavorites, layoutLocation, layoutPopular,
          locationIcon, recyclerCategory, recyclerFavorites, recyclerPopular, tvLocationAddress,
          tvLocationName);
    }
    // Turns the failing numeric ID into its resource name, so the NullPointerException message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
