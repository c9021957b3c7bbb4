/*
 * Binds the fragment_locations layout: a LinearLayout root holding three TextViews and a
 * RecyclerView. inflate inflates the layout, optionally adds it to the parent, and passes the root
 * to bind. bind finds the four views in declaration order and builds the binding only when all are
 * present; otherwise it throws with the name of the first absent id.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentLocationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final RecyclerView recyclerLocations;

  @NonNull
  public final TextView tvError;

  private FragmentLocationsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDismiss,
      @NonNull TextView btnSave, @NonNull RecyclerView recyclerLocations,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnSave = btnSave;
    this.recyclerLocations = recyclerLocations;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only provides layout parameters. The explicit
    // addView attaches the root at most once and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both btnSave and tvError are missing, the block leaves at btnSave with id set to
   * R.id.btnSave, and only that name appears in the exception.
   */
  @NonNull
  public static FragmentLocationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnDismiss;
      TextView btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.recyclerLocations;
      RecyclerView recyclerLocations = rootView.findViewById(id);
      if (recyclerLocations == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      return new FragmentLocationsBinding((LinearLayout) rootView, btnDismiss, btnSave,
          recyclerLocations, tvError);
    }
    // Reached only by a break out of the labelled block. getResourceName turns the stored id
    // constant into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
