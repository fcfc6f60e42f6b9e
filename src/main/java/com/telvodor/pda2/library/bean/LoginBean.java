/*
 * A plain holder of login result fields: operator identity plus a version name, url and file size.
 */
package com.telvodor.pda2.library.bean;

public class LoginBean {

    public String pk;
    public String host;
    public int operator_id;
    public String employee_no;
    public String version_name;
    public String url;
    public String file_size;
    public String message;
}
