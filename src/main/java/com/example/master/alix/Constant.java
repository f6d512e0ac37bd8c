package com.example.master.alix;

/**
 * Server address of the payment service, kept as one shared constant.
 */
public class Constant {

    // 支付宝服务地址
    public static final String server_url = "https://msp.alipay.com/x.htm";
}
