/*
 * Response subtype whose info list of VersionUpdateLogInfo entries ShowUpdateLogPresenter hands to
 * its view.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class UpdateLogResponse extends Response {

    public ArrayList<VersionUpdateLogInfo> info;
}
