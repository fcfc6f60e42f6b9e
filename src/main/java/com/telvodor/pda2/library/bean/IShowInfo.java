/*
 * A contract for items shown by position, with an image. mHeadList is implicitly public static
 * final and shared by every implementer.
 */
package com.telvodor.pda2.library.bean;

public interface IShowInfo {

	public String getInfo(int position);

	public String getImage();
	
	public String[] mHeadList = new String[] { "商家编码", "货品名称", "货品简称",
			"货品编号", "规格名称", "货品条码", "规格编码" };

	public String getGoodsInfo(int position);
}
