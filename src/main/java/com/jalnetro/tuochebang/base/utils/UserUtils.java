package com.jalnetro.tuochebang.base.utils;

import android.content.Context;

import com.jalnetro.tuochebang.base.constant.KeyConstant;

import gov.anzong.lunzi.util.AnzongSPUtils;

public class UserUtils {
    /**
     * The token the Flutter side saved; empty when there is none.
     */
    public static String getAccessToken(Context context) {
        return (String) AnzongSPUtils.get(context, KeyConstant.savedToken, "");
    }
}
