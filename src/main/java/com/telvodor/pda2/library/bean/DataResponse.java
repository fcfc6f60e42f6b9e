/*
 * Generic Response carrying one data payload of whatever type T the caller chooses.
 */
package com.telvodor.pda2.library.bean;

/**
 * 非列表返回结果
 */
public class DataResponse<T> extends Response {
    public T data;
}
