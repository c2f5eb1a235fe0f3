/*
 * Stand-in for the platform SDK's order (a billing service, not rebuilt here): the fields the
 * game sets.
 */
package com.nd.commplatform.entry;

/**
 * Holds order fields unchecked; ndUniPayAsyn rejects orders lacking serial, id or name, or with
 * price not above 0.
 */
public class NdBuyInfo {
	private String serial;
	private String productId;
	private String productName;
	private float productPrice;
	private float productOrginalPrice;
	private int count;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public void setProductOrginalPrice(float productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
