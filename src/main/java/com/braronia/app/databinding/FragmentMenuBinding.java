/*
 * Wraps the inflated menu layout, whose root is a LinearLayout, and holds typed references to its
 * included store-close section and its category RecyclerView. Both inflate overloads end in bind,
 * and bind can also be called on a view that is already inflated. bind looks up each child by id
 * in a fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutStoreCloseBinding includeHideMenu;

  @NonNull
  public final RecyclerView recyclerCategory;

  private FragmentMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutStoreCloseBinding includeHideMenu,
      @NonNull RecyclerView recyclerCategory) {
    this.rootView = rootView;
    this.includeHideMenu = includeHideMenu;
    this.recyclerCategory = recyclerCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens separately below, so attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeHideMenu;
      View includeHideMenu = rootView.findViewById(id);
      if (includeHideMenu == null) {
        break missingId;
      }
      // The included view is handed to LayoutStoreCloseBinding.bind as soon as it is found, before
      // recyclerCategory is looked up.
      LayoutStoreCloseBinding binding_includeHideMenu = LayoutStoreCloseBinding.bind(includeHideMenu);

      id = R.id.recyclerCategory;
      RecyclerView recyclerCategory = rootView.findViewById(id);
      if (recyclerCategory == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-id error.
      return new FragmentMenuBinding((LinearLayout) rootView, binding_includeHideMenu,
          recyclerCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
