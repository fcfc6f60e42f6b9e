/*
 * Response whose data payload is a list of PackageInfo entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PackageInfoResponse extends Response {
    public List<
            PackageInfo> data;
}
