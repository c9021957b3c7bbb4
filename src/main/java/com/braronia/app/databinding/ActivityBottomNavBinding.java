/*
 * Holds typed references to the views of the activity_bottom_nav layout, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and hand its root to bind,
 * which finds each required child by ID and passes them to the private constructor. bind can also
 * be called directly on a tree that is already inflated. A binding exists only when every listed
 * view was found, and its references never change after construction.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.braronia.app.R;

public final class ActivityBottomNavBinding implements ViewBinding {
    /**
     * The object passed to bind, cast to CoordinatorLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavView;

    /**
     * Same object as rootView, because bind casts the root itself instead of looking up a child
     * with its own ID.
     */
    @NonNull
    public final CoordinatorLayout container;

    @NonNull
    public final LinearLayoutCompat mainArea;

    @NonNull
    public final FragmentContainerView mainNavHostFragment;

    @NonNull
    public final FragmentContainerView searchFragment;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after every lookup has returned non-null, so no argument reaching it
     * is null.
     */
    private ActivityBottomNavBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomNavigationView bottomNavView,
            @NonNull CoordinatorLayout container, @NonNull LinearLayoutCompat mainArea,
            @NonNull FragmentContainerView mainNavHostFragment, @NonNull FragmentContainerView searchFragment,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
        this.container = container;
        this.mainArea = mainArea;
        this.mainNavHostFragment = mainNavHostFragment;
        this.searchFragment = searchFragment;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with no attachment, so the root gets no layout params
        // taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching; a non-null parent is still used to
        // build fitting layout params, and attaching happens below only when asked.
        View root = inflater.inflate(R.layout.activity_bottom_nav, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBottomNavBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID before its lookup, so when a view is missing and control breaks
        // out of this block, id still names that first missing view.
        missingId: {
            id = R.id.bottomNavView;
            BottomNavigationView bottomNavView = rootView.findViewById(id);
            if (bottomNavView != null) {
                CoordinatorLayout container = (CoordinatorLayout) rootView;
                id = R.id.main_area;
                LinearLayoutCompat mainArea = rootView.findViewById(id);
                if (mainArea != null) {
                    id = R.id.main_nav_host_fragment;
                    FragmentContainerView mainNavHostFragment = rootView.findViewById(id);
                    if (mainNavHostFragment != null) {
                        id = R.id.searchFragment;
                        FragmentContainerView searchFragment = rootView.findViewById(id);
                        if (searchFragment != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = rootView.findViewById(id);
                            if (toolbar != null) {
                                // The cast throws ClassCastException if the root of the tree is
                                // not a CoordinatorLayout.
                                return new ActivityBottomNavBinding((CoordinatorLayout) rootView, bottomNavView,
                                        container, mainArea, mainNavHostFragment, searchFragment, toolbar);
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its package:type/entry name; for example, with
        // main_area absent, id still holds R.id.main_area and the message ends in that name.
        String missingId_ = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId_));
    }
}
