/*
 * Shows developer contact text. When the activity is created, it reads the values stored under
 * "developer_name" and "developer_address" from ConfigStore and writes them into the two text
 * views, and it puts a home button in the title's right menu.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.config.ConfigStore;

public class DeveloperFragment extends BaseFragment{
  public TextView messageView;
  public TextView addressView;
  
  @Override
  public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    return inflater.inflate(R.layout.fragment_developer, container, false);
  }
  
  @Override
  public String getFragmentTitle(){
    return getString(R.string.developer_info);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);
    initViews();
  }
  
  public final void initViews(){
    // Replaces the title bar's right-hand menu with a single home button.
    resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
    messageView = (TextView) mContentView.findViewById(R.id.tv_message);
    addressView = (TextView) mContentView.findViewById(R.id.tv_address);
    ConfigStore store = ConfigStore.getInstance(mContext);
    try{
      String strMessage = store.getValue("developer_name");
      String strAddress = store.getValue("developer_address");
      // An empty or null value leaves the text view with its layout text.
      if(!TextUtils.isEmpty(strMessage)){
        messageView.setText(strMessage);
      }
      if(!TextUtils.isEmpty(strAddress)){
        addressView.setText(strAddress);
      }
      
    }catch (RequestException e){
      // If reading a value throws RequestException, neither view is updated in this call; the
      // trace is printed and the screen still shows.
      e.printStackTrace();
    }
    
  }
  
}
