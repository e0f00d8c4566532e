/*
 * Shows a full-width dialog anchored at the bottom of the screen with three buttons, reported to
 * an OnFileSelectListener as 0 for camera, 1 for file and 2 for cancel. The layout is set in the
 * constructor, so createCustomView supplies no view. Clicks made before a listener is set are
 * ignored, and no click handler here dismisses the dialog.
 */
package app.dalverix.report;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.BaseDialog;

public class FileSelectDialog extends BaseDialog{
	public Button openCameraButton;
	public Button openFileButton;
	public Button cancelButton;
	
	public OnFileSelectListener listener;
	
	public FileSelectDialog(Context cxt){
		super(cxt);
		setContentView(R.layout.layout_chery_file_select);
		// Transparent window and decor backgrounds let the layout's own background show through.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));	
		getWindow().getDecorView().setBackgroundColor(0);

		
		// 宽度铺满，显示在底部
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Full width combined with bottom gravity pins the dialog along the screen's lower edge.
		layout.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		
		layout.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(layout);
		
		// Back presses do not close it, so the user must choose one of the three buttons,
		// including cancel (2).
		setCancelable(false);
		
		openCameraButton = (Button)findViewById(R.id.bt_open_camera);
		openFileButton = (Button) findViewById(R.id.bt_open_file);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		
		openCameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSelect(0);
				}
			}
		});
		
		openFileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSelect(1);
				}
			}
		});
		

		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSelect(2);
				}
			}
		});
		
	}
	
	/**
	 * 设置选择回调
	 * @param listener
	 */
	public void setListener(OnFileSelectListener listener) {
		this.listener = listener;
	}



	@Override
	public View createCustomView() {
		return null;
	}
	
	public interface OnFileSelectListener{
		
		/**选择
		 * @param res  0 打开相机 1 选择文件 2 取消
		 */
		public void onSelect(int res);
		
	}
}
