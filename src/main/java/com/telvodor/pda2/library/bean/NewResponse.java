/*
 * Response subclass for calls that return one raw value, which callers must interpret themselves.
 */
package com.telvodor.pda2.library.bean;

/**
 * data类型为String类型
 */
public class NewResponse extends Response {
    public String data;
}
