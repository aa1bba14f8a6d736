/*
 * Adds the list of bound cards to the shared response fields; it stays null until set.
 */
package com.welsalia.plugin.model;

import java.util.List;

/**
 * 已绑定银行卡列表响应
 */
public class BankListResponse extends TokenResponse {
	private List<BankInfo> banks;

	public List<BankInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BankInfo> banks) {
		this.banks = banks;
	}
}
