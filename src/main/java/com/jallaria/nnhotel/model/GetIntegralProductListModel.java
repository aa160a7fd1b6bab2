/*
 * Reply for the product list; unlike the other list replies, it carries no page count.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetIntegralProductListModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 2255816885255853010L;
	ArrayList<ProductModel> productList;

	public ArrayList<ProductModel> getProductList() {
		return productList;
	}
}
