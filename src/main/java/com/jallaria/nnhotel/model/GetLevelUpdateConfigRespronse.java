/*
 * Response model holding a LevelUpdateConfig list.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetLevelUpdateConfigRespronse extends HttpBaseResponseModel{

	private static final long serialVersionUID = 5488796797476515746L;
	
	ArrayList<LevelUpdateConfig> levelUpdateConfigList;

	/**
	 * The accessor names say LevelUpdateList, not the field name levelUpdateConfigList.
	 */
	public ArrayList<LevelUpdateConfig> getLevelUpdateList() {
		return levelUpdateConfigList;
	}

	public void setLevelUpdateList(ArrayList<LevelUpdateConfig> list) {
		levelUpdateConfigList = list;
	}
}
