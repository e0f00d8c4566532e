/*
 * Lets the user type a problem description and send it as a help request, together with a serial
 * number taken from the fragment's bundle. onActivityCreated binds the input and the confirm
 * button and reads the serial, and this must happen before any click because the background call
 * reads both. A click shows a loading dialog and starts request 3068, and doInBackground sends the
 * mail off the UI thread. onSuccess or onFailure then dismisses the dialog and either toasts
 * success and leaves the screen, or maps the response code to an error message.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.shared.framework.ui.ToastHelper;
import app.shared.pro.feature.help.request.HelpRequestAction;
import app.shared.pro.feature.response.CodeResponse;
import app.ui.dialog2.LoadingDialog;

public class SOSFragment extends BaseFragment implements View.OnClickListener {
   public EditText problemInput;
   public String serialNo;
   public TextView confirmButton;

   /**
    * Registering this fragment as the click listener routes the confirm tap to onClick.
    */
   public final void bindViews() {
      this.problemInput = (EditText)this.mContentView.findViewById(R.id.et_user_problem);
      this.confirmButton = (TextView)this.mContentView.findViewById(R.id.tv_confirm);
      this.confirmButton.setOnClickListener(this);
   }

   @Override
   public void onFailure(int requestCode, int state, Object result) {
      // A result that arrives after the fragment is detached is ignored, and the superclass
      // handler is skipped as well.
      if(!this.isAdded()) {
         return;
      }

      LoadingDialog.dismiss(this.mContext);
      super.onFailure(requestCode, state, result);
   }

   /**
    * A null response and any code not listed both fall back to the generic failure message. For
    * example, code 402 shows the invalid-serial message.
    */
   public final void showSubmitError(CodeResponse response) {
      int messageId;
      if(response == null) {
         messageId = R.string.get_identify_code_fail_prompt_110003;
      } else {
         switch(response.getCode()) {
         case 1:
            messageId = R.string.feedback_error_tips_658;
            break;
         case 405:
            messageId = R.string.connector_product_notexists;
            break;
         case 656:
            messageId = R.string.mine_pin_card_status_0;
            break;
         case 657:
            messageId = R.string.get_sub_company_failure;
            break;
         case 663:
            messageId = R.string.get_email_address_failure;
            break;
         case 400:
            messageId = R.string.send_email_faulure;
            break;
         case 402:
            messageId = R.string.serial_invalid;
            break;
         case 653:
            messageId = R.string.cy_error_code_tips_662;
            break;
         default:
            messageId = R.string.get_identify_code_fail_prompt_110003;
         }
      }

      ToastHelper.show(this.mContext, messageId);
   }

   public final void readSerialNo() {
      // The bundle from getBundle takes priority, and the fragment arguments are read only when it
      // is null. The serial is expected under the key serialNo.
      Bundle bundle = this.getBundle();
      if(bundle == null) {
         bundle = this.getArguments();
      }

      this.serialNo = bundle.getString("serialNo");
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      this.bindViews();
      this.readSerialNo();
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.tv_confirm:
         // Only the confirm button starts the request, and the loading dialog stays up until
         // onSuccess or onFailure dismisses it.
         LoadingDialog.show(this.mContext);
         this.request(3068);
      default:
      }
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
   }

   @Override
   public View onCreateFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_sos, group, false);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.setTitle(R.string.instant_help);
   }

   @Override
   public void onSuccess(int requestCode, Object result) {
      if(!this.isAdded()) {
         return;
      }

      LoadingDialog.dismiss(this.mContext);
      // Results for other request codes skip this handling and go straight to the superclass.
      if(requestCode == 3068) {
         CodeResponse response;
         if(result != null) {
            response = (CodeResponse)result;
         } else {
            response = null;
         }

         // Success is judged by isSuccess on the response code. On success the screen is popped
         // off the back stack, otherwise the code is mapped to an error toast.
         if(result != null && response != null && this.isSuccess(response.getCode())) {
            ToastHelper.show(this.mContext, R.string.send_sucess);
            this.popBackStack();
         } else {
            this.showSubmitError(response);
         }
      }

      super.onSuccess(requestCode, result);
   }

   @Override
   public Object doInBackground(int requestCode) throws RequestException {
      // For request 3068, the serial and the input text are read at send time, so edits made
      // before the tap are included. Other codes are delegated to the superclass.
      return requestCode == 3068?(new HelpRequestAction(this.mContext)).sendSerialMail(this.serialNo, this.problemInput.getText().toString()):super.doInBackground(requestCode);
   }
}
