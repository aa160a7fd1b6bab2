/*
 * Keeps one lazily created instance whose private constructor fills the static httpUtils and
 * httpParams; Login reads httpParams, so getInstance must have run first or Login throws
 * NullPointerException.
 */
package com.jallaria.nnhotel.utils;

import java.util.HashMap;

/**
 * 登录工具类
 */

public class LoginUtils {
    
    static LoginUtils instance;
    
    static HttpUtils httpUtils;
    static HashMap<String,String> httpParams;
    
    private LoginUtils(){
        httpUtils = new HttpUtils();
        httpParams = new HashMap<String,String>();
    }
    public static LoginUtils getInstance(){
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }
    
    public static void Login(String loginName,String password,int logintype){
        httpParams.clear();
        
        
    }


}
