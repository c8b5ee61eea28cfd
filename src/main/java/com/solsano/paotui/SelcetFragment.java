/*
 * Shows POI search results in a vertical RecyclerView and exposes that view to the
 * header-view-pager base class for scrolling. onCreateView inflates the layout, creates an empty
 * result list owned by the fragment, and wraps it in a SelcetAdapter. The host then pushes new
 * results through notifidata, which must only be called after onCreateView, since the list and
 * adapter do not exist before it.
 */
package com.solsano.paotui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.solsano.paotui.adapter.SelcetAdapter;
import com.solsano.paotui.base.HeaderViewPagerFragment;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of POI results.
 * Use the {@link SelcetFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelcetFragment extends HeaderViewPagerFragment {
    /**
     * Bundle keys written by the two-argument newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mListView;
    private List<PoiInfo> mDiZhiBeen;
    private SelcetAdapter mAdapter;
    private View mInflate;

    public SelcetFragment() {
        // Required empty public constructor
    }
    /**
     * Refills the same list object that was handed to the adapter, so the adapter shows the new
     * items without being rebuilt. A null list leaves the current results on screen, while an
     * empty list clears them.
     */
    public void notifidata(List<PoiInfo> poiList){

        if (poiList!=null){
            if(!mDiZhiBeen.isEmpty()){
                mDiZhiBeen.clear();
            }
            mDiZhiBeen.addAll(poiList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SelcetFragment.
     */
    public static SelcetFragment newInstance(String param1, String param2) {
        SelcetFragment fragment = new SelcetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets no arguments, so getArguments() returns null in onCreate and both params stay null.
     */
    public static SelcetFragment newInstance(){
        return new SelcetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mInflate = inflater.inflate(R.layout.fragment_selcet, container, false);
        initView();
        // Created here rather than in onCreate, so each recreated view starts with an empty list
        // bound to a fresh adapter.
        mDiZhiBeen = new ArrayList<>();
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new SelcetAdapter(getContext(), mDiZhiBeen);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(layout);
        return mInflate;
    }

    private void initView() {
        mListView = (RecyclerView) mInflate.findViewById(R.id.list);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns null until onCreateView has run.
     */
    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
