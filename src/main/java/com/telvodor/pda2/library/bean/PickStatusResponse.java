/*
 * Response whose data payload is a list of PickStatusList picklists.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PickStatusResponse extends Response {

    // 获取拣货单列表的相关信息
    public List<PickStatusList> data;
}
