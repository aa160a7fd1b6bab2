/*
 * Lists the member's frequent contacts, backed by the application-wide app.oftenContacts cache. An
 * empty cache triggers a web fetch, which writes the result into the cache and rebuilds the
 * adapter; otherwise the cached list is shown directly. Tapping a row returns that contact as a
 * result extra and closes the screen. A long press asks for confirmation, sends a delete request
 * and refetches the list on success. The plus button opens the add-contact screen, and an OK
 * result from it triggers a refetch.
 */
package com.jallaria.nnhotel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.ContactListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.ContactPersonModel;
import com.jallaria.nnhotel.model.ContactsListModel;
import com.jallaria.nnhotel.model.GetUserContactsResponseModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 常用联系人界面
 */
public class OftenUsedContactsActivity extends BaseActivity {

	/**
	 * Used both to launch AddContactActivity and to match its result in onActivityResult.
	 */
	public static final int REQUEST_ADD_CONTACT = 0;

	/**
	 * Assigned in onCreate before valueToView reads oftenContacts from it.
	 */
	ApplicationData app;
	ListView listView;
	ContactListAdapter adapter;
	private ContactsListModel listContacts;
	private ArrayList<ContactPersonModel> contactArrayList;
	/**
	 * Kept apart from mHandler, so a delete reply and the following list fetch use separate
	 * handlers.
	 */
	private MyHandler deleteHandler;
	/**
	 * Set by the long-press listener and read by dialogListener once deletion is confirmed.
	 */
	ContactPersonModel currPerson;
	/**
	 * 右键点击监听事件
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtils.goToActivityForResult(OftenUsedContactsActivity.this,
					AddContactActivity.class, false, REQUEST_ADD_CONTACT, null);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_often_contacts, true,
				R.string.title_often_contact);
		setRightButton(R.drawable.icc_plus, btnListener);

		app = ApplicationData.getInstance();
		listView = (ListView) findViewById(R.id.listview_contacts);

		valueToView();
		addEvent();

	}

	/**
	 * 事件绑定，单击，长按监听
	 */
	private void addEvent() {
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The position indexes contactArrayList, the same list last given to the adapter.
				currPerson = contactArrayList.get(index);

				showAlertDialog("删除联系人", "确定删除联系人：" + currPerson.getName() + "?",
						"删了", dialogListener, "不要删", null);
				// Returning true consumes the long press, so the item click that returns a contact
				// does not also fire.
				return true;
			}
		});
	}

	/**
	 * 给ListView设置adapter
	 * 
	 * @param list
	 */
	private void setAdapter(ArrayList<ContactPersonModel> list) {
		adapter = new ContactListAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 给ListView赋值
	 */
	private void valueToView() {
		// contactArrayList refers to the cache's own list, so a refresh through listContacts also
		// updates what later visits see.
		listContacts = app.oftenContacts;
		contactArrayList = listContacts.getContactPersons();

		if (listContacts.getContactPersons().size() == 0) {
			Log.i("", "联系人数据从网络下载获取");
			getContactsFromWeb();
		} else {
			Log.i("", "联系人数据从本地缓存获取");
			setAdapter(contactArrayList);
		}
	}

	/**
	 * 设置item点击事件,返回界面并携带item数据
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			Intent backIntent = new Intent();
			// The contact is read from the cache, which holds the same list as the adapter.
			// Passing the model as an extra requires it to be Serializable or Parcelable.
			backIntent.putExtra(Constants.EXTRA_GET_OFTEN_CONTACT,
					app.oftenContacts.getContactPersons().get(
							index));
			setResult(RESULT_OK, backIntent);
			finish();
		}
	};

	/**
	 * dialog按钮点击响应事件
	 */
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button has a listener; the "不要删" button passes null, so it just
			// dismisses the dialog.
			deleteContact(currPerson.getId(), currPerson.getName());
		}
	};

	/**
	 * 删除联系人
	 * 
	 * @param contactId
	 * @param contactName
	 */
	private void deleteContact(int contactId, final String contactName) {
		// A successful delete is not applied locally. The whole list is fetched again so the cache
		// and the adapter match the server.
		deleteHandler = new MyHandler(this) {
			public void onReturnSuccess(android.os.Message msg) {
				super.onReturnSuccess(msg);
				MyToast.showToast(baseContext, "删除联系人：" + contactName + " 成功");
				getContactsFromWeb();
			}
		};

		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member
				.getPmsMemberId());
		// The contact's numeric id is sent as the passengerID parameter.
		httpParams.put("passengerID", contactId + "");
		httpUtils.connectHttps(deleteHandler, URLConstants.URL_DELETE_CONTACTOR,
				httpParams, HttpBaseResponseModel.class);

	}

	/**
	 * 获取常用联系人网络请求
	 */
	private void getContactsFromWeb() {

		mHandler = null;
		mHandler = new MyHandler(this) {

			public void onReturnSuccess(android.os.Message msg) {
				super.onReturnSuccess(msg);
				GetUserContactsResponseModel modelResponse = (GetUserContactsResponseModel) msg.obj;
				// Replaces the cached list with the server's list, so the next visit can skip the
				// network.
				listContacts.setContactPersons(modelResponse.getPassengerList());// 设置contact数组
				contactArrayList = listContacts.getContactPersons();// 获取contact数组
				setAdapter(contactArrayList);// 设置adapter
			};
		};

		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member
				.getPmsMemberId());
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_USER_CONTACTS_LIST,
				httpParams, GetUserContactsResponseModel.class);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Any OK result refetches the list; every other result is ignored before the superclass
		// call.
		if (result == RESULT_OK)
			switch (request) {
			case REQUEST_ADD_CONTACT:
				getContactsFromWeb();
				break;
			}
		super.onActivityResult(request, result, data);
	}
}
