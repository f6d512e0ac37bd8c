package com.example.master.alix;

/**
 * File name of the payment plugin installer package.
 */
public class PartnerConfig {
	
	//支付宝插件安装包文件名
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";

}
