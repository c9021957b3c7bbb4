/*
 * Binds the category fragment layout, a NestedScrollView root, to an items RecyclerView and two
 * text views. The inflate methods build R.layout.fragment_category and defer to bind, which checks
 * the three ids in order and throws naming the first it cannot find.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNoItem;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private FragmentCategoryBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerItems, @NonNull TextView tvDescription,
      @NonNull TextView tvNoItem) {
    this.rootView = rootView;
    this.recyclerItems = recyclerItems;
    this.tvDescription = tvDescription;
    this.tvNoItem = tvNoItem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so nothing is attached and the null is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // recyclerItems is checked first, so a layout lacking every view reports recyclerItems.
      id = R.id.recyclerItems;
      RecyclerView recyclerItems = rootView.findViewById(id);
      if (recyclerItems == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_no_item;
      // tv_no_item is required as well. findViewById finds views whatever their visibility, so the
      // layout must contain it either way.
      TextView tvNoItem = rootView.findViewById(id);
      if (tvNoItem == null) {
        break missingId;
      }

      // The root is cast only after the lookups; a root of another type throws ClassCastException
      // here.
      return new FragmentCategoryBinding((NestedScrollView) rootView, recyclerItems, tvDescription,
          tvNoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
