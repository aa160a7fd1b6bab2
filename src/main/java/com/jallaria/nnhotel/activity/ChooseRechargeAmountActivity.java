/*
 * Lets a member pick a recharge amount from a fixed list and returns it to the caller. It shows
 * the current stored balance and highlights the amount the caller passed in, if that amount is in
 * the list. Tapping a row returns the chosen amount as a string under the same extra key it was
 * read from.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.SelectRechargeAmountAdapter;
import com.jallaria.nnhotel.common.Constants;

import java.util.ArrayList;

/**
 * 选择充值金额
 * 
 */
public class ChooseRechargeAmountActivity extends BaseActivity {
	TextView tvCurrentAmount;
	TextView tvSelectedAmount;
	ListView lvAmountSeletive;
	SelectRechargeAmountAdapter adapter;
	ArrayList<Integer> dataList;
	/**
	 * 0 means no amount is preselected.
	 */
	int selectedAmount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_choose_recharge_amount, true,
				 R.string.title_choose_recharge_amount);
		findView();
		valueToView();
		addEvent();
	}
	private void addEvent() {
		lvAmountSeletive.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedPos(position);
				// List items are the Integer amounts from dataList, so the cast matches the
				// adapter's data.
				selectedAmount = (Integer)parent.getItemAtPosition(position);
				tvSelectedAmount.setText(selectedAmount+"");
				Intent okIntent = new Intent();
				// Sent back as text, the same form the caller supplies it in.
				okIntent.putExtra(Constants.EXTRA_INVOICE_AMOUNT,tvSelectedAmount.getText().toString());
				resultOK(okIntent);
			}
		});
	}
	private void valueToView() {
		tvCurrentAmount.setText(app.member.getStoreAmount()+"");
		
		dataList = new ArrayList<Integer>();
		dataList.add(500);
		dataList.add(800);
		dataList.add(1000);
		dataList.add(2000);
		dataList.add(5000);
		// The caller must pass a decimal integer string; a missing or non-numeric value makes
		// parseInt throw and the screen fails to open.
		selectedAmount = Integer.parseInt(getIntent().getStringExtra(Constants.EXTRA_INVOICE_AMOUNT));
		tvSelectedAmount.setText(selectedAmount+"");
		
		adapter = new SelectRechargeAmountAdapter(dataList,ChooseRechargeAmountActivity.this);
		lvAmountSeletive.setAdapter(adapter);
		// An amount that is not in the list gives position -1 from getPosByNum.
		if(selectedAmount != 0)
		{
			adapter.setSelectedPos(getPosByNum(selectedAmount));
		}
	}
	/**
	 * Linear search by value; 1000 returns 2, and 300 returns -1.
	 */
	private int getPosByNum(int amount) {
		for(int i=0;i<dataList.size();i++){
			// The Integer is unboxed, so this compares values, not references.
			if(dataList.get(i) == amount){
				return i;
			}
		}
		return -1;
	}
	private void findView() {
		tvCurrentAmount = (TextView)findViewById(R.id.currentamount_text);
		tvSelectedAmount = (TextView)findViewById(R.id.tv_recharge_amount_text);
		lvAmountSeletive = (ListView)findViewById(R.id.listview_recharge_amount_select);
	} 
}
