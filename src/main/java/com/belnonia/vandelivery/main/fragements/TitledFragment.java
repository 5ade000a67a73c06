/*
 * Base for the home-screen pages. Each subclass factory stores two string arguments through
 * withArguments and supplies a title. onAttach requires the host to implement
 * OnFragmentInteractionListener, onResume sends it the title, and onDetach drops the reference.
 * Subclasses that do not override onCreateView show the blank layout.
 */
package com.belnonia.vandelivery.main.fragements;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonia.vandelivery.R;

/**
 * A home-screen page: attached to an OnFragmentInteractionListener, it sets the app bar title
 * whenever it is shown.
 */
public abstract class TitledFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    protected OnFragmentInteractionListener mListener;

    /**
     * The generic type lets each subclass factory return its own type without a cast.
     */
    static <F extends TitledFragment> F withArguments(F fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    abstract String title();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here at attach time, before onResume would call
        // through mListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the app bar always
        // matches the visible page.
        mListener.onChangeAppbarTitle(title());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment leaves it.
        mListener = null;
    }
}
