/*
 * Weighing reply whose data carries only an employee number string.
 */
package com.telvodor.pda2.library.bean;

/**
 * 称重接口
 */
public class SalesWeightResponse extends Response {

    public SalesWeightBean data;

    public static class SalesWeightBean{
        public String employeeNo;
    }
}
