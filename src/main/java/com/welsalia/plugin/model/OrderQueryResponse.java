package com.welsalia.plugin.model;

/**
 * 订单查询响应
 */
public class OrderQueryResponse extends OrderResponse {
}
