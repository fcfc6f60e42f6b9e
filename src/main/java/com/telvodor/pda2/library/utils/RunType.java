/*
 * Integer codes 1 to 4 for the running environment. The TYPE annotation lets lint restrict
 * annotated int values to these codes, and it is dropped at compile time.
 */
package com.telvodor.pda2.library.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运行环境类型
 */

public interface RunType {
    int UNIT_TEST = 1;              //单元测试
    int NORMAL = 2;                 //自身测试:在PC模拟器进行测试
    int RELEASE = 3;                //Release版本,请求实际网络数据
    int DEBUG = 4;                  //debug版本,请求Mock网络数据

    @IntDef({UNIT_TEST, NORMAL, RELEASE, DEBUG})
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {
    }
}
