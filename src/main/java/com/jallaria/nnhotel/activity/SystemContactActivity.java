/*
 * Lists the phone book's contacts that have a number. On API 23 and above without READ_CONTACTS,
 * onCreate requests it and loading waits for onRequestPermissionsResult, which loads on grant or
 * shows a toast and finishes on denial. readContacts fills contactList and phoneLists in step, so
 * the same index describes one contact in both. A tap uses that index to return the contact,
 * asking first which number when the contact has several.
 */
package com.jallaria.nnhotel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.ContactListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.ContactPersonModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统通讯录: lists the phone book's contacts that have a phone number. A pick returns RESULT_OK
 * with the contact (name and number) under EXTRA_GET_OFTEN_CONTACT.
 */
public class SystemContactActivity extends BaseActivity {

	/**
	 * Matched in onRequestPermissionsResult to tell this request apart.
	 */
	private static final int REQUEST_READ_CONTACTS = 0;

	ListView listView;
	ContactListAdapter adapter;
	/**
	 * One entry per contact; cellPhoneNum holds the contact's first number.
	 */
	ArrayList<ContactPersonModel> contactList = new ArrayList<ContactPersonModel>();
	/**
	 * All numbers of the contact at the same position in contactList.
	 */
	ArrayList<ArrayList<String>> phoneLists = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.fragment_listview, true, R.string.title_system_contact);
		listView = (ListView) findViewById(R.id.listview_viewspot);
		listView.setOnItemClickListener(onItemClickListener);

		// Below API 23 the permission is granted at install, so loading starts at once.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
		} else {
			valueToView();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_READ_CONTACTS) {
			// An empty grantResults, as for an interrupted request, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				valueToView();
			} else {
				MyToast.showToast(baseContext, "没有读取通讯录的权限");
				finish();
			}
		}
	}

	private void valueToView() {
		readContacts();
		// The adapter is built after reading and keeps contactList by reference, so it shows the
		// full list.
		adapter = new ContactListAdapter(this, contactList);
		listView.setAdapter(adapter);
	}

	/**
	 * Reads every phone number with its contact, grouped by contact in display-name order.
	 */
	private void readContacts() {
		// One row per phone number, not per contact. Sorting by display name sets the contact
		// order, and the first row seen for a contact supplies its default number.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
		// A null cursor leaves both lists empty; the empty adapter is still set.
		if (cursor == null) {
			return;
		}
		// contact id -> position in contactList
		HashMap<Long, Integer> positions = new HashMap<Long, Integer>();
		try {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: id, name, number.
				long contactId = cursor.getLong(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				// Rows without a number are skipped, so every listed contact has at least one.
				if (number == null) {
					continue;
				}
				// Drops the spaces and dashes the phone book keeps for display.
				number = number.replaceAll("[\\s-]", "");
				Integer pos = positions.get(contactId);
				if (pos == null) {
					ContactPersonModel model = new ContactPersonModel();
					model.setName(name);
					model.setCellPhoneNum(number);
					// The current size is the index the new model gets from the add that follows.
					positions.put(contactId, contactList.size());
					contactList.add(model);
					ArrayList<String> numbers = new ArrayList<String>();
					numbers.add(number);
					phoneLists.add(numbers);
				} else if (!phoneLists.get(pos).contains(number)) {
					phoneLists.get(pos).add(number);
				}
			}
		} finally {
			// The cursor is closed even when a row throws.
			cursor.close();
		}
	}

	/**
	 * A contact with one number is returned at once; with several, the number is chosen first.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Adapter positions equal contactList indexes, because the adapter shows that list in
			// order.
			final ContactPersonModel model = contactList.get(position);
			final ArrayList<String> numbers = phoneLists.get(position);
			// Every entry holds at least one number, so the dialog branch means two or more.
			if (numbers.size() == 1) {
				returnContact(model);
			} else {
				new AlertDialog.Builder(baseContext).setTitle(R.string.pls_select_phone_number)
						.setItems(numbers.toArray(new String[numbers.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Changes the model held in contactList, so the list row shows the
								// picked number if this screen is seen again.
								model.setCellPhoneNum(numbers.get(which));
								returnContact(model);
							}
						}).show();
			}
		}
	};

	private void returnContact(ContactPersonModel model) {
		Intent backIntent = new Intent();
		backIntent.putExtra(Constants.EXTRA_GET_OFTEN_CONTACT, model);
		resultOK(backIntent);
	}
}
