/*
 * Response model that adds no fields to HttpBaseResponseModel.
 */
package com.jallaria.nnhotel.model;

public class GetOrderDetailInfoResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 6420162735008579465L;
}
