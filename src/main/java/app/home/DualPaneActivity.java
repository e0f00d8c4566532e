/*
 * Hosts a two-pane screen: a head pane and a right content pane whose visibility follows
 * orientation, the window share from getWindowPercent and static and intent flags. Every
 * visibility change goes through setPanelVisibility, which records layoutMode, toggles both panes
 * and then calls updateTitleBar to re-derive the title text, the right title bar and the item
 * selected on the shell controller from whichever fragments are showing. Lifecycle, back-key and
 * configuration callbacks decide which of the three layouts to apply, and showFragment swaps the
 * content fragment after clearing the back stack. Result and key-handler callbacks registered by
 * fragments are held in fields and invoked from here.
 */
package app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.adas.shell.ShellControllerHolder;
import app.config.BaseSingleton;
import app.config.DeviceModelUtils;
import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;

public abstract class DualPaneActivity extends BaseActivity
    implements CallbackRegistry, FragmentCallback
{

    /**
     * Container of the head pane; it and rightLayout stay null until initViews runs, which is why
     * the visibility setters and onFragmentResumed check for null.
     */
    public View headLayout;
    public View rightLayout;
    public TextView titleView;
    public ViewGroup rightTitleBar;
    /**
     * True until the first layout decision has been made; refreshLayoutState and onResume clear it
     * once the head-only layout is chosen, so the narrow-window head-only start happens once.
     */
    public boolean firstLayout;
    /**
     * Static, so one value is shared by every instance; while set, onResume and refreshLayoutState
     * keep the right pane alone instead of choosing a layout.
     */
    public static boolean suppressAutoLayout = false;
    public FragmentCallback.KeyHandler navigationCallback = null;
    public ActivityResultHandler resultListener = null;
    public ImageView backButton;
    /**
     * Last layout chosen by setPanelVisibility: 3 both panes, 1 head only, 2 right only. Hiding
     * both leaves the old value, and onResume reads 2 to keep the right-only layout.
     */
    public int layoutMode;


    public DualPaneActivity()
    {
        new Configuration();
        firstLayout = true;
    }

    public ActivityResultHandler getResultListener()
    {
        return resultListener;
    }

    /**
     * Text that onKeyDown and onResume put in the title whenever they fall back to the head-only
     * layout.
     */
    abstract public String getDefaultFragmentName();

    public FragmentCallback.KeyHandler getNavigationCallback()
    {
        return navigationCallback;
    }

    /**
     * Looks views up in contentView, so it must run after setContentView, as onCreate does. Both
     * panes start visible, and the resulting setPanelVisibility call refreshes the titles at once.
     */
    public final void initViews()
    {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        rightTitleBar = (ViewGroup) contentView.findViewById(R.id.right_fragment_title);
        headLayout = findViewById(R.id.layout_fragment_head);
        rightLayout = findViewById(R.id.layout_fragment_right);
        setPanelVisibility(true, true);
    }

    /**
     * With the head visible, the head fragment's non-empty title goes to the title view. If the
     * right pane is also visible and holds a BaseFragment, its title drives the right title bar
     * and its getSelectItem value picks the shell item; this path returns early so the bar stays
     * as set. Every other path ends by hiding the right title bar. With the head hidden, the
     * content fragment's title becomes the main title.
     */
    public void updateTitleBar()
    {
        if (headLayout.getVisibility() == View.VISIBLE) {
            Fragment headFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_head);
            if (headFragment != null && headFragment instanceof BaseFragment) {
                BaseFragment headBaseFragment = (BaseFragment) headFragment;
                String title = headBaseFragment.getFragmentTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }

            if (rightLayout.getVisibility() == View.VISIBLE) {
                Fragment contertFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
                if (contertFragment != null && contertFragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) contertFragment;
                    int shellLabel = baseFragment.getSelectItem();
                    String title = baseFragment.getFragmentTitle();
                    if (!TextUtils.isEmpty(title)) {
                        // When neither device check holds, a non-empty title leaves the right
                        // title bar as it was.
                        if(DeviceModelUtils.isRightTitleAlwaysShown(context))
                        {
                            rightTitleBar.setVisibility(View.VISIBLE);
                            titleView.setText(title);
                        }else {
                            if (AppUtils.isRightTitleDeferred(context)) {//在初始状态就左右显示时，不显示右侧布局的title文字。只有在点钻进去后显示文字。
                                // The bar stays hidden while the root content fragment is shown
                                // and appears once a fragment has been pushed on the back stack.
                                if (getFragmentManager().getBackStackEntryCount() <= 0) {
                                    rightTitleBar.setVisibility(View.GONE);
                                } else {
                                    rightTitleBar.setVisibility(View.VISIBLE);
                                    titleView.setText(title);
                                }
                            }
                        }
                    } else {
                        rightTitleBar.setVisibility(View.GONE);
                    }
                    BaseSingleton shellController = ShellControllerHolder.getInstance();
                    // A positive item selects it on the shell controller; zero or less clears the
                    // selection. For example, getSelectItem returning 4 calls selectItem(4).
                    if(shellLabel > 0){
                        shellController.selectItem(shellLabel);
                    }else{
                        shellController.clearSelection();
                    }
                    return;
                } else {
                    BaseSingleton shellController = ShellControllerHolder.getInstance();
                    shellController.clearSelection();
                }
            } else {
                BaseSingleton shellController = ShellControllerHolder.getInstance();
                // Head visible but right pane hidden: item 0 is selected on the shell controller
                // and the right title bar is hidden below.
                shellController.selectItem(0);
            }
        } else {
            Fragment contertFragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (contertFragment != null && contertFragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) contertFragment;
                String title = baseFragment.getFragmentTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);

                }
            }
        }
        rightTitleBar.setVisibility(View.GONE);
    }

    /** A pane's fragment resumed: the titles follow the fragments now shown. */
    public void onFragmentResumed()
    {
        if (headLayout != null && rightLayout != null) {
            updateTitleBar();
        }
    }

    /**
     * The first call with a window share under 50 shows the head alone. Every later call shows the
     * right pane alone in portrait, while suppressAutoLayout is set, or under 50, and both panes
     * otherwise. For example, a landscape window at 60 gets both panes, and the same window at 40
     * after the first call gets the right pane only.
     */
    public void refreshLayoutState()
    {
        if (firstLayout && getWindowPercent() < 50) {
            setPanelVisibility(true, false);
            firstLayout = false;
            return;
        }
        if (!CommonUtils.isLandscape(context) || suppressAutoLayout || getWindowPercent() < 50) {
            setPanelVisibility(false, true);
            return;
        } else {
            setPanelVisibility(true, true);
            return;
        }
    }

    @Override
    public void setDelay(long delay)
    {

    }

    /**
     * bundle must not be null, since the title and select item are written into it before it
     * becomes the fragment's arguments. Popping inclusively with a null name empties the whole
     * back stack, so the new fragment becomes the root of the content pane.
     */
    public void showFragment(BaseFragment fragment, Bundle bundle, String titleName, int selectItem)
    {
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        bundle.putString("title", titleName);
        bundle.putInt("selectItem",selectItem);
        fragment.setArguments(bundle);
        fragment.setBundle(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager()
            .beginTransaction();
        fragmentTransaction.replace(R.id.layout_fragment_contanier, fragment,
            fragment.getClass().getName()).commitAllowingStateLoss();
        refreshLayoutState();
    }

    @Override
    public void setResultHandler(ActivityResultHandler resultHandler)
    {
        resultListener = resultHandler;
    }

    @Override
    public void setFragmentListener(FragmentCallback.KeyHandler callback)
    {
        navigationCallback = callback;
    }

    /**
     * Same effect as setFragmentListener: both store the handler returned by
     * getNavigationCallback.
     */
    @Override
    public void setKeyHandler(FragmentCallback.KeyHandler handler)
    {
        setFragmentListener(handler);
    }

    public void setPanelVisibility(boolean head, boolean right)
    {
        if (head && right)
            layoutMode = 3;
        else if (head)
            layoutMode = 1;
        else if (right)
            layoutMode = 2;
        setHeadVisible(head);
        setRightVisible(right);
        updateTitleBar();
    }

    /**
     * Both panes use a width of 0 and MATCH_PARENT (-1) height, so the given weights alone split
     * the space. For example, weights 1 and 2 give the head one third.
     */
    public void setFragmentWeights(int weight1, int weight2)
    {
        android.widget.LinearLayout.LayoutParams leftLayoutParams = new android.widget.LinearLayout.LayoutParams(
            0, -1, weight1);
        android.widget.LinearLayout.LayoutParams rightLayoutParams = new android.widget.LinearLayout.LayoutParams(
            0, -1, weight2);
        headLayout.setLayoutParams(leftLayoutParams);
        rightLayout.setLayoutParams(rightLayoutParams);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden pane gives up its space and the other pane fills
     * the row.
     */
    public final void setHeadVisible(boolean visible)
    {
        if (headLayout == null) {
            return;
        } else {
            headLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The registered handler sees the result before the base class does.
        if (resultListener != null)
            resultListener.onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        // A tap on the back icon or on the title pops one back-stack entry; with an empty stack it
        // does nothing.
        if (id == R.id.iv_back || id == R.id.tv_title) {
            if(getFragmentManager().getBackStackEntryCount() > 0)
                getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // refreshLayoutState already refreshes the titles. In landscape the shell selection is
        // then cleared, and the final updateTitleBar sets the selection again from the fragments
        // now shown, so a positive select item in a visible right pane is restored.
        refreshLayoutState();
        if(CommonUtils.isLandscape(context)){
            BaseSingleton shellController = ShellControllerHolder.getInstance();
            shellController.clearSelection();
        }
        updateTitleBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        PowerManager pm  = (PowerManager) this
            .getSystemService(Context.POWER_SERVICE);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back pops the content stack first. With nothing to pop and the head hidden, in portrait
        // or in a landscape window under 50, the head-only layout and the default title come back
        // and the key is consumed; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
            if (!CommonUtils.isLandscape(context) && headLayout != null && headLayout.getVisibility() == View.GONE) {
                setPanelVisibility(true, false);
                setTitleText(getDefaultFragmentName());
                return true;
            }
            if (CommonUtils.isLandscape(context) && getWindowPercent() < 50) {
                if(headLayout != null && headLayout.getVisibility() == View.GONE){
                    setPanelVisibility(true, false);
                    setTitleText(getDefaultFragmentName());
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A non-empty fragmentName extra opens that fragment through the three-argument
        // showFragment, and the layout is chosen again afterwards.
        if (!StringUtils2.isEmpty(intent.getStringExtra("fragmentName"))) {
            showFragment(intent.getStringExtra("fragmentName"), null, false);
            refreshLayoutState();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the soft keyboard of the focused view so it does not stay up while the activity is
        // paused.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The order of checks sets priority: the static suppress flag, then a wide landscape
        // window (both panes), then any reason to keep the content pane alone (a non-empty back
        // stack, a showRight intent extra, or a right-only layout from before), and the head-only
        // layout last.
        if (suppressAutoLayout)
        {
            setPanelVisibility(false, true);
            return;
        }

        if (CommonUtils.isLandscape(context) && getWindowPercent() >= 50) {

            setPanelVisibility(true, true);
        } else if (getFragmentManager().getBackStackEntryCount() > 0
            || (getIntent() != null && getIntent().getBooleanExtra("showRight", false))
            || layoutMode == 2) {
            setPanelVisibility(false, true);
        } else {

            setPanelVisibility(true, false);
            firstLayout = false;
            setTitleText(getDefaultFragmentName());
        }
    }

    /**
     * Null-safe like setHeadVisible; GONE frees the right pane's space.
     */
    public final void setRightVisible(boolean visible)
    {
        if (rightLayout == null) {
            return;
        } else {
            rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }
}
