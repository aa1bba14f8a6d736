/*
 * Test screen that lets a merchant fill in payment request fields, sign them and start the payment
 * flow. onCreate binds the inputs from the layout and pre-fills sample values. On submit it copies
 * each field into a MerchantRequest and joins the non-empty parameters as key=value& with the
 * merchant key appended last. It hashes that string with MD5 and builds a request XML with the
 * hash as the sign. The XML and a result activity name are passed to WelsaliaChannelActivity.
 * onResume puts a fresh order number in the field each time the screen comes back.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welsalia.plugin.R;
import com.welsalia.plugin.model.MerchantRequest;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * 商家接入测试界面1
 */
public class TestActivity1 extends Activity {

	/**
	 * Each input is bound in onCreate from the views in activity_test1.
	 */
	private EditText merchantCodeInput;// 商家代码（测试用）
	private EditText notifyUrlInput;// 商家通知地址（测试用）
	private EditText versionInput;// 版本号（测试用）
	private EditText signTypeInput;// 签名方式（测试用）
	private EditText orderNoInput;// 商家订单号（测试用）
	private EditText orderTimeInput;// 下单时间（测试用）
	private EditText orderAmountInput;// 支付金额（测试用）
	private EditText productNameInput;// 商品名称（测试用）
	private EditText redoFlagInput;// 防止重复提交标识（测试用）
	private EditText productCodeInput;// 商品代码（测试用）
	private EditText productNumInput;// 商品数量（测试用）
	private EditText productDescInput;// 商品描述（测试用）
	private EditText extraReturnParamInput;// 中间返回参数（测试用）
	private EditText extendParamKeyInput;// 扩展参数键（测试用）
	private EditText extendParamValueInput;// 扩展参数值（测试用）
	
	private Button submitButton;
	
