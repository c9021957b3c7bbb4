/*
 * Wraps the send layout, whose root is a ConstraintLayout with a single TextView child. inflate
 * builds R.layout.fragment_send and passes the root to bind. bind returns a binding only when
 * text_send is found, and throws a NullPointerException naming the ID otherwise.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentSendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textSend;

  private FragmentSendBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textSend) {
    this.rootView = rootView;
    this.textSend = textSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The resource ID is text_send, while the field is textSend. The error message reports the
      // resource name.
      id = R.id.text_send;
      TextView textSend = rootView.findViewById(id);
      if (textSend == null) {
        break missingId;
      }

      // The given view is cast to ConstraintLayout; a root of any other class throws a
      // ClassCastException.
      return new FragmentSendBinding((ConstraintLayout) rootView, textSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
