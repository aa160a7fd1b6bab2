/*
 * Response model extending HttpBaseResponseModel that carries one content string.
 */
package com.jallaria.nnhotel.model;

public class GetIntroduction99ResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 4025842271704416285L;
	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
