/*
 * Response whose data payload is the list of PackInfo packages.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PackInfoResponse extends Response {

    // 该订单相关的包装的相关信息
    public List<PackInfo> data;

}
