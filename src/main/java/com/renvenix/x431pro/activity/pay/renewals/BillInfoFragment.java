/*
 * Lets the user view or request an invoice for one order and have it mailed. On start it loads any
 * invoice already stored for the order and shows it read-only; otherwise it offers a form for a
 * personal or company ordinary invoice or a value-added-tax (VAT) invoice. Network work goes
 * through request(tag): doInBackground maps each numeric tag to an OrderService call, and
 * onSuccess reacts to the same tag, passing list results to the Handler, which fills the views.
 * Loading runs as a chain: the ordinary-invoice list, then the VAT list only when no ordinary
 * invoice exists, then the mailing-address list once an invoice is found. Submitting runs
 * validation, a confirm dialog, the invoice request and then the postal request, which reads
 * public fields that submitBillInfo filled beforehand.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import ext.diag.framework.common.PreferencesHelper;
import app.download.exception.RequestException;
import app.update.model.StatusResponse;
import order.service.OrderService;
import shared.lib.app.module.order.model.PostAddressInfo;
import shared.lib.app.module.order.model.BillSubmitInfo;
import shared.lib.app.module.order.model.ValueAddedBillInfo;
import shared.lib.app.module.order.model.ValueAddedBillListResponse;
import shared.lib.app.module.order.model.NormalBillInfo;
import shared.lib.app.module.order.model.NormalBillListResponse;
import shared.lib.app.module.order.model.PostAddressListResponse;
import app.util2.CommonUtils;
import app.ui.dialog2.BaseDialog;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import app.ui.dialog2.MessageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：发票信息界面
 */
