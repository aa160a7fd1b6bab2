/*
 * Form for adding a frequent contact from a name and a mobile number. The user can type both or
 * import them from SystemContactActivity, whose result fills the two fields. The add button trims
 * both values and refuses empty ones. It then posts them with the member's pmsMemberId to
 * URL_ADD_CONTACTOR. On success the screen returns RESULT_OK to its caller and closes.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.ContactPersonModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

/**
 * 添加常用联系人界面
 */
public class AddContactActivity extends BaseActivity {

	Context mContext;
	Button btnAddPerson;
	Button btnImportAddrList;
	EditText etName;
	EditText etPhone;
	ApplicationData app;
	String name = null;
	String cellphone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_add_contact, true,
				R.string.title_add_contact);
		mContext = this;
		app = ApplicationData.getInstance();
		findView();
		valueToView();
		addEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any RESULT_OK reply is read as a ContactPersonModel
		// under EXTRA_GET_OFTEN_CONTACT; the only request this screen starts is the contact import
		// below.
		if (resultCode == Activity.RESULT_OK) {
			ContactPersonModel contactPersonModel = (ContactPersonModel) data
					.getSerializableExtra(Constants.EXTRA_GET_OFTEN_CONTACT);
			etName.setText(contactPersonModel.getName());
			etPhone.setText(contactPersonModel.getCellPhoneNum());
		}
	}

	private void addEvent() {
		btnAddPerson.setOnClickListener(btnListener);
		btnImportAddrList.setOnClickListener(btnListener);
	}

	/**
	 * 点击事件监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.import_tongxunlu:
				// Starts the import with request code 0 and no extras.
				CommonUtils.goToActivityForResult(baseContext,
						SystemContactActivity.class, false, 0, null);
				break;
			case R.id.btnAddContact:
				// Values are trimmed before the check, so leading and trailing spaces are neither
				// validated nor sent.
				name = etName.getText().toString().trim();
				cellphone = etPhone.getText().toString().trim();
				if (!CommonUtils.checkString(name)
						|| !CommonUtils.checkString(cellphone)) {
					MyToast.showToast(mContext, "姓名或者手机号填写为空！");
				} else {
					addContactPerson(name, cellphone);
				}
				break;
			default:
				break;
			}
		}
	};

	private void valueToView() {

	}

	private void findView() {
		// The name and phone fields are bound to the ids etinputoldpwd and etinputnewpwd.
		etName = (EditText) findViewById(R.id.etinputoldpwd);
		etPhone = (EditText) findViewById(R.id.etinputnewpwd);
		btnAddPerson = (Button) findViewById(R.id.btnAddContact);
		btnImportAddrList = (Button) findViewById(R.id.import_tongxunlu);
	}

	/**
	 * 添加常用联系人
	 */
	private void addContactPerson(String name, String cellphone) {
		mHandler = null;
		// A new handler is built for each submission, so its success path always refers to this
		// screen.
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MyToast.showToast(baseContext, "添加常用联系人成功！");
				// RESULT_OK tells the caller that the server accepted the new contact; on failure
				// this screen stays open.
				AddContactActivity.this.setResult(Activity.RESULT_OK);
				AddContactActivity.this.finish();
			}
		};
		// httpParams is a shared field, so it is cleared to keep keys from an earlier request out
		// of this one.
		httpParams.clear();
		// Needs app.member to be set, because its pmsMemberId identifies whose contact list
		// receives the entry.
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("name", name);
		httpParams.put("mobile", cellphone);
		httpUtils.connectHttps(mHandler, URLConstants.URL_ADD_CONTACTOR,
				httpParams, HttpBaseResponseModel.class);
	}

}
