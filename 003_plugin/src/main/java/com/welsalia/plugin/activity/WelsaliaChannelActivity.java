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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderResponse;
import com.welsalia.plugin.model.PayResponse;
import com.welsalia.plugin.res.DrawableIds;
import com.welsalia.plugin.constants.DrawableLoader;
import com.welsalia.plugin.constants.HttpHelper;
import com.welsalia.plugin.constants.OrderParser;
import com.welsalia.plugin.constants.OrderValidator;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.widget.PollTimer;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelsaliaChannelActivity extends WelsaliaBaseActivity {
	
	private PollTimer pollTimer;
	
	public static String activityName;
	private String xmlData;
	/** 订单实体 */
	public OrderResponse orderInfo;
	private PayResponse payResponse;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = this;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		WindowManager.LayoutParams relativeLayoutParams = new WindowManager.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.setLayoutParams(relativeLayoutParams);
		getResources();
		relativeLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(WelsaliaBaseActivity.class, DrawableIds.Images.loadingBackground));

		android.widget.RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(context);
		relativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.setLayoutParams(relativeLayoutParams2);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		relativeLayout.addView(linearLayout);// 添加订单父布局

		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(context);
		linearLayoutParams2.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(linearLayoutParams2);
		linearLayout.addView(progressBar);// 添加进度

		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(context);
		layoutParams7.gravity = Gravity.CENTER;
		layoutParams7.topMargin = 8;
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(layoutParams7);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(22);
		tv.setText(DrawableIds.Texts.loadingText);
		linearLayout.addView(tv);// 添加loading的文字描述

		setContentView(relativeLayout);

		this.context = this;
		
		ExitApplication.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			xmlData = intent.getStringExtra("xml");
			activityName = intent.getStringExtra("ActivityName");
		}
		if (xmlData == null) {
			showError("商家请求报文不能为空");
			return;
		}

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				xmlData.getBytes());
		try {
			orderInfo = OrderParser.parseOrder(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			showError("商家请求报文格式有误");
			return;
		}

		String errorMessage = null;
		if (!OrderValidator.isValid(orderInfo)) {
			//如果订单非法,取出错误代码,获取错误信息
			errorMessage = (String) PayConstants.messageMap.get(OrderValidator.errorCode);
			showError(errorMessage);
			return;
		}

		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			showError("无法连接网络,请检查网络配置");
			return;
		}
		
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(new Runnable() {
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("service_type", PayConstants.mobilePayService);
					StringBuilder s = new StringBuilder();
					s.append("{");
					s.append("merchant_code:").append("\"").append(orderInfo.getMerchantCode()).append("\",");
					s.append("interface_version:").append("\"").append(orderInfo.getInterfaceVersion()).append("\",");
					s.append("sign_type:").append("\"").append(orderInfo.getSignType()).append("\",");
					s.append("sign:").append("\"").append(orderInfo.getSign()).append("\",");
					s.append("order_no:").append("\"").append(orderInfo.getOrderNo()).append("\",");
					s.append("order_amount:").append("\"").append(orderInfo.getOrderAmount()).append("\",");
					s.append("product_name:").append("\"").append(orderInfo.getProductName()).append("\"");
					s.append("}");
					String sign = signData(s.toString());
					params.put("signature", sign);
					params.put("notify_url", orderInfo.getNotifyUrl());
					params.put("order_no", orderInfo.getOrderNo());
					params.put("order_time", orderInfo.getOrderTime());
					params.put("product_name", orderInfo.getProductName());
					String objStr = orderInfo.getRedoFlag();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("redo_flag",objStr);
					}
					objStr = orderInfo.getProductCode();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("product_code",objStr);
					}
					objStr = orderInfo.getProductNum();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("product_num",objStr);
					}
					objStr = orderInfo.getProductDesc();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("product_desc",objStr);
					}
					objStr = orderInfo.getExtraReturnParam();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("extra_return_param",objStr);
					}
					objStr = orderInfo.getExtendParam();
					if(!(objStr == null || objStr.length() == 0 || objStr.equals("null"))){
						params.put("extend_param",objStr);
					}
					InputStream is = HttpHelper.post(PayConstants.mobilePayUrl, params,"utf-8");
					if (is != null) {
						payResponse = OrderParser.parseResponse(is);
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}

		});	
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg2 == null) {
			return;
		}
		String str = null;
		if (arg2 != null) {
			str = arg2.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				returnResult("SUCCESS",activityName);
				return;
			} else if (str.equalsIgnoreCase("fail")) {
				returnResult("FAILED",activityName);
				return;
			} else if (str.equalsIgnoreCase("cancel")) {
				returnResult("UNPAY",activityName);
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showError("数据获取失败，请稍后再试");
				break;
			case 1:
				if (payResponse != null) {
					String resultFlag = payResponse.getResultFlag();
					String signature = payResponse.getSignature();
					if(!"T".equals(resultFlag)){
						String rawText = resultFlag + payResponse.getErrorCode();
						boolean isLegal = verifySign(rawText,signature);
						if(!isLegal){
							showError("数据非法");
							break;
						}
						String errorCode = payResponse.getErrorCode();
						String errorMessage = (String) PayConstants.messageMap.get(errorCode);
						if(errorMessage == null){
							errorMessage = "系统错误,稍后再试";
						}
						showError(errorMessage);
						break;
					}
					if(PayConstants.balancePayTypeCode.equals(payResponse.getGatewayId())
							||PayConstants.quickPayTypeCode.equals(payResponse.getGatewayId())){
						showError("业务配置有误，请联系业务人员");
					}else if(PayConstants.bankPayTypeCode.equals(payResponse.getGatewayId())
							||PayConstants.cardPayTypeCode.equals(payResponse.getGatewayId())){
						String rawText = resultFlag + payResponse.getGatewayId() + payResponse.getTn();
						boolean isLegal = verifySign(rawText,signature);
						if(!isLegal){
							showError("数据非法");
							break;
						}
						String tn = decodeText(payResponse.getTn());
						UPPayAssistEx.startPayByJAR(WelsaliaChannelActivity.this, PayActivity.class,
										null, null, tn,"00");						
					}else if(PayConstants.expressPayTypeCode.equals(payResponse.getGatewayId())){
						String rawText = resultFlag + payResponse.getToken()
								+ payResponse.getGatewayId()
								+ payResponse.getOrderKey() ;
						boolean isLegal = verifySign(rawText,signature);
						if(!isLegal){
							showError("数据非法");
							break;
						}
						Intent intent = new Intent(WelsaliaChannelActivity.this,OrderMessageActivity.class);
						intent.putExtra("xml", xmlData);
						intent.putExtra("ActivityName", activityName);
						intent.putExtra("gateway_id", payResponse.getGatewayId());
						intent.putExtra("orderkey", payResponse.getOrderKey());
						intent.putExtra("token", payResponse.getToken());
						intent.putExtra("merchantname", payResponse.getMerchantName());
						startActivity(intent);
						finish();
					}else{
						showError("无对应的支付类型");
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
}
