/*
 * Collects a crash-sale customer's contact and address details and hands them back to the fragment
 * that opened this screen. initViews passes the pending arguments to the presenter, which can
 * pre-fill the ten fields through setMessage. isFillInformation reports whether the user typed
 * anything. Submit copies every field into a CrashSaleInfo and requires a nickname plus a mobile
 * or phone number. It then calls the target's onActivityResult with codes 1 and 1 and pops the
 * back stack.
 */
package com.telvodor.pda2.transaction.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleCustomerPresenter;
import com.telvodor.pda2.library.view.ICrashSaleCustomerView;

public class CrashSaleCustomerFragment extends BaseFragment2<ICrashSaleCustomerPresenter> implements ICrashSaleCustomerView {

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_province)
    EditText etProvince;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_district)
    EditText etDistrict;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_zip)
    EditText etZip;
    @BindView(R.id.et_cs_remark)
    EditText etCsRemark;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale_customer;
    }

    @Override
    public boolean isFillInformation() {
        String strNickname = etNickname.getText().toString();
        String strName = etName.getText().toString();
        String strMobile = etMobile.getText().toString();
        String strPhone = etPhone.getText().toString();
        String strProvince = etProvince.getText().toString();
        String strCity = etCity.getText().toString();
        String strDistrict = etDistrict.getText().toString();
        String strAddress = etAddress.getText().toString();
        String strZip = etZip.getText().toString();
        String strRemark = etCsRemark.getText().toString();

        return !(TextUtils.isEmpty(strNickname)
                && (TextUtils.isEmpty(strName) & TextUtils.isEmpty(strMobile)) &&
                TextUtils.isEmpty(strPhone) &&
                TextUtils.isEmpty(strProvince) &&
                TextUtils.isEmpty(strCity) &&
                TextUtils.isEmpty(strDistrict) &&
                TextUtils.isEmpty(strAddress) &&
                TextUtils.isEmpty(strZip) &&
                TextUtils.isEmpty(strRemark)
        );

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item, menu);
        menu.findItem(R.id.action_item1).setTitle(getString(R.string.p_submit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item1:
                // All ten values are copied before validation, so the bean is complete whichever
                // check stops the submit.
                CrashSaleInfo crashSaleInfo = new CrashSaleInfo();
                crashSaleInfo.nickname = etNickname.getText().toString();
                crashSaleInfo.name = etName.getText().toString();
                crashSaleInfo.mobile = etMobile.getText().toString();
                crashSaleInfo.telno = etPhone.getText().toString();
                crashSaleInfo.province = etProvince.getText().toString();
                crashSaleInfo.city = etCity.getText().toString();
                crashSaleInfo.district = etDistrict.getText().toString();
                crashSaleInfo.address = etAddress.getText().toString();
                crashSaleInfo.zip = etZip.getText().toString();
                crashSaleInfo.cs_remark = etCsRemark.getText().toString();

                // Nickname is the one field that is always required; the error is shown on the
                // field itself and true keeps the screen open.
                if (TextUtils.isEmpty(crashSaleInfo.nickname)) {
                    etNickname.setError(getString(R.string.crash_sale_f_customer_please_nickname));
                    return true;
                }

                // Either mobile or landline is enough. When both are empty a toast is shown
                // instead of a field error, because neither field alone is at fault.
                if (TextUtils.isEmpty(crashSaleInfo.mobile) && TextUtils.isEmpty(crashSaleInfo.telno)) {
                    toast(getString(R.string.crash_sale_f_customer_phone));
                    return true;
                }

                Intent intent = new Intent();
                intent.putExtra("info", crashSaleInfo);
                // Uses request and result code 1, while the bill form uses 2. The target fragment
                // must be set, or this line throws NullPointerException.
                getTargetFragment().onActivityResult(1, 1, intent);
                getFragmentManager().popBackStack();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.crash_sale_f_customer_title));
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public int getIdentity() {
        return 162;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSaleCustomerPresenter";
    }

    @Override
    public void setMessage(String nickname, String name, String mobile, String telno, String province, String city, String district, String address, String zip, String remark) {
        etNickname.setText(nickname);
        etName.setText(name);
        etMobile.setText(mobile);
        etPhone.setText(telno);
        etProvince.setText(province);
        etCity.setText(city);
        etDistrict.setText(district);
        etAddress.setText(address);
        etZip.setText(zip);
        etCsRemark.setText(remark);
    }
}
