/*
 * Serializable holder for one image's size, type tag, name, price and unit. price defaults to -1,
 * and the string fields default to empty strings rather than null.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class UploadImageData implements Serializable {
	/**
	 * 图片大小
	 */
	public long imageSize;
    /**
	 * @Fields typeTag : 0普通图片，1点菜图片，2室内图片
	 */
	public int typeTag = 0;
    /**
	 * @Fields name	: 名称
	 */
	public String name	= "";
    /**
	 * @Fields price : 价格
	 */
	public double price = -1;
	/**
	 * @Fields unitId	: 单位编号
	 */
	public String unitId 	= "";

}
