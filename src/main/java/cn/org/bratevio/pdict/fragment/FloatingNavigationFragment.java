/*
 * A floating panel of about, favorite and help buttons whose presses become ConstHelper codes
 * forwarded to the host activity, which must implement the listener interface. onAttach records
 * whether the host is MainActivity, and onCreateView hides the help button there. Click handlers
 * are attached in onActivityCreated, which runs after onCreateView has stored the inflated view
 * they need.
 */
package cn.org.bratevio.pdict.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.activity.MainActivity;
import cn.org.bratevio.pdict.utils.ConstHelper;

public class FloatingNavigationFragment extends Fragment {

    private static final String TAG = "FNFragment";

    private OnFloatingNavigationFragmentInteractionListener mListener;

    private View fragmentView;
    /**
     * Starts true and is set to false in onAttach for any other host. Because onAttach precedes
     * onCreateView, the flag is final by the time the layout is built.
     */
    private boolean inMainActivity = true;
    public FloatingNavigationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_floating_navigation, container, false);

        if (this.inMainActivity){
            // GONE removes the help button from the layout entirely instead of leaving an empty
            // gap.
            fragmentView.findViewById(R.id.button_help).setVisibility(View.GONE);
        }

        return fragmentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialView reads fragmentView, which is assigned in onCreateView, the step before this
        // callback.
        this.initialView();
    }

    public void onButtonPressed(int flag) {
        // Presses made while detached find no listener and are ignored.
        if (mListener != null) {
            mListener.onFloatingNavigationFragmentInteractionListener(flag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if ((!(context instanceof MainActivity))) this.inMainActivity = false;

        if (context instanceof OnFloatingNavigationFragmentInteractionListener) {
            mListener = (OnFloatingNavigationFragmentInteractionListener) context;
        } else {
            // A host lacking the listener interface fails at attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private void initialView(){
        Button aboutButton = this.fragmentView.findViewById(R.id.button_about_me);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonPressed(ConstHelper.FLOAT_NAVIGATION_BUTTON_ABOUT);
            }
        });

        Button favoriteButton = this.fragmentView.findViewById(R.id.button_favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed(ConstHelper.FLOAT_NAVIGATION_BUTTON_FAVORITE);
            }
        });

        // The help button is wired even when it is GONE; it simply cannot be tapped then.
        Button helpButton = this.fragmentView.findViewById(R.id.button_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonPressed(ConstHelper.FLOAT_NAVIGATION_BUTTON_HELP);
            }
        });
    }
    /**
     * Activity needs to implement this
     */
    public interface OnFloatingNavigationFragmentInteractionListener {
        void onFloatingNavigationFragmentInteractionListener(int flag); // 1 means about me, 2 means favorite list, 4 means help
    }
}
