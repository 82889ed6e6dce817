package com.jalnetro.tuochebang.api.bean;

import java.io.Serializable;

/**
 * The envelope of every backend answer.
 */
public class BaseJsonResponse implements Serializable {
}
