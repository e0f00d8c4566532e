package com.renvenix.x431pro.activity.diagnose;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;

import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.can.host.EcuListCallback;
import app.can.host.KeyHandler;
import app.config.ExitDialog;
import app.car.model.VinInputHelper;
import app.diag.dms.model.ErpRegisterTask;
import app.diag.readiness.SoftPackagePurchaser;
import app.diag.readiness.SoftwarePurchaseHelper;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.home.HomePresenter;
import app.ui.dialog2.IconViewState;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.mycar.action.MyCarAction;
import app.net.SoftPackageConfig;
import app.zenlano.BasePagerAdapter;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.PromptDialog;
import app.util4.EventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    /**
     * Fields without an initializer start as null, false or 0 until the fragment assigns them, so
     * reading them before that yields those defaults.
     */
    public IconButton btnSlotA;
    public MenuGridAdapter firstMenuAdapter;
    public IconButton btnSlotB;
    public MenuGridAdapter secondMenuAdapter;
    public MenuGridAdapter thirdMenuAdapter;
    public MenuGridAdapter fourthMenuAdapter;
    public MenuGridAdapter fifthMenuAdapter;
    public MenuGridAdapter sixthMenuAdapter;
    public MenuGridAdapter seventhMenuAdapter;
    /**
     * Keyed by int, so a callback stored under an existing key replaces the earlier one.
     */
    public SparseArray<EcuListCallback> ecuListCallbacks;
    public MenuGridAdapter eighthMenuAdapter;
    public MenuGridAdapter ninthMenuAdapter;
    public SoftwarePurchaseHelper purchaseHelper;
    public MenuGridAdapter tenthMenuAdapter;
    public MenuGridAdapter eleventhMenuAdapter;
    public GridView firstGridView;
    public MenuGridAdapter twelfthMenuAdapter;
    public GridView secondGridView;
    public GridView thirdGridView;
    public MenuGridAdapter thirteenthMenuAdapter;
    public GridView fourthGridView;
    public GridView fifthGridView;
    public MenuGridAdapter fourteenthMenuAdapter;
    public GridView sixthGridView;
    public GridView seventhGridView;
    public MenuGridAdapter fifteenthMenuAdapter;
    public GridView eighthGridView;
    public GridView ninthGridView;
    public MenuGridAdapter sixteenthMenuAdapter;
    public GridView tenthGridView;
    public GridView eleventhGridView;
    public MenuGridAdapter seventeenthMenuAdapter;
    public View firstView;
    public GridView twelfthGridView;
    public MenuGridAdapter eighteenthMenuAdapter;
    public View secondView;
    public GridView thirteenthGridView;
    public MenuGridAdapter nineteenthMenuAdapter;
    public View thirdView;
    public GridView fourteenthGridView;
    public MenuGridAdapter twentiethMenuAdapter;
    public View fourthView;
    public GridView fifteenthGridView;
    public CarIconAdapter2 carIconAdapter;
    public View fifthView;
    public GridView sixteenthGridView;
    public CarIconAdapter2 secondCarIconAdapter;
    public MyCarAction diagnoseRepository;
    public GridView seventeenthGridView;
    public RelativeLayout firstRelativeLayout;
    public LoadingDialog3 progressDialog;
    public GridView eighteenthGridView;
    public RelativeLayout secondRelativeLayout;
    public LoadingDialog3 loadingDialog;
    public GridView nineteenthGridView;
    public RelativeLayout thirdRelativeLayout;
    public boolean firstFlag;
    public GridView twentiethGridView;
    public RelativeLayout fourthRelativeLayout;
    public boolean secondFlag;
    public GridView twentyFirstGridView;
    public LinearLayout firstLinearLayout;
    public GridView twentySecondGridView;
    public LinearLayout secondLinearLayout;
    public SoftPackagePurchaser packagePurchaser;
    public GridView twentyThirdGridView;
    public LinearLayout thirdLinearLayout;
    public IconViewState iconViewState;
    public GridView twentyFourthGridView;
    public TextView firstTextView;
    public LinearLayout fourthLinearLayout;
    public View sixthView;
    public TextView secondTextView;
    public MyViewPager viewPager;
    public boolean thirdFlag;
    public View seventhView;
    public TextView thirdTextView;
    public MyViewPager secondViewPager;
    public HomePresenter homePresenter;
    public View eighthView;
    public List<CarModel> bmsCarList;
    public String serialNo;
    public AdapterView<?> currentAdapterView;
    public View ninthView;
    public View tenthView;
    public int menuIndex;
    public View eleventhView;
    public String currentSoftName;
    public Handler handler;
    public View twelfthView;
    public String lastSoftKey;
    public boolean fourthFlag;
    public View thirteenthView;
    public boolean fifthFlag;
    public MessageDialog messageDialog;
    public VinInputHelper vinInputHelper;
    public BasePagerAdapter pagerAdapter;
    public ClearEditText searchEditText;
    public SoftPackageConfig softPackageConfig;
    public boolean sixthFlag;
    public AreaConstants areaConstants;
    public RelativeLayout fifthRelativeLayout;
    public ErpRegisterTask erpRegisterTask;
    public MessageDialog activeDialog;
    public boolean seventhFlag;
    public boolean eighthFlag;
    public MenuGridAdapter twentyFirstMenuAdapter;
    public PromptDialog promptDialog;
    public ExitDialog exitDialog = null;
    /**
     * Starts at -1 rather than 0, so it matches no adapter position, which are never negative,
     * until a selection is stored.
     */
    public int selectedIndex = -1;
    /**
     * Starts as an empty string rather than null, so string calls on it need no null check before
     * the first search.
     */
    public String searchText = "";
    /**
     * Starts false, so no filter run is owed when the fragment is created; searchRunnable sets it
     * back to false after each run.
     */
    public boolean searchPending = false;
    public boolean ninthFlag = false;
    public boolean tenthFlag = false;
    public boolean eleventhFlag = false;
    public boolean twelfthFlag = false;
    public boolean thirteenthFlag = false;
    public CallbackRegistry activityCallback = null;
    public boolean fourteenthFlag = false;
    public int currentIndex = 0;
    public boolean fifteenthFlag = false;
    public long lastClickTime = 0L;
    // Filters with the current text of the search box, then clears the pending flag.
    public Runnable searchRunnable = new Runnable() {
        // As an anonymous inner class this holds a reference to the fragment, so a pending post
        // keeps the fragment reachable until it runs or is removed.
        @Override
        public void run() {
            // Runs whenever the runnable is posted, so searchEditText must already be assigned by
            // then or this line throws a NullPointerException.
            filterCars(searchEditText.getText().toString(), true);
            // The flag is cleared only after filtering returns, so if filterCars throws,
            // searchPending stays true.
            searchPending = false;
        }
    };
    /**
     * Created with the fragment, so it is never null at construction; a repeated key replaces the
     * earlier CarModel, and HashMap accepts one null key.
     */
    public Map<String, CarModel> itemMap = new HashMap<>();
    public boolean sixteenthFlag = false;
}
