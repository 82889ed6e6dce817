/*
 * Gives this configuration's map key; the base supplies the rest.
 */
package com.jalnetro.tuochebang.base.config;

public class ThirdPartyAppIdConfigRelease extends ThirdPartyAppIdConfigBase{
    @Override
    public String tencentMapAppKey() {
        return "YOUR_TENCENT_MAP_APP_KEY";
    }
}
