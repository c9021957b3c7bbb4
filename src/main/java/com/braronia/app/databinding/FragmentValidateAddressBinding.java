/*
 * Ties the views of fragment_validate_address to typed fields: inflate builds the tree and hands
 * its root to bind, which looks up btnClose, btnSave and map by id in that order. The first id not
 * found stops the lookup with a NullPointerException naming that resource, so a binding that is
 * returned always holds all three views. The root must be a LinearLayout, because bind casts it.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.braronia.app.R;

/**
 * Holds the views of fragment_validate_address. The map container hosts a SupportMapFragment that
 * the fragment finds through its child FragmentManager.
 */
public final class FragmentValidateAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final FragmentContainerView map;

  private FragmentValidateAddressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull MaterialButton btnSave,
      @NonNull FragmentContainerView map) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.map = map;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValidateAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidateAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root comes back for bind and is then added
    // by hand; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_validate_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidateAddressBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so after a break it names the missing view.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      return new FragmentValidateAddressBinding((LinearLayout) rootView, btnClose, btnSave, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
