package com.jallaria.nnhotel.listener;

import com.jallaria.nnhotel.view.calendar.ViewFlow;

/**
 * Receives the flow it follows, its scroll updates and its view switch callbacks.
 */
public interface FlowIndicatorListener extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow viewFlow);
	void onScrolled(int h, int v, int oldh, int oldv);
}
