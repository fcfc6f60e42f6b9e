/*
 * Response subtype with an int status and two UpdateInfo values, able_new and newest.
 */
package com.telvodor.pda2.library.bean;

public class UpdateResult extends Response {

    public int status;
    public UpdateInfo able_new;
    public UpdateInfo newest;

}
