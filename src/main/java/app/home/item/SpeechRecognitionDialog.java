/*
 * Shows a non-cancelable voice-input panel with the recognized text, a guide text chosen by the
 * speech mode, and a volume line driven by setVoiceVolume. Construction inflates and binds the
 * views, can fix the height of the voice area, and registers speechListener with SpeechManager.
 * Every dismiss, from code or from the close button, restarts WakeupManager. The close button also
 * marks the dialog as closed by the user and stops speech synthesis and recognition. show clears
 * that mark, so isClosedByUser reports only on the latest showing.
 */
package app.home.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.voiceline.VoiceLineView;

import app.speech.SpeechDataListener;
import app.speech.SpeechManager;
import app.speech2.SpeechRecognizeManager;
import app.speech2.SpeechSynthesizeManager;
import app.speech2.WakeupManager;

public class SpeechRecognitionDialog extends Dialog implements View.OnClickListener
{

	public VoiceLineView voiceLine;
	public TextView contentText;
	public TextView caseText;
	public ImageButton closeButton;
	public boolean listening = false;
	public boolean closedByUser = false;

	public Context context;
	/**
	 * Returns true only when dataSource is 6; body is not used.
	 */
	public SpeechDataListener speechListener = new SpeechDataListener()
	{
		@Override
		public boolean onSpeechDataSuccess(int dataSource, Object body)
		{
			return dataSource == 6;
		}
	};

	public SpeechRecognitionDialog(Context context, int height)
	{
		super(context, R.style.DialogStyle);
		View contentView = createContentView(context);
		// Any other height gives voice_area full width, that many pixels of height and vertical
		// centring, e.g. 400 yields MATCH_PARENT by 400; WRAP_CONTENT keeps the XML layout.
		if (height != RelativeLayout.LayoutParams.WRAP_CONTENT)
		{
			RelativeLayout voiceArea = (RelativeLayout) contentView.findViewById(R.id.voice_area);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			voiceArea.setLayoutParams(params);
		}
		setContentView(contentView);
		SpeechManager.getInstance().addListener(speechListener);
	}

	public final View createContentView(Context context)
	{
		// Stored here because show later reads the guide strings from it.
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.speech_recognition_dialog, null);
		bindViews(contentView);
		// Must come before setContentView, which the constructor calls after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A system-alert window type does not depend on an activity's window token, so the dialog
        // can be shown from a non-activity context.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setCanceledOnTouchOutside(false);
		// With the line above, neither outside touches nor the back key close the dialog; only the
		// close button or code does.
		setCancelable(false);
		return contentView;
	}

	/**
	 * 设置显示音量
	 */
	public void setVoiceVolume(int volume)
	{
		// The volume is multiplied by 7 before it reaches the line view, e.g. 10 becomes 70.
		voiceLine.setVolume(volume * 7);
	}

	/**
	 * 绑定view
	 *
	 * @param contentView
	 */
	public final void bindViews(View contentView)
	{
		closeButton = (ImageButton) contentView.findViewById(R.id.voice_close_btn);
		closeButton.setOnClickListener(this);
		contentText = (TextView) contentView.findViewById(R.id.voice_content_text);
		caseText = (TextView) contentView.findViewById(R.id.xiaozheng_case);
		voiceLine = (VoiceLineView) contentView.findViewById(R.id.voicLine);
	}

	public void setCaseText(String text)
	{
		caseText.setText(text);
	}

	public void setListening(boolean listening){
		// Only stored for isListening; this class never sets it on its own.
		this.listening = listening;
	}

	public boolean isListening()
	{
		return listening;
	}

	public void setContentText(String text)
	{
		contentText.setText(text);
	}

	public void setVoiceLineVisible(boolean visible)
	{
		voiceLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否手动关闭的
	 *
	 * @return
	 */
	public boolean isClosedByUser()
	{
		return closedByUser;
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Runs after the dialog is gone, whichever path dismissed it.
		WakeupManager.getInstance().start();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.voice_close_btn)
		{
			closedByUser = true;
			// dismiss, and with it the wakeup restart, runs before synthesis and recognition are
			// stopped.
			dismiss();
            SpeechSynthesizeManager.getInstance().stop();
			SpeechRecognizeManager.getInstance().stopListening();
		}
	}

	@Override
	public void show()
	{
		super.show();
		// Cleared on each show so a close flag from an earlier showing does not carry over.
		closedByUser = false;
		setVoiceLineVisible(true);
        // Mode 2 picks speech_guide_diagnose and mode 1 picks speech_guide_home; any other mode
        // leaves the previous case text.
        if (SpeechManager.getInstance().getMode() == 2)
        {
            setCaseText(context.getString(R.string.speech_guide_diagnose));
        }
        else if (SpeechManager.getInstance().getMode() == 1)
        {
            setCaseText(context.getString(R.string.speech_guide_home));
        }

	}

}
