/*
 * Plain holder for an employee's numeric ID and employee number.
 */
package com.telvodor.pda2.library.bean;

public class EmployeeInfo {
    public int employee_id;//员工id
    public String employee_no;//员工编号
}
