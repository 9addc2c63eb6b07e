/*
 * Holds one item's fields as public serializable strings, including needIntegral, which must be
 * parsed before any arithmetic.
 */
package com.zalvania.toutime.entity;

import java.io.Serializable;

public class IntergralProductList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String integralProductId;
	public String photo;
	public String integralClassId;
	public String integralProductName;
	public String needIntegral;

}
