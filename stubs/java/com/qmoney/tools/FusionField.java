// Stand-in for the KuaiQian (99bill) payment SDK: the order and card of the payment in progress.
package com.qmoney.tools;

import com.qmoney.base.MemCardInfo;
import com.qmoney.third.OrderInfo;

public class FusionField {

	public static OrderInfo orderInfo;
	public static MemCardInfo memCardInfo;
}
