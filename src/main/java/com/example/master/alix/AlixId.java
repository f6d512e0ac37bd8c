package com.example.master.alix;

/**
 * 对mobile security 常量的封装.
 */
public final class AlixId {
	/** 提供一个出错时退出msp的id*/
	public static final int BASE_ID = 0;
	/** 支付*/
	public static final int RQF_PAY = BASE_ID + 1;

	/** 安全安装监测*/
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}
