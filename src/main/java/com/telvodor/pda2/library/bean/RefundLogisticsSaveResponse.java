/*
 * Response whose data field is a plain list of strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class RefundLogisticsSaveResponse extends Response{


    public List<String> data;

}
