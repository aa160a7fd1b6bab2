/*
 * Two static slots holding the last activity-list and login responses, null until assigned and
 * shared for the life of the process.
 */
package com.jallaria.nnhotel.common;

import com.jallaria.nnhotel.model.GetActivityListResponseModel;
import com.jallaria.nnhotel.model.UserLoginResponseModel;

/**
 * 保存部分Fragment的缓存数据
 */

public class FragmentCache {
    public static GetActivityListResponseModel acitivityCache = null;
    public static UserLoginResponseModel mineCache = null;
}
