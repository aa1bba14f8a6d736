/*
 * Starts a payment from merchant order XML passed in the intent: onCreate shows a loading screen,
 * parses and validates the XML, checks connectivity, then posts a signed form to the payment
 * gateway on a single worker thread. The worker stores the parsed reply in payResponse and signals
 * the main-thread Handler with message 1 (reply parsed) or 0 (no reply or an exception). The
 * Handler checks the reply's signature and then either opens the UnionPay plugin or moves on to
 * OrderMessageActivity, depending on the gateway id. Results from the plugin come back through
 * onActivityResult, which ends the flow with a status.
 */
package com.welsalia.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.model.PayResponse;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.DrawableLoader;
import com.welsalia.plugin.util.HttpsClient;
import com.welsalia.plugin.util.RequestValidator;
import com.welsalia.plugin.util.ResponseXmlParser;
import com.welsalia.plugin.widget.MessageDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支付渠道
 */
public class WelsaliaChannelActivity extends WelsaliaBaseActivity {
	/**
	 * Raw merchant XML from the "xml" extra; it is parsed here and, on the express path, forwarded
	 * unchanged to OrderMessageActivity.
	 */
	private String requestXml;
	/**
	 * Static, so the last value read from the "ActivityName" extra is shared by every instance; it
	 * is passed to finishWithStatus and forwarded to the order screen.
	 */
	public static String activityName;
	/**
	 * Written by the worker thread before it sends message 1, and read only by the Handler after
	 * that message arrives.
	 */
	private PayResponse payResponse;
	private MessageDialog loadingDialog;
	private Context context;
	public OrderData orderRequest;

