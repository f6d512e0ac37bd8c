/*
 * Tests for blank values: null, or any object whose toString() trims to "", counts as empty.
 */
package com.example.master.util;

/**

 * 模块名称：通用处理类
 * 
 */
public class StringUtil {
	/**
	 * 判断是否为空
	 * 
	 * @param str
	 * @return true:为null或去空格后为空串-----false:有内容
	 */
	public static boolean isEmpty(Object str) {
		if ((str == null) || "".equals(str.toString().trim()))
			return true;
		return false;

	}

}
