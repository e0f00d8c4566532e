/*
 * Shows a two-tab pager for the buyer's receiving addresses and invoice details, fetching each
 * tab's data from InvoiceAddressApi whenever that tab is selected. Each network call shows a
 * loading dialog, dismisses it in both callbacks, and shows a toast with the message on failure.
 * The invoice form can carry a business-license image, chosen through a camera-or-gallery dialog;
 * the result comes back through onActivityResult or onActivityResult2, is uploaded, and the
 * returned string is kept in the image view's tag for submission. onResume saves the window's
 * soft-input mode and switches it to resize, and onPause restores the saved mode.
 */
package com.renvenix.x431pro.module.buyerInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.adas.shell.ShellControllerHolder;
import diag.report.adapter2.ViewPagerAdapter;
import app.config.FragmentCallback;
import address.dialog.AddressDialog;
import address.dialog.InvoiceAddressApi;
import address.dialog.InvoiceAddressApi.Callback;
import address.dialog.InvoiceInfo;
import address.dialog.ReceivingAddress;
import app.util5.PathUtils;
import app.core.pro.util.UriUtils;
import app.ui.dialog2.LoadingDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Page-change callbacks drive the data loading, the result-handler role lets the host activity
 * forward picker and camera results, and the key handler consumes no keys.
 */
public class BuyerInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultHandler, FragmentCallback.KeyHandler {
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public View invoiceView;
    public View specialLl;
    /**
     * Its tag holds the license string that is submitted; it is set from the fetched invoice or
     * from the upload result.
     */
    public ImageView iv_lisence;
    public EditText et_invoice_title, et_credit_code, et_bank, et_account, et_address, et_telephone;
    /**
     * Camera output target, assigned by takePhoto and read back when result code 0 arrives.
     */
    public File mPhoto;
    /**
     * takePhoto appends a millisecond timestamp and ".jpg" directly to this string, with no
     * separator added.
     */
    public String cachePath = PathUtils.joinPath(new String[]{PathUtils.getRootDir(), "uploadCache"});
    public RadioGroup rg;
    public BuyerAddressAdapter adapter;
    /**
     * Assigned in onResume and read in onPause, so onPause relies on onResume having run first.
     */
    public Window window;
    /**
     * Soft-input mode captured before this screen overrides it, restored in onPause.
     */
    public int flag;

    @Override
    public long getRequestId() {
        return 0;
    }

    /**
     * Runs when the address tab is selected, after a tapped address is saved, and after the
     * address dialog saves. A successful result replaces the whole adapter list.
     */
    public final void loadAddresses() {
        LoadingDialogUtil.showSilently(getActivity());
        InvoiceAddressApi.getAddressListByUser(getActivity(), new Callback<List<ReceivingAddress>>() {
            @Override
            public void onSuccess(List<ReceivingAddress> result) throws Exception {
                LoadingDialogUtil.dismissAll(getActivity());
                setAddresses(result);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogUtil.dismissAll(getActivity());
                ToastUtils.showMessage(getActivity(), msg);
            }
        });
    }

    /**
     * Runs each time the invoice tab is selected, so switching back to it refetches the data and
     * overwrites the fields with the server copy.
     */
    public final void loadInvoice() {
        LoadingDialogUtil.showSilently(getActivity());
        InvoiceAddressApi.getInvoiceByUser(getActivity(), new Callback<InvoiceInfo>() {
            @Override
            public void onSuccess(InvoiceInfo result) throws Exception {
                LoadingDialogUtil.dismissAll(getActivity());
                fillInvoiceInfo(result);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogUtil.dismissAll(getActivity());
                ToastUtils.showMessage(getActivity(), msg);
            }
        });
    }

    public final void setAddresses(List<ReceivingAddress> result) {
        // adapter is created in createAddressPage, which onActivityCreated calls before the first
        // load is triggered.
        adapter.updateAddresses(result);
    }

