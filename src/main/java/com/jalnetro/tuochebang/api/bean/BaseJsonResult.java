/*
 * Backend answer envelope whose payload Gson fills into the public data field.
 */
package com.jalnetro.tuochebang.api.bean;

public class BaseJsonResult<T> extends BaseJsonResponse {
    public T data;
}
