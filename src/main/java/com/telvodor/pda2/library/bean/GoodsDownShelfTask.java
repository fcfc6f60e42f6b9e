/*
 * Holds only the numeric id of one down-shelf task.
 */
package com.telvodor.pda2.library.bean;

public class GoodsDownShelfTask {

    public int task_id;
}
