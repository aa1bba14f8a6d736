/*
 * Adds no fields to PayChannel; a separate Serializable type for bank channels.
 */
package com.welsalia.plugin.model;

/**
 * 支持的银行渠道，随Intent传递
 */
public class BankCardInfo extends PayChannel {
	private static final long serialVersionUID = 1L;
}
