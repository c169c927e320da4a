/*
 * A toolbar fragment with a back icon, a title and a search icon, whose taps become
 * ACTION_BACKWARD or ACTION_SEARCH codes forwarded to the host activity. The host must implement
 * the listener interface, or attaching fails. onAttach runs before onCreateView, so the host type
 * it records decides whether the search icon is wired up or hidden. setTitle only works after
 * onCreateView, because that is where the title view is looked up.
 */
package cn.org.bratevio.pdict.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.activity.DetailActivity;

/**
 * 基础工具栏，包含返回按钮和搜索图标（仅在详情界面显示）
 * 点击后的具体逻辑由宿主Activity实现
 */
public class BaseToolBarFragment extends Fragment {

    /**
     * Action codes handed to the host's listener: 0 for the back icon and 1 for the search icon.
     */
    public static final int ACTION_BACKWARD = 0;
    public static final int ACTION_SEARCH = 1;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnBaseToolBarFragmentInteractionListener mListener;
    TextView titleTextView;

    /**
     * Set to true in onAttach when the host is DetailActivity, and read in onCreateView to decide
     * what the search icon does.
     */
    private boolean inDetailActivity = false;

    public BaseToolBarFragment() {
        // Required empty public constructor
    }

    /**
     * @param param1 参数1
     * @param param2 参数2
     * @return A new instance of fragment BaseToolBarFragment.
     */
    public static BaseToolBarFragment newInstance(String param1, String param2) {
        BaseToolBarFragment fragment = new BaseToolBarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_base_tool_bar, container, false);


        ImageView iconBackForwardImageView = fragmentView.findViewById(R.id.icon_back_forward_image_view);
        titleTextView = fragmentView.findViewById(R.id.title_text_view);
        ImageView searchImageView = fragmentView.findViewById(R.id.icon_search_image_view);

        if (!inDetailActivity){
            // Outside DetailActivity the search icon gets no click listener. INVISIBLE, unlike
            // GONE, keeps the icon's space in the layout.
            searchImageView.setVisibility(View.INVISIBLE);
        } else {
            searchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInteract(BaseToolBarFragment.ACTION_SEARCH);
                }
            });
        }

        iconBackForwardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInteract(BaseToolBarFragment.ACTION_BACKWARD);
            }
        });

        return fragmentView;
    }

    public void setTitle(String title){
        // titleTextView is assigned only in onCreateView, so calling this earlier throws a
        // NullPointerException.
        titleTextView.setText(title);
    }

    public void onInteract(int action) {
        // Taps that arrive after onDetach find no listener and are dropped silently.
        if (mListener != null) {
            mListener.onBaseToolBarFragmentInteractionListener(action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This check has to come before the listener cast below, and onAttach always runs before
        // onCreateView reads the flag.
        if (context instanceof DetailActivity) inDetailActivity = true;

        if (context instanceof OnBaseToolBarFragmentInteractionListener) {
            mListener = (OnBaseToolBarFragmentInteractionListener) context;
        } else {
            // A host that does not implement the listener fails right at attach time rather than
            // on the first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from calling into an activity it is no longer
        // attached to.
        mListener = null;
    }

    /**
     * 由宿主Activity实现，接收工具栏的点击动作
     */
    public interface OnBaseToolBarFragmentInteractionListener {
        void onBaseToolBarFragmentInteractionListener(int action);
    }
}