	/**
	 * Built as a field initializer, so it binds to the looper of the thread that creates the
	 * activity; all UI and navigation after the network call happen here.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			
			// 数据获取失败
			case 0:
				showError("数据获取失败，请稍后再试");
				break;

			// 支付
			case 1:
				// The worker sends 1 only after the parser returns, so this is null only if the
				// parser returned null, and then nothing is shown.
				if (payResponse != null) {
					// 验签
					String isSuccess = payResponse.getIsSuccess();
					String sign = payResponse.getDigitalSign();
					// Any value other than "T" counts as failure; the error code is shown only if
					// isSuccess plus errorCode verifies against the sign field.
					if (!"T".equals(isSuccess)) {
						if (CommUtils.verifySignature(isSuccess + payResponse.getErrorCode(), sign)) {
							String errorCode = payResponse.getErrorCode();
							// Unknown error codes fall back to a generic system-error message
							// instead of showing null.
							String value = (String) PayConstants.messageMap.get(errorCode);
							if (value == null)
								value = "系统错误,稍后再试";
							showError(value);
						} else
							showError("数据非法");
						break;
					}

					// Balance and quick-pay gateway ids are rejected here as a configuration error
					// before any other gateway is tried.
					if (PayConstants.balancePayTypeCode.equals(payResponse.getGatewayId())
							|| PayConstants.quickPayTypeCode.equals(payResponse.getGatewayId())) {
						showError("业务配置有误，请联系业务人员");
						break;
					}

					// 银联支付直接拉起支付插件
					if (PayConstants.bankPayTypeCode.equals(payResponse.getGatewayId())
							|| PayConstants.cardPayTypeCode.equals(payResponse.getGatewayId())) {
						// 校验签名       
						if (!CommUtils.verifySignature(isSuccess + payResponse.getGatewayId() + payResponse.getTn(), sign)) {
							showError("数据非法");
							break;
						}
					   // The tn field is decrypted and passed to the UnionPay plugin with mode
					   // "00"; the plugin's outcome arrives later in onActivityResult.
					   String url = CommUtils.rsaDecrypt(payResponse.getTn());
					   	// 拉起银联支付插件
					  UPPayAssistEx.startPayByJAR(WelsaliaChannelActivity.this, PayActivity.class, null, null, url, "00");
						break;
					}

					// 跳转订单确认页面
					if (PayConstants.expressPayTypeCode.equals(payResponse.getGatewayId())) {
						// 校验签名
						if (!CommUtils.verifySignature(isSuccess + payResponse.getToken() + payResponse.getGatewayId() + payResponse.getOrderKey(), sign)) {
							showError("数据非法");
							break;
						}
						// 跳转至订单界面
						Intent intent = new Intent(WelsaliaChannelActivity.this, OrderMessageActivity.class);
						// The original XML, caller name and gateway fields are forwarded so the
						// order screen can carry on without parsing the reply again.
						intent.putExtra("xml",requestXml);
						intent.putExtra("ActivityName",activityName);
						intent.putExtra("gateway_id", payResponse.getGatewayId());
						intent.putExtra("orderkey", payResponse.getOrderKey());
						intent.putExtra("token", payResponse.getToken());
						intent.putExtra("merchantname", payResponse.getMerchantName());
						startActivity(intent);
						// Finishing here keeps this loading screen out of the back stack once the
						// order screen is shown.
						WelsaliaChannelActivity.this.finish();
						break;
					}
					
					// Reached when the gateway id matches none of the codes checked above.
					showError("无对应的支付类型");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			RelativeLayout relativeLayout = new RelativeLayout(this);
			// The loading screen is built in code: a full-screen layout with a background
			// drawable, and a centred vertical column holding a spinner and a grey caption.
			WindowManager.LayoutParams loadingScreenParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			relativeLayout.setLayoutParams(loadingScreenParams);
			relativeLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(getResources(), WelsaliaBaseActivity.class, ResourceIds.DrawableIds.loadingBackground));

			RelativeLayout.LayoutParams params4Layout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(this);
			params4Layout.addRule(RelativeLayout.CENTER_IN_PARENT);
			linearLayout.setLayoutParams(params4Layout);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			relativeLayout.addView(linearLayout);

			LinearLayout.LayoutParams params4ProgressBar = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ProgressBar progressBar = new ProgressBar(this);
			params4ProgressBar.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(params4ProgressBar);
			linearLayout.addView(progressBar);

			LinearLayout.LayoutParams params4TextView = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(this);
			params4TextView.gravity = Gravity.CENTER;
			// Adds a small gap between the spinner and the caption.
			params4TextView.topMargin = 8;
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(params4TextView);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setTextSize(22);
			textView.setText(ResourceIds.StringIds.loadingText);
			linearLayout.addView(textView);
			setContentView(relativeLayout);
		context = this;
		// Registers this activity with the shared ExitApplication list.
		ExitApplication.getInstance().addActivity(this);
		// 获取intent
		Intent intent = getIntent();
		if (intent != null) {
			requestXml = intent.getStringExtra("xml");
			activityName = intent.getStringExtra("ActivityName");
		}

		// 请求报文为空
		if (requestXml == null) {
			// Each validation failure shows an error and returns, so no request is sent.
			showError("商家请求报文不能为空");
			return;
		}

		// 解析获取请求报文数据
		ByteArrayInputStream inputStream = new ByteArrayInputStream(requestXml.getBytes());
		try {
			// A parse exception is reported as a malformed merchant request instead of crashing
			// the activity.
			orderRequest = ResponseXmlParser.parsePayRequest(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			showError("商家请求报文格式有误");
			return;
		}

		// 校验请求报文
		if (!RequestValidator.validate(orderRequest)) {
			// The validator reports its failure through the static errorCode field, which is
			// mapped to text through messageMap.
			String value = (String) PayConstants.messageMap.get(RequestValidator.errorCode);
			showError(value);
			return;
		}

		// 检查网络
		boolean isConnected = false;
		// The active network must exist and report connected; otherwise the user is told to check
		// the network configuration.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isConnected = true;
		}

		if (!isConnected) {
			showError("无法连接网络,请检查网络配置");
			return;
		}

		// 执行支付
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The HTTP call runs off the main thread, and all results go back through messageHandler.
		executor.execute(new Runnable() {
			public final void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("service_type", PayConstants.mobilePayService);
					// 生成签名报文
					StringBuilder requestData = new StringBuilder();
					// 扩展字段
					if (!orderRequest.getExtendParam().equals("")){
						// The signed string uses unquoted keys and quoted values in a fixed order;
						// extend_param is added only when it is not empty. For example, merchant
						// code M1 and order 42 give {merchant_code:"M1",...,order_no:"42",...}.
						requestData.append("{").append("merchant_code:\"")
								.append(orderRequest.getMerchantCode()).append("\",")
								.append("interface_version:\"")
								.append(orderRequest.getInterfaceVersion()).append("\",")
								.append("sign_type:\"")
								.append(orderRequest.getSignType()).append("\",")
								.append("sign:\"")
								.append(orderRequest.getSign()).append("\",")
								.append("order_no:\"")
								.append(orderRequest.getOrderNo()).append("\",")
								.append("order_amount:\"")
								.append(orderRequest.getOrderAmount()).append("\",")
								.append("product_name:\"")
								.append(orderRequest.getProductName()).append("\",")
								.append("extend_param:\"")
								.append(orderRequest.getExtendParam()).append("\"").append("}");
					}else{
						requestData.append("{").append("merchant_code:\"")
						.append(orderRequest.getMerchantCode()).append("\",")
						.append("interface_version:\"")
						.append(orderRequest.getInterfaceVersion()).append("\",")
						.append("sign_type:\"")
						.append(orderRequest.getSignType()).append("\",")
						.append("sign:\"")
						.append(orderRequest.getSign()).append("\",")
						.append("order_no:\"")
						.append(orderRequest.getOrderNo()).append("\",")
						.append("order_amount:\"")
						.append(orderRequest.getOrderAmount()).append("\",")
						.append("product_name:\"")
						.append(orderRequest.getProductName()).append("\"")
								.append("}");
					}

					// Only this signature covers the merchant fields; the form itself also carries
					// notify_url, order number, time and product name.
					String signature = CommUtils.sign(requestData.toString());
					params.put("signature", signature);
					params.put("notify_url", orderRequest.getNotifyUrl());
					params.put("order_no", orderRequest.getOrderNo());
					params.put("order_time", orderRequest.getOrderTime());
					params.put("product_name", orderRequest.getProductName());

					// Optional fields are sent only when hasValue accepts them, so empty or "null"
					// strings never reach the form.
					if (hasValue(orderRequest.getRedoFlag()))
						params.put("redo_flag", orderRequest.getRedoFlag());
					if (hasValue(orderRequest.getProductCode()))
						params.put("product_code", orderRequest.getProductCode());
					if (hasValue(orderRequest.getProductNum()))
						params.put("product_num", orderRequest.getProductNum());
					if (hasValue(orderRequest.getProductDesc()))
						params.put("product_desc", orderRequest.getProductDesc());
					if (hasValue(orderRequest.getExtraReturnParam()))
						params.put("extra_return_param", orderRequest.getExtraReturnParam());

					// 发送请求
					InputStream in = HttpsClient.postForm(
							PayConstants.mobilePayUrl, params, "utf-8");
					// A null stream counts as a network error and sends message 0.
					if (in != null) {
						try {
							// The stream is closed even if parsing throws; in that case the outer
							// catch sends 0 instead of 1.
							payResponse = ResponseXmlParser.parsePayResponse(in);
						} finally {
							in.close();
						}
						messageHandler.sendEmptyMessage(1);
					} else
						// 网络错误
						messageHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					// Any failure while building, signing, sending or parsing the request ends as
					// message 0.
					e.printStackTrace();
					// 网络错误
					messageHandler.sendEmptyMessage(0);
				}
			}
		});
		// The thread ends once the request has run.
		executor.shutdown();
	}

	// 非空、非空串且不为字符串"null"
	private static boolean hasValue(String value) {
		// For example, null, "" and "null" all give false, while "5" gives true.
		return value != null && value.length() != 0 && !value.equals("null");
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 处理银联手机支付控件返回的支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Maps the plugin's pay_result to SUCCESS, FAILED or UNPAY, matched without regard to
		// case; any other value leaves the activity open.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String str;
		if (data != null) {
			str = data.getExtras().getString("pay_result");

		if (str.equalsIgnoreCase("success")) {
			// 支付成功后，跳转到返回页面
			finishWithStatus("SUCCESS", activityName);

		} else if (str.equalsIgnoreCase("fail")) {
			finishWithStatus("FAILED", activityName);

		} else if (str.equalsIgnoreCase("cancel")) {
			finishWithStatus("UNPAY", activityName);
		}
		}
	}

	/**
	 * Only delegates, so the back key keeps its default behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the dialog if one exists and clears the reference to it.
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
}
