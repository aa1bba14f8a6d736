/*
 * Adds the list of supported bank channels to the shared response fields; the list stays null
 * until set.
 */
package com.welsalia.plugin.model;

import java.util.List;

/**
 * 支付渠道（支持银行）列表响应
 */
public class CardListHelper extends TokenResponse {
	private List<BankCardInfo> channels;

	public List<BankCardInfo> getChannels() {
		return channels;
	}

	public void setChannels(List<BankCardInfo> channels) {
		this.channels = channels;
	}
}
