package com.welsalia.plugin.widget;

import java.util.TimerTask;

/**
 * 支付页面等待执行的任务，页面销毁时取消
 */
public abstract class PendingTask extends TimerTask {
}
