/*
 * Maps a member-level code to a badge drawable, or looks up a level's image URL in a list of level
 * models.
 */
package com.jallaria.nnhotel.utils;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.MemberLevelModel;

import java.util.ArrayList;

public class MyUserImageUtil {
	/**
	 * Null gives 0, which names no resource; any code not listed gets the same icon as FS.
	 */
	public static Integer getImage(String memberlevel){
		if(memberlevel==null){
			return 0;
		}else if(memberlevel.equals("ZC")){
			return R.drawable.icc_zhu;
		}else if(memberlevel.equals("DR")){
			return R.drawable.icc_da;
		}else if(memberlevel.equals("FS")){
			return R.drawable.icc_fen;
		}else if(memberlevel.equals("HJD")){
			return R.drawable.icc_hjd;
		}else if(memberlevel.equals("XZD")){
			return R.drawable.icc_zxd;
		}else {
			return R.drawable.icc_fen;
		}
	}
	/**
	 * Returns the image of the first model whose level code equals memberlevel, else the first
	 * model's image; memberlevel must be non-null and an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public static String getImageUrl(ArrayList<MemberLevelModel> model,String memberlevel){
		for(int i=0; i<model.size(); i++){
			if(memberlevel.equals(model.get(i).getPmsLevelCode())){
				return model.get(i).getImg();
			}
		}
		return model.get(0).getImg();
	}
}