	/**
	 * Plain copies of the input texts, refreshed on every submit click.
	 */
	private String merchantCode;// 商家代码（测试用）
	private String notifyUrl;// 商家通知地址（测试用）
	private String version;// 版本号（测试用）
	private String signType;// 签名方式（测试用）
	private String orderNo;// 商家订单号（测试用）
	private String orderTime;// 下单时间（测试用）
	private String orderAmount;// 支付金额（测试用）
	private String productName;// 商品名称（测试用）
	private String redoFlag;// 防止重复提交标识（测试用）
	private String productCode;// 商品代码（测试用）
	private String productNum;// 商品数量（测试用）
	private String productDesc;// 商品描述（测试用）
	private String extraReturnParam;// 中间返回参数（测试用）
	private String extendParamKey;// 扩展参数键（测试用）
	private String extendParamValue;// 扩展参数值（测试用）
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test1);

		merchantCodeInput = (EditText) findViewById(R.id.merchantCode);
		notifyUrlInput = (EditText) findViewById(R.id.notifyUrl);
		versionInput = (EditText) findViewById(R.id.version);
		signTypeInput = (EditText) findViewById(R.id.signType);
		orderNoInput = (EditText) findViewById(R.id.orderNo);
		orderTimeInput = (EditText) findViewById(R.id.orderTime);
		orderAmountInput = (EditText) findViewById(R.id.orderAmount);
		productNameInput = (EditText) findViewById(R.id.productName);
		redoFlagInput = (EditText) findViewById(R.id.redoFlag);
		productCodeInput = (EditText) findViewById(R.id.productCode);
		productNumInput = (EditText) findViewById(R.id.productNum);
		productDescInput = (EditText) findViewById(R.id.productDesc);
		extraReturnParamInput = (EditText) findViewById(R.id.extraReturnParam);
		submitButton = (Button) findViewById(R.id.submit);
		extendParamKeyInput = (EditText) findViewById(R.id.extendParamKey);
		extendParamValueInput = (EditText) findViewById(R.id.extendParamValue);
		
		// Sample defaults so the form can be submitted unchanged; product code, number,
		// description and extra return param start empty.
		merchantCodeInput.setText("YOUR_MERCHANT_CODE");
		notifyUrlInput.setText("http://notify.example:3080/return/return.jsp");
		versionInput.setText("V3.0");
		signTypeInput.setText("MD5");
		// Current time in milliseconds serves as the order number, so two defaults only collide
		// within the same millisecond.
		orderNoInput.setText(String.valueOf(System.currentTimeMillis()));
		// Pattern gives a 24-hour time down to seconds.
		SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		orderTimeInput.setText(s.format(new Date()));
		orderAmountInput.setText("0.1");
		productNameInput.setText("productname");
		redoFlagInput.setText("1");
		productCodeInput.setText("");
		productNumInput.setText("");
		productDescInput.setText("");
		extraReturnParamInput.setText("");
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Every value is read again on each click, so edits made after the screen opened
				// are included.
				merchantCode = merchantCodeInput.getText().toString();
				notifyUrl = notifyUrlInput.getText().toString();
				version = versionInput.getText().toString();
				signType = signTypeInput.getText().toString();
				orderNo = orderNoInput.getText().toString();
				orderTime = orderTimeInput.getText().toString();
				orderAmount = orderAmountInput.getText().toString();
				productName = productNameInput.getText().toString();
				redoFlag = redoFlagInput.getText().toString();
				productCode = productCodeInput.getText().toString();
				productNum = productNumInput.getText().toString();
				productDesc =  productDescInput.getText().toString();
				extraReturnParam = extraReturnParamInput.getText().toString();
				extendParamKey = extendParamKeyInput.getText().toString();
				extendParamValue = extendParamValueInput.getText().toString();
				MerchantRequest payRequest = new MerchantRequest();
				payRequest.setMerchantCode(merchantCode);
				payRequest.setNotifyUrl(notifyUrl);
				payRequest.setInterfaceVersion(version);
				payRequest.setOrderNo(orderNo);
				payRequest.setOrderTime(orderTime);
				payRequest.setOrderAmount(orderAmount);
				payRequest.setProductName(productName);
				payRequest.setRedoFlag(redoFlag);
				payRequest.setProductCode(productCode);
				payRequest.setProductNum(productNum);
				payRequest.setProductDesc(productDesc);
				payRequest.setExtraReturnParam(extraReturnParam);
				// The extend parameter key and value are merged into one string by
				// CommUtils.buildCustomerInfo before being stored.
				payRequest.setExtendParam(CommUtils.buildCustomerInfo(extendParamKey, extendParamValue));
				
				// Builds the signing text in the iteration order of the map from getParams;
				// entries whose value is null or empty are skipped entirely.
				Map<String, String> params = payRequest.getParams();
				StringBuffer buffer = new StringBuffer();
				Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String value = (String) entry.getValue();
					if (!TextUtils.isEmpty(value)) {
						buffer.append((String) entry.getKey() + "=" + value + "&");
					}
				}
				//key（密钥）：一串长度为20的数字字母组成
				String key = "YOUR_MERCHANT_KEY";
				// The merchant key always comes last, with no trailing ampersand: entries x=1 and
				// an empty y give "x=1&key=" followed by the key.
				String signStr = buffer.toString();
				signStr = signStr + "key="+key;
				try {
					// Hashes the UTF-8 bytes of the signing text; UTF-8 is a charset the platform
					// must support, so the catch branch is not expected to run.
					signStr = Md5Util.md5(signStr.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				String payInfoXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" 
						+ "<welsalia>" + "<request>"
						+ "<merchant_code>" + TextUtils.htmlEncode(payRequest.getMerchantCode())
						+ "</merchant_code>"
						+ "<notify_url>" + TextUtils.htmlEncode(payRequest.getNotifyUrl())
						+ "</notify_url>" 
						+ "<interface_version>"+ TextUtils.htmlEncode(payRequest.getInterfaceVersion())
						+ "</interface_version>"
						+ "<sign_type>"+ TextUtils.htmlEncode(signType)
						+ "</sign_type>"
						+ "<sign>"+ signStr
						+ "</sign>"
						+ "<trade>"
						+ "<order_no>"+ TextUtils.htmlEncode(payRequest.getOrderNo())
						+ "</order_no>"
						+ "<order_time>"+ TextUtils.htmlEncode(payRequest.getOrderTime())
						+ "</order_time>"
						+ "<order_amount>" + TextUtils.htmlEncode(payRequest.getOrderAmount())
						+ "</order_amount>"
						+ "<product_name>" + TextUtils.htmlEncode(payRequest.getProductName())
						+ "</product_name>"
						+ "<redo_flag>" 
						+ TextUtils.htmlEncode(payRequest.getRedoFlag())
						+ "</redo_flag>" 
						+ "<product_code>" 
						+ TextUtils.htmlEncode(payRequest.getProductCode())
						+ "</product_code>" 
						+ "<product_num>" 
						+ TextUtils.htmlEncode(payRequest.getProductNum())
						+ "</product_num>"
						+ "<product_desc>" 
						+ TextUtils.htmlEncode(payRequest.getProductDesc())
						+ "</product_desc>"
						+ "<extra_return_param>" 
						+ TextUtils.htmlEncode(payRequest.getExtraReturnParam())
						+ "</extra_return_param>"
						+ "<extend_param>" 
						+ TextUtils.htmlEncode(payRequest.getExtendParam()) 
						+ "</extend_param>"
						+ "</trade>"
						+ "</request>" 
						+ "</welsalia>";
				// 跳转
				Intent intent = new Intent(TestActivity1.this, WelsaliaChannelActivity.class);
				// The XML above HTML-escapes each field except the sign and nests the order fields
				// inside the trade element; it travels to the channel activity as the "xml" extra.
				intent.putExtra("xml", payInfoXml);
				// Uses the same extra key that PayResultActivity reads into its activityName
				// field.
				intent.putExtra("ActivityName", "com.welsalia.plugin.activity.TestMerchantPayResultActivity");
				TestActivity1.this.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs each time the screen returns to the foreground, so every new attempt gets a new
		// order number while the other fields keep their edits.
		orderNoInput.setText(String.valueOf(System.currentTimeMillis()));
		super.onResume();
	}

}
