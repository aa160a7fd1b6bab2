package com.jallaria.nnhotel.listener;

/**
 * Holds at most one static listener; setting a new one replaces the previous one.
 */
public class ListenerController {

	static public interface SearchHistoryKeyClickListener {
		void onSelected(String key);
	}
	
	static private SearchHistoryKeyClickListener searchHistoryKeyClickListener = null;
	
	static public void setSearchHistoryKeyClickListener(SearchHistoryKeyClickListener listener) {
		searchHistoryKeyClickListener = listener;
	}
	
	static public void removeSearchHistoryKeyClickListener() {
		searchHistoryKeyClickListener = null;
	}
	
	/**
	 * Does nothing when no listener is registered.
	 */
	static public void sendSearchHistoryKeyClickListener(String key) {
		if (searchHistoryKeyClickListener != null) {
			searchHistoryKeyClickListener.onSelected(key);
		}
	}
	
}
