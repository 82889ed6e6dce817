package com.jalnetro.tuochebang.base.utils;

import gov.anzong.lunzi.util.AnzongStringUtils;

/**
 * The project's name for the string helpers of AnzongStringUtils.
 */
public class StringUtils extends AnzongStringUtils {
}
