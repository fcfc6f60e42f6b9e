/*
 * Response whose data payload is a SortingInfoBean.
 */
package com.telvodor.pda2.library.bean;

public class BindPickBatchResponse extends Response {
      public SortingInfoBean data;
}
