/*
 * Plain holder pairing an Integer resId with a menu item name, with a no-arg and a two-argument
 * constructor.
 */
package com.jallaria.nnhotel.model;

public class SlidingMenuItem {

	/**
	 * Integer rather than int, so the no-arg constructor leaves it null and code unboxing it needs
	 * it set first.
	 */
	private Integer resId;
	
	private String menuItemName;
	
	public SlidingMenuItem() {
	}
	
	public SlidingMenuItem(Integer resId, String menuItemName) {
		super();
		this.resId = resId;
		this.menuItemName = menuItemName;
	}

	@Override
	public String toString() {
		// Labels the output MenuItemModel rather than the class name.
		return "MenuItemModel [resId=" + resId + ", menuItemName="
				+ menuItemName + "]";
	}

	public Integer getResId() {
		return resId;
	}

	public void setResId(Integer resId) {
		this.resId = resId;
	}

	public String getMenuItemName() {
		return menuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}
	
}
