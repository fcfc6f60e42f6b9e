/*
 * Holds a batch id and number; toString returns batch_no, so anything that renders it through
 * toString shows the number.
 */
package com.telvodor.pda2.library.bean;

/**
 * 批号
 */
public class BatchNo{
    public String batch_id;
    public String batch_no;

    @Override
    public String toString() {
        return batch_no;
    }
}
