/*
 * A public mutable static, so tests repoint it before opening screens.
 */
package com.brarorio.hmts.wxapi;

public class UtilsConsts {
    /**
     * 获取短信验证码的地址（表单 POST）。默认指向本机的验证码替身（stubs/sms），运行或测试可改指别的端口。
     */
    public static String phonecode = "http://127.0.0.1:8686/phonecode";
}