    /**
     * The form is made visible even when the result is null, so the user gets an empty form to
     * fill in.
     */
    public final void fillInvoiceInfo(InvoiceInfo result) {
        invoiceView.setVisibility(View.VISIBLE);
        if (result != null) {
            iv_lisence.setTag(result.getBusiness_license());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.getBusiness_license(), iv_lisence);
            // Only the string "1" selects the special type; any other value, including null,
            // selects normal, and calling equals on the literal keeps a null from throwing.
            boolean isSpecial = "1".equals(result.getInvoice_type());
            // Checking the button fires the listener set in createInvoicePage, which shows or
            // hides the special-only block.
            rg.check(isSpecial ? R.id.rb_special : R.id.rb_normal);

            et_invoice_title.setText(result.getInvoice_title());
            et_credit_code.setText(result.getTaxpayer_identity_number());
            // For the normal type these four fields are left untouched and keep any text they
            // already had.
            if (isSpecial) {
                et_telephone.setText(result.getRegistered_telephone());
                et_bank.setText(result.getBank_of_deposit());
                et_account.setText(result.getBank_account());
                et_address.setText(result.getRegistered_address());
            }
        }
    }

    /**
     * Builds the address tab: a list backed by BuyerAddressAdapter plus an add button. Both
     * actions end by reloading the list.
     */
    public final View createAddressPage() {
        View view = View.inflate(getActivity(), R.layout.buyer_address, null);
        adapter = new BuyerAddressAdapter(getActivity());

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row is sent back unchanged through saveAddressBean and the list is
                // reloaded on success.
                LoadingDialogUtil.showSilently(getActivity());
                InvoiceAddressApi.saveAddressBean(getActivity(), adapter.getItem(position),
                        new Callback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) throws Exception {
                                LoadingDialogUtil.dismissAll(getActivity());
                                loadAddresses();
                            }

                            @Override
                            public void onFailure(String msg) {
                                LoadingDialogUtil.dismissAll(getActivity());
                                ToastUtils.showMessage(getActivity(), msg);
                            }
                        });
            }
        });
        listView.setAdapter(adapter);

        view.findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no existing address, unlike the edit button in getView, which passes the
                // row's address.
                AddressDialog.show(getActivity(), null,
                        new AddressDialog.SaveListener() {
                            @Override
                            public void onSave() {
                                loadAddresses();
                            }
                        });
            }
        });
        return view;
    }

    public final View createInvoicePage() {
        invoiceView = View.inflate(getActivity(), R.layout.buyer_invoice, null);
        // Hidden until fillInvoiceInfo has data to show.
        invoiceView.setVisibility(View.GONE);

        iv_lisence = (ImageView) invoiceView.findViewById(R.id.iv_lisence);
        rg = (RadioGroup) invoiceView.findViewById(R.id.radioGroup);
        et_invoice_title = (EditText) invoiceView.findViewById(R.id.et_invoice_title);
        et_credit_code = (EditText) invoiceView.findViewById(R.id.et_credit_code);
        et_address = (EditText) invoiceView.findViewById(R.id.et_address);
        et_telephone = (EditText) invoiceView.findViewById(R.id.et_telephone);
        et_bank = (EditText) invoiceView.findViewById(R.id.et_bank);
        et_account = (EditText) invoiceView.findViewById(R.id.et_account);
        specialLl = invoiceView.findViewById(R.id.ll_special);

        iv_lisence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus can be null when nothing has focus; the exception is caught so
                // the photo choice still opens.
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showPhotoChoice();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_normal) {
                    specialLl.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_special) {
                    specialLl.setVisibility(View.VISIBLE);
                }
            }
        });

        invoiceView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtil.showSilently(getActivity());
                // All six text fields are read whatever type is chosen, so for the normal type the
                // hidden special fields are sent with whatever text they hold.
                final boolean isSpecial = rg.getCheckedRadioButtonId() == R.id.rb_special;
                String invoice_title = et_invoice_title.getText().toString();
                String taxpayer_identity_number = et_credit_code.getText().toString();
                String registered_address = et_address.getText().toString();
                String registered_telephone = et_telephone.getText().toString();
                String bank_of_deposit = et_bank.getText().toString();
                String bank_account = et_account.getText().toString();
                // With no fetched or uploaded license the tag is null and null is sent.
                String business_license = iv_lisence.getTag() == null ? null : iv_lisence.getTag().toString();

                InvoiceAddressApi.saveAddressWithSex(getActivity(), isSpecial,
                        invoice_title, taxpayer_identity_number,
                        registered_address, registered_telephone, bank_of_deposit, bank_account,
                        business_license, null,
                        new Callback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) throws Exception {
                                LoadingDialogUtil.dismissAll(getActivity());
                                ToastUtils.showMessage(getActivity(), R.string.change_face_success);
                            }

                            @Override
                            public void onFailure(String msg) {
                                LoadingDialogUtil.dismissAll(getActivity());
                                ToastUtils.showMessage(getActivity(), msg);
                            }
                        });
            }
        });

        return invoiceView;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_buyer_info,
                container, false);
        tabStrip = (PagerSlidingTabStrip) convertView.findViewById(R.id.tabs);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateTitle();

        // The home button is added only when another activity hosts this fragment.
        if (!(getActivity() instanceof BuyerInfoActivity)) {
            resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        }

        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // If the host activity does not implement the interface, the cast throws, the error is
        // printed, and the fragment runs without that hook.
        try {
            ((CallbackRegistry) getActivity()).setResultHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((FragmentCallback) getActivity()).setKeyHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page order fixes the indices: 0 is addresses and 1 is invoice, which match the title
        // order and the branches in onPageSelected.
        ArrayList<View> views = new ArrayList<>();
        views.add(createAddressPage());
        views.add(createInvoicePage());
        tabStrip.setTextSize(22);
        viewPager.setAdapter(new BuyerPagerAdapter(views,
                getString(R.string.buyer_address),
                getString(R.string.buyer_invoice)));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        // onPageSelected is called directly so the first tab's data loads without relying on a
        // page-change callback from the pager.
        viewPager.setCurrentItem(0);
        onPageSelected(0);
    }

    public final void updateTitle() {
        // The title is set only in portrait; onConfigurationChanged calls this again after
        // rotation.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.buyer_info_manage);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateTitle();

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public final void showPhotoChoice() {
        // Option order must match the switch below: index 0 takes a photo and index 1 picks a
        // file.
        String[] arrayFruit = new String[]{getString(R.string.online_service_option_take_a_picture), getString(R.string.online_service_option_choose_file)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(arrayFruit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickImageFromGallery();
                        break;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    public final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Started on the activity rather than the fragment, so the result reaches the activity
        // first; request code 1 marks a gallery pick in handleImageResult.
        getActivity().startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    public void takePhoto() {
        try {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // Each capture gets a new timestamped file, so an earlier photo is not overwritten.
            mPhoto = new File(cachePath + System.currentTimeMillis() + ".jpg");
            Uri imageUri;
            // On API 24 and above a MediaStore row with this file path is inserted and its content
            // URI is passed to the camera. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, mPhoto.getAbsolutePath());
                imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                imageUri = Uri.fromFile(mPhoto);
            }
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 0 marks a camera capture in handleImageResult.
            getActivity().startActivityForResult(getImageByCamera, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both entry points share one handler, so a result uploads the same way whichever route
        // delivers it.
        handleImageResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult2(final int requestCode, final int resultCode, final Intent data) {
        handleImageResult(requestCode, resultCode, data);
    }

    public final void handleImageResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri uri;
            switch (requestCode) {
                case 0:

                    // The camera writes to the URI given in EXTRA_OUTPUT, so the photo is located
                    // through mPhoto rather than the returned intent. A cancelled capture leaves
                    // resultCode unequal to RESULT_OK and nothing is uploaded.
                    uri = Uri.fromFile(mPhoto);
                    if (resultCode == Activity.RESULT_OK) {
                        uploadImage(uri);
                    }
                    break;
                case 1:

                    // A cancelled pick or one with no data is ignored; otherwise the chosen
                    // content URI is uploaded.
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        data.getDataString();
                        uri = data.getData();
                        uploadImage(uri);

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URI is turned into a file path for the upload. On success the tag takes the server's
     * returned string, which is what gets submitted, while the preview is loaded from the local
     * URI.
     */
    public final void uploadImage(final Uri uri) {
        LoadingDialogUtil.showSilently(getActivity());
        InvoiceAddressApi.uploadImage(getActivity(), UriUtils.getPathFromUri(getActivity(), uri), new Callback<String>() {
            @Override
            public void onSuccess(String result) throws Exception {
                LoadingDialogUtil.dismissAll(getActivity());

                iv_lisence.setTag(result);

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri.toString(), iv_lisence);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogUtil.dismissAll(getActivity());
                ToastUtils.showMessage(getActivity(), msg);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 counts as the invoice tab.
        if (position == 0) {
            loadAddresses();
        } else {
            loadInvoice();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the mode saved in onResume so the host window goes back to its own keyboard
        // behaviour.
        window.setSoftInputMode(flag);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShellControllerHolder.getInstance().setState(43);
        // mainActivity is inherited state; when it is set, its window is the one adjusted instead
        // of getActivity's.
        if (mainActivity == null) {
            window = getActivity().getWindow();
        } else {
            window = mainActivity.getWindow();
        }
        // Saved before the override so onPause can put it back.
        flag = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Titles are indexed by page position, so the number of titles must match the number of views
     * or getPageTitle throws.
     */
    public class BuyerPagerAdapter extends ViewPagerAdapter {
        public String[] pageTitles;

        public BuyerPagerAdapter(ArrayList<View> views, String... pageTitles) {
            super(views);
            this.pageTitles = pageTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * Binds ReceivingAddress rows; the list is replaced whole by updateAddresses and not copied.
     */
    public class BuyerAddressAdapter extends BaseAdapter {
        public List<ReceivingAddress> addresses;
        public Activity addressActivity;

        public BuyerAddressAdapter(Activity activity) {
            addressActivity = activity;
        }

        public void updateAddresses(List<ReceivingAddress> addresses) {
            this.addresses = addresses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem and getView are never reached with positions
            // before the first load.
            return addresses == null ? 0 : addresses.size();
        }

        @Override
        public ReceivingAddress getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; callers here use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(addressActivity, R.layout.item_buyer_address, null);

                // view holder
                AddressViewHolder viewHolder = new AddressViewHolder();
                viewHolder.defaultCheckBox = (CheckBox) convertView.findViewById(abbi.io.abbisdk.R.id.checkbox);
                viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.genderText = (TextView) convertView.findViewById(R.id.tv_gender);
                viewHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
                viewHolder.telephoneText = (TextView) convertView.findViewById(R.id.tv_telephone);
                viewHolder.modifyButton = (ImageView) convertView.findViewById(R.id.iv_modify);
                convertView.setTag(viewHolder);
            }

            final ReceivingAddress address = addresses.get(position);
            AddressViewHolder viewHolder = (AddressViewHolder) convertView.getTag();
            // Only is_default "1" ticks the box; any other value leaves it unticked.
            viewHolder.defaultCheckBox.setChecked("1".equals(address.getIs_default()));
            // Example: province A, city B, district C, street null, detail D gives "A B C D"; with
            // street S it gives "A B C S D". Only town_street is null-checked, so another null
            // part appears as the text "null".
            String addressValue = address.getProvince() + " " + address.getCity() + " " + address.getDistrict() + (address.getTown_street() == null ? "" : " " + address.getTown_street())
                    + " " + address.getAddress_detail();
            viewHolder.addressText.setText(addressValue);
            viewHolder.nameText.setText(address.getReceiver_name());
            // Only receiver_sex "1" shows the Mr. string; any other value, including null, shows
            // the other one.
            viewHolder.genderText.setText(getString("1".equals(address.getReceiver_sex()) ? R.string.mr : R.string.mrs));
            viewHolder.mobileText.setText(address.getMobile_telephone());
            viewHolder.telephoneText.setText(address.getFixed_telephone());
            // The listener is set again on every bind so a recycled row edits the address it now
            // shows, not the one it was first created for.
            viewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressDialog.show(getActivity(), address,
                            new AddressDialog.SaveListener() {
                                @Override
                                public void onSave() {
                                    loadAddresses();
                                }
                            });
                }
            });

            return convertView;
        }

        /**
         * Caches one row's child views; it is stored as the row's tag and read back when the row
         * is recycled.
         */
        public class AddressViewHolder {
            public CheckBox defaultCheckBox;
            public TextView addressText;
            public TextView nameText, genderText;
            public TextView mobileText, telephoneText;
            public ImageView modifyButton;
        }
    }
}
