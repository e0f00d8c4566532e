/*
 * Shows one appraise record loaded by its id. onAttach reads the id from the fragment arguments.
 * onActivityCreated binds the views, builds the image options and an UpdateListener, shows a
 * loading dialog and starts request 40014. doInBackground queries that id and keeps the first
 * entry in appraise. onSuccess or onConfigurationChanged then post message 0 so uiHandler copies
 * appraise into the views. Touching the attitude, serve or skill text mirrors its label in
 * appraiseShow until the finger lifts.
 */
package com.renvenix.x431pro.activity.golo.function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util4.ImageUrlHelper;
import app.core.pro.logic.golo.action.UpdateListener;
import app.dtc.model.ItemEntry;
import app.dtc.model.ResultEnvelope;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak"})
public class AppraiseFragment extends BaseFragment implements View.OnTouchListener {
    public TextView appraiseContent;
    // Holds the whole data list from the response; only its first entry is ever shown.
    public List<ItemEntry> appraiseList = null;
    public TextView appraiseShow;
    // Stays null until doInBackground finds a non-empty list; each path that posts message 0
    // checks it first.
    public ItemEntry appraise = null;
    public ResultEnvelope appraiseResponse = null;
    public String appraiseId;
    public DisplayImageOptions displayOptions = null;
    public UpdateListener appraiseService = null;
    public RatingBar ratingBar;
    public TextView userName;
    public ImageView sexImage;
    public ImageView carIcon;
    public ImageView iconFace;
    public TextView signature;
    public TextView carNum;
    public TextView carName;
    public TextView carStyle;
    public TextView attitude;
    public TextView serve;
    public TextView skill;
    public TextView date;
    // Receives the avatar url built in uiHandler before that url is loaded into iconFace.
    public String pendingText = "";
    // Label arrays are filled by initViews; indexes 0 to 2 match levels "1" to "3", so
    // getLevelLabel needs initViews to have run.
    public String[] skillArray;
    public String[] serveArray;
    public String[] attitudeArray;
    // Fills the views from the loaded appraise
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only message 0 fills the views. It is posted only after appraise was checked to be
            // non-null, so the getters below assume a loaded entry.
            if (message.what != 0) {
                return;
            }
            AppraiseFragment.this.carNum.setText(AppraiseFragment.this.appraise.getCar_plate());
            AppraiseFragment.this.carName.setText(AppraiseFragment.this.appraise.getCar_name());
            AppraiseFragment.this.carStyle.setText(AppraiseFragment.this.appraise.getCar_series());
            AppraiseFragment.this.appraiseContent.setText(AppraiseFragment.this.appraise.getContent());
            AppraiseFragment.this.ratingBar.setProgress(AppraiseFragment.this.appraise.getTotal());
            AppraiseFragment.this.signature.setText(AppraiseFragment.this.appraise.getSignature());
            AppraiseFragment.this.userName.setText(AppraiseFragment.this.appraise.getNick_name());
            // The 1000L factor makes the product a long before scaling, e.g. 1700000000 becomes
            // 1700000000000.
            AppraiseFragment.this.date.setText(AppUtils.formatDate(AppraiseFragment.this.appraise.getCreated() * 1000L));
            ImageLoader.getInstance().displayImage(AppraiseFragment.this.appraise.getCar_logo(), AppraiseFragment.this.carIcon, AppraiseFragment.this.displayOptions);
            String sex = AppraiseFragment.this.appraise.getSex();
            AppraiseFragment.this.attitude.setText(AppraiseFragment.this.getLevelLabel(1, AppraiseFragment.this.appraise.getAttitude()));
            AppraiseFragment.this.serve.setText(AppraiseFragment.this.getLevelLabel(2, AppraiseFragment.this.appraise.getServe()));
            AppraiseFragment.this.skill.setText(AppraiseFragment.this.getLevelLabel(3, AppraiseFragment.this.appraise.getSkill()));
            // "1" selects the boy icon; any other value selects the girl icon.
            AppraiseFragment.this.sexImage.setImageResource(sex.equals("1") ? R.drawable.sex_boy_unchecked : R.drawable.sex_girl_unchecked);
            // The country compare ignores case, so "cn" also selects region "1".
            String country = PreferenceStore.getInstance(AppraiseFragment.this.mContext).getString("current_country");
            // Region "1" for China, "2" elsewhere
            AppraiseFragment.this.pendingText = ImageUrlHelper.buildAvatarUrl(AppraiseFragment.this.appraise.getUser_id(), null, !country.equalsIgnoreCase("CN") ? "2" : "1");
            ImageLoader.getInstance().displayImage(AppraiseFragment.this.pendingText, AppraiseFragment.this.iconFace, AppraiseFragment.this.displayOptions);
        }
    };

    // Maps a level "1".."3" to its label; type 1 attitude, 2 serve, 3 skill
    public final String getLevelLabel(int type, String level) {
        String[] labels;
        // A type other than 1, 2 or 3 also falls back to attitudeArray.
        if (type != 1) {
            if (type == 2) {
                labels = this.serveArray;
            } else if (type != 3) {
                labels = this.attitudeArray;
            } else {
                labels = this.skillArray;
            }
        } else {
            labels = this.attitudeArray;
        }
        // For example, type 2 with level "2" gives serveArray[1]; an unknown level such as "5"
        // gives the third label.
        return level.equals("1") ? labels[0] : level.equals("2") ? labels[1] : level.equals("3") ? labels[2] : labels[2];
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Only request code 40014 is handled here; any other code returns null.
        if (requestCode != 40014) {
            return null;
        }
        this.appraiseResponse = this.appraiseService.queryAppraise(this.appraiseId);
        ResultEnvelope resultEnvelope = this.appraiseResponse;
        // On a null response appraise keeps its old value, so onSuccess posts nothing for a first
        // load.
        if (resultEnvelope == null) {
            ToastUtils.show(getActivity(), R.string.tip_fail_to_getappraise);
            return null;
        }
        // The response data is taken as an ArrayList of entries.
        this.appraiseList = (List) ((ArrayList) resultEnvelope.getResponse().getData());
        List<ItemEntry> list = this.appraiseList;
        if (list != null && list.size() > 0) {
            this.appraise = this.appraiseList.get(0);
        } else {
            ToastUtils.show(getActivity(), R.string.tip_fail_to_getappraise);
        }
        return null;
    }

    public final void initViews() {
        setTitle(R.string.title_appraise);
        // Views are looked up in the activity's hierarchy, not the fragment root, so the layout
        // must already be attached. This is why the method is called from onActivityCreated and
        // onConfigurationChanged.
        this.ratingBar = (RatingBar) getActivity().findViewById(R.id.ratingBar_gobal);
        this.ratingBar.setProgress(0);
        // uiHandler later sets the progress straight from getTotal on this 0 to 5 scale.
        this.ratingBar.setMax(5);
        this.iconFace = (ImageView) getActivity().findViewById(R.id.icon_face);
        this.userName = (TextView) getActivity().findViewById(R.id.tv_name);
        this.sexImage = (ImageView) getActivity().findViewById(R.id.img_sex);
        this.carIcon = (ImageView) getActivity().findViewById(R.id.car_icon);
        this.signature = (TextView) getActivity().findViewById(R.id.tv_signature);
        this.carNum = (TextView) getActivity().findViewById(R.id.tv_carnum);
        this.carName = (TextView) getActivity().findViewById(R.id.tv_carname);
        this.carStyle = (TextView) getActivity().findViewById(R.id.tv_carstyle);
        this.date = (TextView) getActivity().findViewById(R.id.tv_date);
        this.appraiseContent = (TextView) getActivity().findViewById(R.id.tv_appraise_content);
        this.attitude = (TextView) getActivity().findViewById(R.id.tv_attitude);
        this.serve = (TextView) getActivity().findViewById(R.id.tv_serve);
        this.skill = (TextView) getActivity().findViewById(R.id.tv_skill);
        this.appraiseShow = (TextView) getActivity().findViewById(R.id.appraise_show);
        // These listeners drive the press-to-preview behaviour in onTouch.
        this.attitude.setOnTouchListener(this);
        this.serve.setOnTouchListener(this);
        this.skill.setOnTouchListener(this);
        // Loaded on every initViews call, so after a configuration change the labels come from the
        // current resources.
        this.attitudeArray = this.mContext.getResources().getStringArray(R.array.appraise_attitude_array);
        this.serveArray = this.mContext.getResources().getStringArray(R.array.appraise_serve_array);
        this.skillArray = this.mContext.getResources().getStringArray(R.array.appraise_skill_array);
        // Lets long appraise text scroll inside its own TextView.
        this.appraiseContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(R.drawable.ic_golo_logo_default);
        displayOptionsBuilder.showImageForEmptyUri(R.drawable.ic_golo_logo_default);
        displayOptionsBuilder.showImageOnFail(R.drawable.ic_golo_logo_default);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptionsBuilder.considerExifParams(true);
        // A radius of 0 draws no visible rounding.
        displayOptionsBuilder.displayer(new RoundedBitmapDisplayer(0));
        this.displayOptions = displayOptionsBuilder.build();
        this.appraiseService = new UpdateListener(getActivity());
        // Shown before the request starts; onSuccess and onFailure dismiss it for code 40014.
        LoadingDialog2.showSilently(this.mContext);
        request(40014);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here, before onActivityCreated starts the request that uses this id.
        this.appraiseId = getBundle().getString("id");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebinds the views and label arrays; if data is already loaded, it posts again so the new
        // views are refilled.
        initViews();
        if (this.appraise != null) {
            this.uiHandler.obtainMessage(0).sendToTarget();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.golo_appraise_fragment, viewGroup, false);
    }

    @Override
    public void onFailure(int requestCode, int resultCode, Object result) {
        if (requestCode != 40014) {
            super.onFailure(requestCode, resultCode, result);
        } else {
            // Closes the dialog opened in onActivityCreated and reports the failure.
            LoadingDialog2.dismissAll(getActivity());
            ToastUtils.show(getActivity(), R.string.tip_fail_to_getappraise);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode != 40014) {
            super.onSuccess(requestCode, result);
            return;
        }
        LoadingDialog2.dismissAll(getActivity());
        // With no loaded entry the dialog just closes; doInBackground has already shown the
        // failure toast.
        if (this.appraise != null) {
            this.uiHandler.obtainMessage(0).sendToTarget();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP: lifting the finger hides the preview.
        if (motionEvent.getAction() == 1) {
            this.appraiseShow.setVisibility(View.INVISIBLE);
            return true;
        }
        int id = view.getId();
        // Maps the touched view's id to its field; an unknown view returns false so the event is
        // not consumed.
        TextView textView = id != R.id.tv_attitude ? id != R.id.tv_serve ? id != R.id.tv_skill ? null : this.skill : this.serve : this.attitude;
        if (textView == null) {
            return false;
        }
        CharSequence charSequence = textView.getText();
        this.appraiseShow.setText(charSequence);
        this.appraiseShow.setVisibility(View.VISIBLE);
        // Returning true keeps the gesture coming to this listener, so the later ACTION_UP arrives
        // to hide the preview.
        return true;
    }
}
