/*
 * Response model extending HttpBaseResponseModel that carries a content string and a linkURL
 * string.
 */
package com.jallaria.nnhotel.model;

public class GetCampaignInfoResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -6820110429432065693L;
	
//活动内容
	String content;
	String linkURL;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLinkURL() {
		return linkURL;
	}
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
	
}
