package com.jallaria.nnhotel.http;

/*
 * 
* Description: 	用于安全信道构建的类 
* 
 */
public class WHHttpsUtils {
}
