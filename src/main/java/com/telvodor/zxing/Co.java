/*
 * Message what codes shared by the capture handler, the decode handler and the camera callbacks;
 * each value must stay distinct.
 */
package com.telvodor.zxing;

// 消息编号
public class Co {

    // 自动聚焦
    public static final int auto_focus = 1;
    // 解码失败
    public static final int decode_faild = 2;
    // 解码成功
    public static final int decode_success = 3;
    // 开始解码
    public static final int decode = 4;
    public static final int quit = 5;

}