public class BillInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The two bill-kind radios pick ordinary (17) or VAT (2) in onClick; the company/person radios
     * pick the ordinary sub-type 1 or 0 and are also what restoreBillState checks and locks.
     */
    public RadioButton rb_normal_bill, rb_add_value_bill, rb_company, rb_person;
    public RadioGroup rg_normal_bill_type;
    /**
     * Row containers whose visibility switchBillType toggles; only rl_billtype and the VAT-only
     * rows differ between the ordinary and VAT layouts.
     */
    public RelativeLayout rl_billtype, rl_company_info, rl_taxno, rl_regist_address // 注册地址
            , rl_regist_telephone, rl_bank_name, rl_account_number;
    public EditText edit_company_name, edit_tax_number, edit_regist_address // 注册地址
            , edit_regist_telephone, edit_bank_name, edit_bank_account, edit_receiver, edit_post_address, edit_zipcode,
            edit_telephone, edit_bill_content;
    public Button btn_commit_bill_info;
    public TextView tv_title, special_bill_tip;
    public String serialNo; // 设备序列号
    public String orderNO; // 订单号

    /**
     * For a company ordinary invoice this is taken from the company-name box, for a personal one
     * from the receiver box, in submitBillInfo.
     */
    public String invoiceTitle; // 发票抬头（个人为收件人，企业为公司名称）
    /**
     * Holds 0 (person) or 1 (company) for ordinary submissions; the VAT path puts its type into
     * bvat instead.
     */
    public int billtype; // 发票类型
    public String billcontent; // 购买内容

    /**
     * Built only on the VAT path of submitBillInfo and read by the tag-80001 request; it stays
     * null until the first VAT submit.
     */
    public BillSubmitInfo bvat;

    public String receiver; // 收件人名称
    public String postaddress; // 邮寄地址
    public String zipcode; // 邮编
    public String telephone; // 联系电话
    public String taxCode; // 税号
    public String payTime; // 支付时间
    /**
     * Decides in the tag-80004 success branch whether the screen pops the back stack or finishes
     * the activity; it is reset to false in onActivityCreated before the bundle is read.
     */
    public Boolean isFromMyOrder; // 是否来自于我的订单界面(如果是，提交发票成功后应该返回到我的订单界面)
    /**
     * Zero means no stored invoice of that kind; a non-zero id is taken from the first list entry
     * and drives restoreBillState and the read-only display.
     */
    public int normalBillID; // 普通发票的id
    public int valueAddedBillID; // 增值税发票的id

    public List<PostAddressInfo> postAddressList; // 收件人地址列表
    public List<NormalBillInfo> billList; // 普通发票列表
    public List<ValueAddedBillInfo> valueAddedBillList; // 增值税列表
    /**
     * Set to true once a stored invoice is shown, which stops the pay-time timeout check in
     * GET_ADDVALUE_BILL.
     */
    public boolean isRsumeBill = false; // 如果该订单已有发票，true，否则为false

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_bill_info, group, false);
    }

    /**
     * Must run after the activity's view hierarchy exists, because every view is looked up through
     * getActivity() rather than the fragment's own view.
     */
    public final void initViews() {
        tv_title = (TextView) getActivity().findViewById(R.id.tv_bill_title);
        if (tv_title != null) {
            tv_title.setText(R.string.billinfo);
        }

        rb_normal_bill = (RadioButton) getActivity().findViewById(R.id.rb_normal_bill);
        rb_normal_bill.setOnClickListener(this);
        rb_add_value_bill = (RadioButton) getActivity().findViewById(R.id.rb_add_value_bill);
        rb_add_value_bill.setOnClickListener(this);
        rb_company = (RadioButton) getActivity().findViewById(R.id.rb_company);
        rb_company.setOnClickListener(this);
        rb_person = (RadioButton) getActivity().findViewById(R.id.rb_person);
        rb_person.setOnClickListener(this);
        rg_normal_bill_type = (RadioGroup) getActivity().findViewById(R.id.rg_normal_bill_type);
        rl_billtype = (RelativeLayout) getActivity().findViewById(R.id.rl_billtype);
        rl_billtype.setOnClickListener(this);
        special_bill_tip = (TextView) getActivity().findViewById(R.id.special_bill_tip);
        special_bill_tip.setOnClickListener(this);
        rl_company_info = (RelativeLayout) getActivity().findViewById(R.id.rl_company_info);
        rl_taxno = (RelativeLayout) getActivity().findViewById(R.id.rl_taxno);
        rl_regist_address = (RelativeLayout) getActivity().findViewById(R.id.rl_regist_address);
        rl_regist_telephone = (RelativeLayout) getActivity().findViewById(R.id.rl_regist_telephone);
        rl_bank_name = (RelativeLayout) getActivity().findViewById(R.id.rl_bank_name);
        rl_account_number = (RelativeLayout) getActivity().findViewById(R.id.rl_account_number);
        edit_company_name = (EditText) getActivity().findViewById(R.id.edit_company_name);
        edit_tax_number = (EditText) getActivity().findViewById(R.id.edit_tax_number);
        edit_regist_address = (EditText) getActivity().findViewById(R.id.edit_regist_address);
        edit_regist_telephone = (EditText) getActivity().findViewById(R.id.edit_regist_telephone);
        edit_bank_name = (EditText) getActivity().findViewById(R.id.edit_bank_name);
        edit_bank_account = (EditText) getActivity().findViewById(R.id.edit_bank_account);
        edit_receiver = (EditText) getActivity().findViewById(R.id.edit_receiver);
        edit_post_address = (EditText) getActivity().findViewById(R.id.edit_post_address);
        edit_zipcode = (EditText) getActivity().findViewById(R.id.edit_zipcode);
        edit_telephone = (EditText) getActivity().findViewById(R.id.edit_telephone);
        edit_bill_content = (EditText) getActivity().findViewById(R.id.edit_bill_content);
        btn_commit_bill_info = (Button) getActivity().findViewById(R.id.btn_commit_bill_info);
        btn_commit_bill_info.setOnClickListener(this);

        // 设置发票界面样式
        switchBillType(17);
        // Calling 17 first resets to the ordinary layout and hides the tax row, then 1 shows the
        // company and tax rows, so the form opens as a company ordinary invoice.
        switchBillType(1);

        // 为了能正确填充订单内的发票数据，需查询该订单内的发票情况
        request(80006);
        // The loading dialog is dismissed in onSuccess or onFailure for this request; every later
        // request in the chain shows it again.
        LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // payTime is only set when a bundle is present; on the getArguments path it stays null, so
        // checkBillTimeout returns at once.
        isFromMyOrder = false;
        Bundle bundle = getBundle();
        if (null != bundle) {
            orderNO = bundle.getString("orderNO", "");
            payTime = bundle.getString("payTime", "");
            isFromMyOrder = bundle.getBoolean("isFromMyOrder", false);
        } else {
            orderNO = getArguments().getString("orderNO", "");
        }
        initViews();
        PreferencesHelper.getInstance(mContext);
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        OrderService orderService = new OrderService(mContext);
        serialNo = PreferencesHelper.getInstance(mContext).getString("serialNo", "");
        switch (tag) {
            case 80001: // 新增增值税发票
                return orderService.addValueAddedBill(serialNo, bvat, orderNO);
            case 80002: // 个人普通发票
                // A personal ordinary invoice sends an empty tax code; the company case below
                // sends the taxCode captured in submitBillInfo.
                return orderService.submitNormalBill(serialNo, billtype, invoiceTitle, billcontent, orderNO, "");
            case 80003: // 企业普通发票
                return orderService.submitNormalBill(serialNo, billtype, invoiceTitle, billcontent, orderNO, taxCode);
            case 80004: // 提交邮寄信息
                return orderService.submitPostAddress(serialNo, postaddress, receiver, zipcode, telephone, orderNO);
            case 80005: // 增值税发票列表
                return orderService.getValueAddedTaxBillInfoList(serialNo, orderNO);
            case 80006: // 普通发票列表
                return orderService.getNormalBillInfoList(serialNo, orderNO);
            case 80008: // 收件人地址列表
                return orderService.getPostAddressInfoList(serialNo, orderNO);
        }
        // Tags not listed here, including 80007, fall through to the base class.
        return super.doInBackground(tag);
    }

    @Override
    public void onSuccess(int tag, Object result) {
        // Dismissed before the tag switch so that any follow-up request shown below gets a fresh
        // dialog.
        LoadDialog.dismiss(mContext);
        switch (tag) {
            case 80001:
                if (null != result) {
                    StatusResponse httpResponse = (StatusResponse) result;
                    int code = httpResponse.getCode();
                    // On a failed status only showErrorToast runs, and it stays silent for every
                    // code except one, so the user may see no message.
                    if (isSuccess(code)) {
                        // 新增发票成功，提交邮寄信息
                        request(80004);
                        LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                    } else {
                        showErrorToast(code);
                    }
                }
                break;
            case 80002:
                if (null != result) {
                    StatusResponse httpResponse = (StatusResponse) result;
                    int code = httpResponse.getCode();
                    if (isSuccess(code)) {
                        // 申领普通发票成功，提交邮寄信息
                        request(80004);
                        LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                    } else {
                        showErrorToast(code);
                    }
                }
                break;
            case 80003:
                if (result != null) {
                    StatusResponse httpResponse = (StatusResponse) result;
                    int code = httpResponse.getCode();
                    if (isSuccess(code)) {
                        // 申领普通发票成功，提交邮寄信息
                        request(80004);
                        LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                    } else {
                        showErrorToast(code);
                    }
                }
                break;
            case 80004:
                if (null != result) {
                    StatusResponse httpResponse = (StatusResponse) result;
                    int code = httpResponse.getCode();
                    if (isSuccess(code)) {
                        // 提交发票信息成功,退出该界面
                        NToast.shortToast(mContext, R.string.bill_submit_success);
                        // Success closes the screen: back to the order list when opened from
                        // there, otherwise the whole activity ends.
                        if (isFromMyOrder) {
                            getActivity().getFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        showErrorToast(code);

                    }
                }
                break;
            case 80005:
                if (null != result) {
                    ValueAddedBillListResponse addvaluethbillResult = (ValueAddedBillListResponse) result;
                    int code = addvaluethbillResult.getCode();
                    if (isSuccess(code)) {
                        // Only the first entry is used; an empty or null list leaves
                        // valueAddedBillID at 0, which the handler treats as no stored VAT
                        // invoice.
                        valueAddedBillList = addvaluethbillResult.getList();
                        // 判断该订单是否申领过增值税发票
                        if (null != valueAddedBillList && valueAddedBillList.size() > 0) {
                            valueAddedBillID = valueAddedBillList.get(0).getBillid();
                        }
                        handler.sendEmptyMessage(GET_ADDVALUE_BILL);

                    }
                }
                break;
            case 80006:
                if (null != result) {
                    NormalBillListResponse billList1 = (NormalBillListResponse) result;
                    int code = billList1.getCode();
                    if (isSuccess(code)) {
                        // The list is kept in a field because restoreBillState later reads
                        // billList.get(0) whenever normalBillID is non-zero.
                        billList = billList1.getList();
                        // 判断该订单是否申领过普通发票
                        if (null != billList && billList.size() > 0) {
                            normalBillID = billList.get(0).getBillid();
                        }
                        handler.sendEmptyMessage(GETBILL);
                    }
                }
                break;
            case 80008:
                if (null != result) {
                    PostAddressListResponse postAddressList1 = (PostAddressListResponse) result;
                    int code = postAddressList1.getCode();
                    if (isSuccess(code)) {
                        postAddressList = postAddressList1.getList();
                        handler.sendEmptyMessage(GET_POST_ADDRESS_LIST);
                    }
                }
                break;
        }
        // The base class is still notified after the tag-specific handling, whatever the branch
        // did.
        super.onSuccess(tag, result);
    }

    @Override
    public void onFailure(int tag, int errorType, Object message) {
        LoadDialog.dismiss(mContext);
        // No tag-specific handling on failure, so a failed list request ends the loading chain at
        // that step.
        super.onFailure(tag, errorType, message);
    }

    /**
     * Receives the message ids sent from onSuccess and updates the form; each id starts the next
     * step of the loading chain.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETBILL:
                    // With a stored ordinary invoice it fills title, tax number and content, locks
                    // the form and fetches the mailing address (80008); otherwise it asks for the
                    // VAT list (80005). Either way one request is started, hence the unconditional
                    // loading dialog below.
                    if (null != billList && billList.size() > 0 && (normalBillID != 0)) {
                        // 界面显示该订单对应的信息
                        // 显示公司信息和增值税发票信息
                        edit_bill_content.setText(billList.get(0).getBillcontent());
                        if (billList.get(0).getBilltype() == 1) {
                            // 公司信息
                            edit_company_name.setText(billList.get(0).getInvoicetitle());
                            edit_tax_number.setText(billList.get(0).getTaxCode());
                        }

                        // setEditsEnabled(false) also disables the address fields, so a stored
                        // invoice can only be viewed, and hiding the commit button blocks
                        // resubmission.
                        setEditsEnabled(false);
                        btn_commit_bill_info.setVisibility(View.GONE);

                        // 查询该设备绑定的收件人地址，便于更新该发票信息
                        isRsumeBill = true;
                        request(80008);
                    } else {
                        // 没有普通发票时查询增值税发票
                        request(80005);
                    }
                    LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                    // Called in both branches; with no ordinary invoice both ids are still 0 here,
                    // so it changes nothing until the VAT result arrives.
                    restoreBillState();
                    break;
                case GET_ADDVALUE_BILL:
                    // Mirrors the ordinary case for a stored VAT invoice, filling all six company
                    // and bank fields plus the content before locking the form.
                    if (null != valueAddedBillList && valueAddedBillList.size() > 0 && (valueAddedBillID != 0)) {
                        // 界面显示该订单对应的信息
                        // 显示公司信息和增值税发票信息
                        edit_company_name.setText(valueAddedBillList.get(0).getInvoicetitle());
                        edit_tax_number.setText(valueAddedBillList.get(0).getTaxcode());
                        edit_regist_address.setText(valueAddedBillList.get(0).getRegaddress());
                        edit_regist_telephone.setText(valueAddedBillList.get(0).getRegtelephone());
                        edit_bank_name.setText(valueAddedBillList.get(0).getBankname());
                        edit_bank_account.setText(valueAddedBillList.get(0).getBankaccountnum());
                        edit_bill_content.setText(valueAddedBillList.get(0).getBillcontent());

                        setEditsEnabled(false);
                        btn_commit_bill_info.setVisibility(View.GONE);

                        // 查询该设备绑定的收件人地址，便于更新该发票信息
                        isRsumeBill = true;
                        request(80008);
                        LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                    }
                    // The timeout check runs only when no stored invoice of either kind was found,
                    // that is, when the user is about to apply for a new one.
                    restoreBillState();
                    if (!isRsumeBill) {
                        checkBillTimeout();
                    }
                    break;
                case GET_POST_ADDRESS_LIST:
                    // Only the first address is shown; an empty list leaves the receiver fields as
                    // they were.
                    if (null != postAddressList && postAddressList.size() > 0) {
                        edit_receiver.setText(postAddressList.get(0).getReceiver());
                        edit_post_address.setText(postAddressList.get(0).getPostaddress());
                        edit_zipcode.setText(postAddressList.get(0).getZipcode());
                        edit_telephone.setText(postAddressList.get(0).getTelephone());
                    }
                    break;
            }
        }
    };

    /**
     * 增值税发票提交成功后，当编辑增值税发票时，输入框不可编辑
     *
     * @param enabled true为可编辑、false 为不可编辑状态
     */
    public final void setEditsEnabled(boolean enabled) {
        // Shown code only calls this with false, after a stored invoice is displayed.
        edit_company_name.setEnabled(enabled);
        edit_tax_number.setEnabled(enabled);
        edit_regist_address.setEnabled(enabled);
        edit_regist_telephone.setEnabled(enabled);
        edit_bank_name.setEnabled(enabled);
        edit_bank_account.setEnabled(enabled);
        edit_receiver.setEnabled(enabled);
        edit_post_address.setEnabled(enabled);
        edit_zipcode.setEnabled(enabled);
        edit_telephone.setEnabled(enabled);
        edit_bill_content.setEnabled(enabled);
    }

    /**
     * 功能：根据错误码显示错误提示
     *
     * @param code 错误码
     */
    public final void showErrorToast(int code) {
        // Only code 1004025 has a message (the invoice-time-out text); any other code is ignored
        // here.
        switch (code) {
            case 1004025:
                NToast.shortToast(mContext, R.string.bill_time_out);
                break;
        }
    }

    /**
     * 功能：有值的情况下和初始化界面时恢复已有订单必要信息
     */
    public final void restoreBillState() {
        // 如果该订单已有订单信息中含有该订单的普通发票信息，根据返回结果和用户选择的发票类型填充界面
        if (0 != normalBillID) {
            // 17 restores the ordinary layout first so that the following 0 or 1 call only has to
            // toggle the company and tax rows.
            switchBillType(17);
            // The stored type, 0 person or 1 company, decides which sub-type radio is checked; any
            // other value leaves both unchecked but the ordinary radio is still selected.
            if (billList.get(0).getBilltype() == 0) {
                switchBillType(0);
                rb_person.setChecked(true);
            } else if (billList.get(0).getBilltype() == 1) {
                switchBillType(1);
                rb_company.setChecked(true);

            }
            // All four radios are disabled so the user cannot switch away from the stored
            // invoice's type.
            rb_normal_bill.setChecked(true);
            rb_company.setEnabled(false);
            rb_person.setEnabled(false);
            rb_normal_bill.setEnabled(false);
            rb_add_value_bill.setEnabled(false);
        }

        // 如果该订单已有订单信息中含有该订单的增值税发票信息，根据返回结果填充界面
        if (0 != valueAddedBillID) {
            // This block runs after the ordinary one, so if both ids were non-zero the VAT layout
            // would be the one left showing.
            switchBillType(2); // 显示增值发票显示页面
            rb_add_value_bill.setChecked(true);
            rb_normal_bill.setEnabled(false);
            rb_add_value_bill.setEnabled(false);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with its own toast, so the
     * user sees one message per attempt. Type 0 needs no company fields, 1 needs name and tax
     * number, 2 adds registered address, telephone, bank and account; receiver, address, zip code,
     * telephone and content are required for every type.
     */
    public final boolean validateInput(int billType) {
        // 验证发票类型和验证对应输入框是否为空
        switch (billType) {
            case 0: // 个人 if user select
                break;
            case 1: // 企业 if user select
                if (CommonUtils.isEmpty(edit_company_name.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_company_name_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_tax_number.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_tax_number_null);
                    return false;
                }
                break;
            case 2: // 增值税
                if (CommonUtils.isEmpty(edit_company_name.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_company_name_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_tax_number.getText().toString())) {
                    NToast.longToast(mContext, R.string.bill_tax_number_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_regist_address.getText().toString())) {
                    NToast.longToast(mContext, R.string.company_registered_address_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_regist_telephone.getText().toString())) {
                    NToast.longToast(mContext, R.string.company_registered_telephone_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_bank_name.getText().toString())) {
                    NToast.longToast(mContext, R.string.deposit_bank_null);
                    return false;
                }
                if (CommonUtils.isEmpty(edit_bank_account.getText().toString())) {
                    NToast.longToast(mContext, R.string.bank_account_null);
                    return false;
                }
                break;
        }
        // 发票的其他信息验证
        if (CommonUtils.isEmpty(edit_receiver.getText().toString())) {
            NToast.longToast(mContext, R.string.receiver_null);
            return false;
        }
        if (CommonUtils.isEmpty(edit_post_address.getText().toString())) {
            NToast.longToast(mContext, R.string.post_address_null);
            return false;
        }
        if (CommonUtils.isEmpty(edit_zipcode.getText().toString())) {
            NToast.longToast(mContext, R.string.post_address_zipcode_null);
            return false;
        }
        if (CommonUtils.isEmpty(edit_telephone.getText().toString())) {
            NToast.longToast(mContext, R.string.contact_telephone_null);
            return false;
        }
        if (CommonUtils.isEmpty(edit_bill_content.getText().toString())) {
            NToast.longToast(mContext, R.string.bill_content_null);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Radio clicks only change the layout; nothing is sent until the commit button.
        switch (v.getId()) {
            case R.id.rb_normal_bill: // 申领普通发票radio
                switchBillType(17);
                if (rb_company.isChecked()) {
                    switchBillType(1);// 选中普通发票时，默认是企业信息
                } else {
                    switchBillType(0);
                }
                break;
            case R.id.rb_add_value_bill: // 增值税发票radio
                switchBillType(2); // 显示增值发票显示页面
                break;
            case R.id.rb_company: // 企业单选按钮
                switchBillType(1);
                break;
            case R.id.rb_person: // 个人单选按钮
                switchBillType(0);
                break;
            case R.id.btn_commit_bill_info:
                // 增值税为2，普通发票为17，普通发票再区分企业(1)和个人(0)
                int billType = rb_add_value_bill.isChecked() ? 2 : 17;
                // The commit button turns the radios into the type passed on: 2 for VAT; for
                // ordinary, 1 if the company radio is checked and 0 otherwise, so 17 never reaches
                // validateInput.
                if (billType == 17) {
                    billType = rb_company.isChecked() ? 1 : 0;
                }
                if (validateInput(billType)) {
                    confirmSubmit(billType);
                }
                break;
        }
    }

    /**
     * 根据选择的发票类型显示相应控件
     *
     * @param billType 发票类型
     */
    public final void switchBillType(int billType) {
        // 17为普通发票第一步添加选线，让页面显示普通发票类型
        switch (billType) {
            // Cases 0 and 1 touch only the company and tax rows and rely on a prior 17 or 2 call
            // to set the VAT-only rows.
            case 0: // 个人
                rl_company_info.setVisibility(View.GONE);
                rl_taxno.setVisibility(View.GONE);
                break;
            case 1: // 企业
                rl_company_info.setVisibility(View.VISIBLE);
                rl_taxno.setVisibility(View.VISIBLE);
                break;
            case 2: // 增值税发票
                // The VAT layout hides the person/company selector and shows the special-invoice
                // tip plus every company and bank row.
                rl_billtype.setVisibility(View.GONE);
                special_bill_tip.setVisibility(View.VISIBLE);
                rl_company_info.setVisibility(View.VISIBLE);
                rl_taxno.setVisibility(View.VISIBLE);
                rl_regist_address.setVisibility(View.VISIBLE);
                rl_regist_telephone.setVisibility(View.VISIBLE);
                rl_bank_name.setVisibility(View.VISIBLE);
                rl_account_number.setVisibility(View.VISIBLE);
                break;
            case 17: // 普通发票
                // The ordinary layout hides the tax row as well, which is why callers follow 17
                // with 1 to show it again for companies; rl_company_info is left as it was.
                rl_billtype.setVisibility(View.VISIBLE);
                special_bill_tip.setVisibility(View.GONE);
                rl_taxno.setVisibility(View.GONE);
                rl_regist_address.setVisibility(View.GONE);
                rl_regist_telephone.setVisibility(View.GONE);
                rl_bank_name.setVisibility(View.GONE);
                rl_account_number.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Warns that the invoice window has passed; its only button pops the fragment off the back
     * stack.
     */
    public void showTimeOutDialog() {
        BaseDialog dialog = new MessageDialog(mContext, R.string.common_title_tips,
                R.string.bill_time_out, false);
        dialog.setPositiveButton(R.string.common_back, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BillInfoFragment.this.popBackStack();

            }
        });
        dialog.show();
    }

    /**
     * Handler message ids; the values only need to be distinct within the handler switch.
     */
    private static final int GETBILL = 0x02;
    private static final int GET_ADDVALUE_BILL = 0X01;
    private static final int GET_POST_ADDRESS_LIST = 0x03;

    /**
     * 检测发票是否已超过申请时间
     */
    public final void checkBillTimeout() {
        // Without a pay time, or without a cached current time in preferences, no check is made
        // and no dialog appears.
        if (TextUtils.isEmpty(payTime)) {
            return;
        }

        String currentDate = "";
        currentDate = PreferencesHelper.getInstance(mContext).getString("current_time", "");

        if (TextUtils.isEmpty(currentDate)) {
            return;
        }

        try {
            // Both dates are parsed with day precision; a string in another format throws
            // ParseException, which is only logged, so no dialog is shown.
            SimpleDateFormat bjSdf = new SimpleDateFormat("yyyy-MM-dd");

            Date payData = bjSdf.parse(payTime);
            Date currentData = bjSdf.parse(currentDate);

            Calendar payCal = Calendar.getInstance();
            payCal.setTime(payData);
            int payYear = payCal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12 for the
            // comparisons below.
            int payMonth = payCal.get(Calendar.MONTH) + 1;

            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentData);
            int currentYear = currentCal.get(Calendar.YEAR);
            int currentMonth = currentCal.get(Calendar.MONTH) + 1;

            // Same month of the same year is always allowed. A later month is allowed only when it
            // is the next month and payment was on the last day of its month: paid month 5 on its
            // last day, current month 6, no dialog; paid mid-month 5, current month 6, dialog
            // shown.
            if (payYear == currentYear) {
                if (payMonth != currentMonth) {
                    if (!(currentMonth - payMonth == 1 && isLastDayOfMonth(payData))) {
                        showTimeOutDialog();
                    }
                }
            } else {
                // Across a year boundary only one case is allowed: paid on the last day of month
                // 12 and checked in month 1 of the next year. Any other year difference shows the
                // dialog.
                if (!(currentYear - payYear == 1 && payMonth == 12
                        && currentMonth == 1 && isLastDayOfMonth(payData))) {
                    showTimeOutDialog();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断给定日期是否是月底最后一天
    public final boolean isLastDayOfMonth(Date data) {
        // getActualMaximum follows the real month length, so the last day is 28, 29, 30 or 31 as
        // the month requires.
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.DAY_OF_MONTH) == c
                .getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Called from the confirm dialog once validateInput has passed; it fills the shared fields and
     * starts the invoice request, and the postal request follows from onSuccess.
     */
    public final void submitBillInfo(int billType) {
        // 网络请求根据用户选择的发票类型和输入的相关信息
        switch (billType) {
            case 0: // 选择个人发票类型
            case 1: // 选择公司发票类型
                // 80002 is the personal request and is switched to 80003 for a company, matching
                // the cases in doInBackground.
                int stateType = 80002;
                serialNo = PreferencesHelper.getInstance(mContext).getString("serialNo", "");
                // Stored in a field because doInBackground reads billtype, invoiceTitle,
                // billcontent and taxCode when the request runs.
                billtype = billType;
                if (1 == billType) {// 公司信息
                    invoiceTitle = edit_company_name.getText().toString();
                    billcontent = edit_bill_content.getText().toString();
                    taxCode = edit_tax_number.getText().toString();
                    stateType = 80003;
                } else {
                    invoiceTitle = edit_receiver.getText().toString();
                    billcontent = edit_bill_content.getText().toString();
                }
                request(stateType);
                LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);

                break;
            case 2: // 选择增值税
                try {
                    serialNo = PreferencesHelper.getInstance(mContext).getString("serialNo", "");
                    // A new BillSubmitInfo is built on each VAT submit, so a retry always sends
                    // the current text of the boxes.
                    bvat = new BillSubmitInfo();
                    bvat.setInvoicetitle(edit_company_name.getText().toString());
                    bvat.setBilltype(billType);
                    bvat.setBillcontent(edit_bill_content.getText().toString());
                    bvat.setTaxcode(edit_tax_number.getText().toString());
                    bvat.setRegaddress(edit_regist_address.getText().toString());
                    bvat.setRegtelephone(edit_regist_telephone.getText().toString());
                    bvat.setBankname(edit_bank_name.getText().toString());
                    bvat.setBankaccountnum(edit_bank_account.getText().toString());
                    request(80001);
                    LoadDialog.show(mContext, mContext.getString(R.string.common_loading_tips), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Captured after the invoice request starts but before tag 80004 can run, since that
        // request is only sent when the first one succeeds.
        postaddress = edit_post_address.getText().toString(); // 收件地址
        receiver = edit_receiver.getText().toString();
        zipcode = edit_zipcode.getText().toString();
        telephone = edit_telephone.getText().toString();
    }

    public void confirmSubmit(int uType) {
        // Copied into a final local so the anonymous click listener below can use it.
        final int type = uType;
        BaseDialog dialog = new MessageDialog(mContext, R.string.common_title_tips,
                R.string.bill_commit_tips, false);
        // Cancel just closes the dialog; nothing is submitted unless the positive button is
        // pressed.
        dialog.setNegativeButton(R.string.cancel, true, null);
        dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitBillInfo(type);
            }
        });
        dialog.show();
    }
}
