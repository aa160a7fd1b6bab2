package com.jallaria.nnhotel.view.calendar2;

/**
 * 接口
 */
public class NNInterface {
	/**
	 * 日期选择参数
	 */
	public interface DateParams {
		/**
		 * 传递日期
		 */
		void pushDate(String date);
	}

}
