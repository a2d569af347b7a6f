package com.calsanix.yyys.wxapi;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends com.yao.guang.pack.activity.WXEntryActivity {

}
