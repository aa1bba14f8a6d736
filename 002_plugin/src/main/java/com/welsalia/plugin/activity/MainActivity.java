package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welsalia.plugin.model.PayRequest;
import com.welsalia.plugin.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MainActivity extends Activity {
	private EditText merchantCodeInput;
	private EditText notifyUrlInput;
	private EditText interfaceVersionInput;
	private EditText orderNoInput;
	private EditText orderTimeInput;
	private EditText orderAmountInput;
	private EditText productNameInput;
	private EditText redoFlagInput;
	private EditText productCodeInput;
	private EditText productNumInput;
	private EditText productDescInput;
	private EditText extraReturnParamInput;
	
	private String merchantCode;
	private String notifyUrl;
	private String interfaceVersion;
	private String signType;
	
	private String orderNo;
	private String orderTime;
	private String orderAmount;
	private String productName;
	private String redoFlag;
	private String productCode;
	private String productNum;
	private String productDesc;
	private String extraReturnParam;
	

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		
		merchantCodeInput = (EditText) findViewById(R.id.merchant_code_input);
		notifyUrlInput = (EditText) findViewById(R.id.notify_url_input);
		interfaceVersionInput = (EditText) findViewById(R.id.interface_version_input);
		orderNoInput = (EditText) findViewById(R.id.order_no_input);
		orderTimeInput = (EditText) findViewById(R.id.order_time_input);
		orderAmountInput = (EditText) findViewById(R.id.order_amount_input);
		productNameInput = (EditText) findViewById(R.id.product_name_input);
		redoFlagInput = (EditText) findViewById(R.id.redo_flag_input);
		productCodeInput = (EditText) findViewById(R.id.product_code_input);
		productNumInput = (EditText) findViewById(R.id.product_num_input);
		productDescInput = (EditText) findViewById(R.id.product_desc_input);
		extraReturnParamInput = (EditText) findViewById(R.id.extra_return_param_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		
		merchantCodeInput.setText("YOUR_MERCHANT_CODE");
		notifyUrlInput.setText("http://192.168.1.178:3080/return/return.jsp");
		interfaceVersionInput.setText("V3.0");
		orderNoInput.setText(String.valueOf(System.currentTimeMillis()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		orderTimeInput.setText(sdf.format(new Date()));
		orderAmountInput.setText("0.1");
		productNameInput.setText("productname");
		redoFlagInput.setText("0");
		productCodeInput.setText("");
		productNumInput.setText("");
		productDescInput.setText("");
		extraReturnParamInput.setText("");

		// 提交
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				merchantCode = merchantCodeInput.getText().toString();
				notifyUrl = notifyUrlInput.getText().toString();
				interfaceVersion = interfaceVersionInput.getText().toString();
				orderNo = orderNoInput.getText().toString();
				orderTime = orderTimeInput.getText().toString();
				orderAmount = orderAmountInput.getText().toString();
				productName = productNameInput.getText().toString();
				redoFlag = redoFlagInput.getText().toString();
				productCode = productCodeInput.getText().toString();
				productNum = productNumInput.getText().toString();
				productDesc = productDescInput.getText().toString();
				extraReturnParam = extraReturnParamInput.getText().toString();
				
				PayRequest payRequest = new PayRequest();
				payRequest.setMerchantCode(merchantCode);
				payRequest.setNotifyUrl(notifyUrl);
				payRequest.setInterfaceVersion(interfaceVersion);
				payRequest.setOrderNo(orderNo);
				payRequest.setOrderTime(orderTime);
				payRequest.setOrderAmount(orderAmount);
				payRequest.setProductName(productName);
				payRequest.setRedoFlag(redoFlag);
				payRequest.setProductCode(productCode);
				payRequest.setProductNum(productNum);
				payRequest.setProductDesc(productDesc);
				payRequest.setExtraReturnParam(extraReturnParam);

				StringBuffer buff = new StringBuffer();
				Map<String, String> map = payRequest.getParamMap();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String value = entry.getValue();
					if (!TextUtils.isEmpty(value)) {
						buff.append(entry.getKey() + "=" + value + "&");
					}
				}

				String signStr = buff.toString()
						+ "key=" + "YOUR_MD5_KEY";

				String sign = signStr;
				try {
					sign = Md5Util.md5(signStr.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<welsalia>" + "<request>" + "<merchant_code>" + TextUtils.htmlEncode(payRequest.getMerchantCode())
						+ "</merchant_code>" + "<notify_url>" + TextUtils.htmlEncode(payRequest.getNotifyUrl()) + "</notify_url>" + "<interface_version>" + TextUtils.htmlEncode(payRequest.getInterfaceVersion())
						+ "</interface_version>" + "<sign_type>" + signType +
						"</sign_type>" + "<sign>" + sign + "</sign>" + "<trade>" + "<order_no>" + TextUtils.htmlEncode(payRequest.getOrderNo()) + "</order_no>" + "<order_time>"
						+ TextUtils.htmlEncode(payRequest.getOrderTime()) + "</order_time>" + "<order_amount>" + TextUtils.htmlEncode(payRequest.getOrderAmount()) + "</order_amount>" + "<product_name>"
						+ TextUtils.htmlEncode(payRequest.getProductName()) + "</product_name>" + "<redo_flag>" + TextUtils.htmlEncode(payRequest.getRedoFlag()) + "</redo_flag>" + "<product_code>"
						+ TextUtils.htmlEncode(payRequest.getProductCode()) + "</product_code>" + "<product_num>" + TextUtils.htmlEncode(payRequest.getProductNum()) + "</product_num>" + "<product_desc>"
						+ TextUtils.htmlEncode(payRequest.getProductDesc()) + "</product_desc>" + "<extra_return_param>" + TextUtils.htmlEncode(payRequest.getExtraReturnParam()) + "</extra_return_param>" + "</trade>"
						+ "</request>" + "</welsalia>";
				
				Intent intent = new Intent(MainActivity.this, WelsaliaChannelActivity.class);
				intent.putExtra("xml", xmlString);
				intent.putExtra("ActivityName", "com.merchant.activity.MerchantPayResultActivity");
				startActivity(intent);
			}
		});
	}

}
