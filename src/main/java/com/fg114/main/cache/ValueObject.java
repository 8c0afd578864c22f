/*
 * Pairs a cached string with an absolute expiry in milliseconds; isExpired is true only once the
 * current time passes a nonzero expiry.
 */
package com.fg114.main.cache;

/**
 * 本地缓存的一个值和它的过期时间
 */
public class ValueObject {

	private String value;
	/** 过期的时间（毫秒），0为不过期 */
	private long expireTime;

	public ValueObject(String value, long expireTime) {
		this.value = value;
		this.expireTime = expireTime;
	}

	public String getValue() {
		return value;
	}

	public boolean isExpired() {
		return expireTime > 0 && System.currentTimeMillis() > expireTime;
	}
}
