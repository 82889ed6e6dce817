/*
 * Third-party app keys: each subclass supplies the map key, the others are shared, and the WeChat
 * key returns the app ID.
 */
package com.jalnetro.tuochebang.base.config;

public abstract class ThirdPartyAppIdConfigBase {

    public abstract String tencentMapAppKey();

    public String umengAppKey(){
        return "YOUR_UMENG_APP_KEY";
    }

    public String wechatAppId(){
        return "YOUR_WECHAT_APP_ID";
    }

    public String wechatAppKey(){
        return  wechatAppId();
    }
}
