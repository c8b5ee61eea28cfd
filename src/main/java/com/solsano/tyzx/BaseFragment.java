/*
 * Base fragment that builds a loading dialog, fetches the application singleton and creates a Gson
 * instance when it is created. It offers the same token request helper as the base activities.
 * onCreateView builds a new dialog and fetches the singleton again before falling back to the
 * default view creation.
 */
package com.solsano.tyzx;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

public class BaseFragment extends Fragment {

 public MyDialog dialog;
 AppcationHome Myapp;
 public Gson gson;

 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
  // getActivity() is already set here, because a fragment is attached before its onCreate runs.
  dialog = DialogUtils.GetDialog(getActivity());
  Myapp = AppcationHome.getInstance();
  gson = new Gson();
  super.onCreate(savedInstanceState);

 }

 @Override
 public void onActivityCreated(@Nullable Bundle savedInstanceState) {
  super.onActivityCreated(savedInstanceState);
 }

 @Nullable
 @Override
 public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
  dialog = DialogUtils.GetDialog(getActivity());
  Myapp = AppcationHome.getInstance();
  // The base Fragment's default view is null, so subclasses must inflate their own layout.
  return super.onCreateView(inflater, container, savedInstanceState);

 }

 //获取SaveToken令牌
 public void getSave_Token(Handler handler) {
  // Passes the stored member_id, or an empty string when none is stored, along with the given
  // handler and -10000.
  Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
 }

}
