package com.telvodor.pda2.library.bean;

/**
 * 提交事件
 */
public class SubmitEvent {
}
