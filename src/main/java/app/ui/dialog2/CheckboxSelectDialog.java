/*
 * Shows a dialog holding three radio options and reports the chosen position, 0 to 2, to a
 * subclass when the confirm button is pressed. The RadioGroup listener keeps selectedIndex current
 * as the user checks options. The button added in onCreate reads that index, passes it to
 * onOptionConfirmed and then closes the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;

public abstract class CheckboxSelectDialog extends BaseDialog {

     /**
      * Starts at 0, so confirming without checking any option reports the first one.
      */
     public int selectedIndex;

     public RadioGroup optionGroup;
     public View contentView;

     public CheckboxSelectDialog(Context context){
          super(context);

          contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_checkbox_layout,null);
          optionGroup = (RadioGroup) contentView.findViewById(R.id.obd_communication);
          optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                         case R.id.obd_communication_1:
                              selectedIndex = 0;
                              break;
                         case R.id.obd_communication_2:
                              selectedIndex = 1;
                              break;
                         case R.id.obd_communication_3:
                              selectedIndex = 2;
                              break;
                         // A checked id other than the three known buttons leaves the previous
                         // index unchanged.
                         default:
                              break;
                    }
               }
          });
     }

     @Override
     public View createCustomView() {
          return contentView;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    onOptionConfirmed(selectedIndex);
                    dismiss();
               }
          });
     }

     /**
      * Called before dismiss with the last index set by the listener; subclasses act on the choice
      * here.
      */
     public abstract void onOptionConfirmed(int index);

}
