// Stand-in for the KuaiQian (99bill) payment SDK: the member's bank card to pay with.
package com.qmoney.base;

public class MemCardInfo {

	private String cardName;

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
}
