/*
 * Response whose data payload is a list of NewPackageInfo records.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class NewPackageInfoResponse extends Response {
    public List<NewPackageInfo> data;
}
