/*
 * Response whose data payload is a list of BatchNo entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class BatchNoResponse extends Response {
    public List<BatchNo> data;
}
