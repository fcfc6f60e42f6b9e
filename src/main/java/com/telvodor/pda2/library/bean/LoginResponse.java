/*
 * A Response whose data is a single LoginBean.
 */
package com.telvodor.pda2.library.bean;

public class LoginResponse extends Response {
    public LoginBean data;
}
