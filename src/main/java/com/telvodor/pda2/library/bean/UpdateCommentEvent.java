package com.telvodor.pda2.library.bean;

/**
 *  更新商品品描
 */
public class UpdateCommentEvent {
}
