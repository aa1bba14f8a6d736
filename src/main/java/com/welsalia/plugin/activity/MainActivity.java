/*
 * Acts as a sample merchant screen: it shows an order form pre-filled with defaults, and on submit
 * reads every field into a MerchantRequest. It then signs the request's non-empty parameters with
 * a key through Md5Util and wraps all fields plus the signature in an XML document. That XML goes
 * as an intent extra to WelsaliaChannelActivity, which is then started. The views are bound once
 * in onCreate, and the click listener reads them later.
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
import com.welsalia.plugin.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 模拟商家程序
 */
public class MainActivity extends Activity {
	/**
	 * Form inputs bound in onCreate; they must be set before the click listener runs, since
	 * onClick dereferences each without a null check.
	 */
	private EditText merchantCodeEdit;
	private EditText notifyUrlEdit;
	private EditText interfaceVersionEdit;
	private EditText signTypeEdit;
	private EditText orderNoEdit;
	private EditText orderTimeEdit;
	private EditText orderAmountEdit;
	private EditText productNameEdit;
	private EditText redoFlagEdit;
	private EditText productCodeEdit;
	private EditText productNumEdit;
	private EditText productDescEdit;
	private EditText extraReturnParamEdit;
	private Button submitButton;

	/**
	 * Snapshot of the form text, overwritten on every click; only the click handler reads these.
	 */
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
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {  
		 super.onCreate(savedInstanceState);  
		 // The layout must be set first, or every findViewById below returns null.
		 setContentView(R.layout.main);
		 merchantCodeEdit = (EditText)findViewById(R.id.merchantCodeEdit);
		 notifyUrlEdit = (EditText)findViewById(R.id.notifyUrlEdit);
		 interfaceVersionEdit = (EditText)findViewById(R.id.interfaceVersionEdit);
		 signTypeEdit = (EditText)findViewById(R.id.signTypeEdit);
		 orderNoEdit = (EditText)findViewById(R.id.orderNoEdit);
		 orderTimeEdit = (EditText)findViewById(R.id.orderTimeEdit);
		 orderAmountEdit = (EditText)findViewById(R.id.orderAmountEdit);
		 productNameEdit = (EditText)findViewById(R.id.productNameEdit);
		 redoFlagEdit = (EditText)findViewById(R.id.redoFlagEdit);
		 productCodeEdit = (EditText)findViewById(R.id.productCodeEdit);
		 productNumEdit = (EditText)findViewById(R.id.productNumEdit);
		 productDescEdit = (EditText)findViewById(R.id.productDescEdit);
		 extraReturnParamEdit = (EditText)findViewById(R.id.extraReturnParamEdit);
		 submitButton = (Button)findViewById(R.id.submit_btn);
		 
		 // Defaults shown to the user; any of them can be edited before submitting.
		 merchantCodeEdit.setText("YOUR_MERCHANT_CODE");
		 notifyUrlEdit.setText("http://192.168.1.178:3080/return/return.jsp");
		 interfaceVersionEdit.setText("V3.0");
		 signTypeEdit.setText("MD5");
		 // The order number defaults to the current epoch milliseconds, set only here, so repeated
		 // submits reuse it unless the user edits it.
		 orderNoEdit.setText(String.valueOf(System.currentTimeMillis()));
		 // This pattern yields a 19-character local time such as year-month-day
		 // hour:minute:second.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 orderTimeEdit.setText(sdf.format(new Date()));
		 orderAmountEdit.setText("0.1");
		 productNameEdit.setText("productname");
		 redoFlagEdit.setText("0");
		 
		 // Optional fields start empty; the signing loop skips empty values, but the XML still
		 // emits them as empty elements.
		 productCodeEdit.setText("");
		 productNumEdit.setText("");
		 productDescEdit.setText("");
		 extraReturnParamEdit.setText("");
		 
		 submitButton.setOnClickListener(new View.OnClickListener() {// sign签名产生
			@Override
			public void onClick(View v) {
				 merchantCode = merchantCodeEdit.getText().toString();
				 notifyUrl = notifyUrlEdit.getText().toString();
				 interfaceVersion = interfaceVersionEdit.getText().toString();
				 // The sign type is never set on the request, so it goes only into the XML and not
				 // into the signed parameters.
				 signType = signTypeEdit.getText().toString();
				 orderNo = orderNoEdit.getText().toString();
				 orderTime = orderTimeEdit.getText().toString();
				 orderAmount = orderAmountEdit.getText().toString();
				 productName = productNameEdit.getText().toString();
				 redoFlag = redoFlagEdit.getText().toString();
				 productCode = productCodeEdit.getText().toString();
				 productNum = productNumEdit.getText().toString();
				 productDesc = productDescEdit.getText().toString();
				 extraReturnParam = extraReturnParamEdit.getText().toString();
				 
				 MerchantRequest merchantRequest = new MerchantRequest();
				 merchantRequest.setMerchantCode(merchantCode);
				 merchantRequest.setNotifyUrl(notifyUrl);
				 merchantRequest.setInterfaceVersion(interfaceVersion);
				 merchantRequest.setOrderNo(orderNo);
				 merchantRequest.setOrderTime(orderTime);
				 merchantRequest.setOrderAmount(orderAmount);
				 merchantRequest.setProductName(productName);
				 merchantRequest.setRedoFlag(redoFlag);
				 merchantRequest.setProductCode(productCode);
				 merchantRequest.setProductNum(productNum);
				 merchantRequest.setProductDesc(productDesc);
				 merchantRequest.setExtraReturnParam(extraReturnParam);
				 
				 Map<String, String> params = merchantRequest.getParams();
				 // Builds "k1=v1&k2=v2&" in the map's iteration order; for values a=1, b="", c=2
				 // it gives "a=1&c=2&", and the key segment is appended after the trailing
				 // ampersand.
				 StringBuffer sb = new StringBuffer();
					Set<Entry<String, String>> entrys = params.entrySet();
					for (Entry<String, String> entry : entrys) {
						String value = entry.getValue();
						// TextUtils.isEmpty treats both null and "" as empty, so such parameters
						// are left out of the signature.
						if(TextUtils.isEmpty(value)){
							continue;
						}
						sb.append(entry.getKey()).append("=").append(value).append("&");
					}
					String rawSign =sb.toString()+"key=YOUR_MERCHANT_KEY";
					// Starts as the raw string, so if encoding failed, the unhashed text would be
					// sent as the sign.
					String sign = rawSign;
					try {
						// The signature is computed over the UTF-8 bytes, so non-ASCII values such
						// as a product name sign the same way on any device locale.
						sign = Md5Util.md5(rawSign.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// Each user value is passed through htmlEncode, so characters like < and &
					// cannot break the XML structure; sign is inserted unescaped.
					String xmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
							"<welsalia>" +
							"<request>" +
							"<merchant_code>"+ TextUtils.htmlEncode(merchantRequest.getMerchantCode()) + "</merchant_code>" +
							"<notify_url>" + TextUtils.htmlEncode(merchantRequest.getNotifyUrl()) + "</notify_url>" +
							"<interface_version>" + TextUtils.htmlEncode(merchantRequest.getInterfaceVersion()) + "</interface_version>" +
							"<sign_type>" + TextUtils.htmlEncode(signType) + "</sign_type>" +
							"<sign>" + sign +"</sign>" +
							"<trade>" +
							"<order_no>" + TextUtils.htmlEncode(merchantRequest.getOrderNo()) + "</order_no>" +
							"<order_time>" + TextUtils.htmlEncode(merchantRequest.getOrderTime()) + "</order_time>" +
							"<order_amount>" + TextUtils.htmlEncode(merchantRequest.getOrderAmount()) + "</order_amount>" +
							"<product_name>" + TextUtils.htmlEncode(merchantRequest.getProductName()) + "</product_name>" +
							"<redo_flag>" + TextUtils.htmlEncode(merchantRequest.getRedoFlag()) +"</redo_flag>" +
							"<product_code>" + TextUtils.htmlEncode(merchantRequest.getProductCode()) +"</product_code>" +
							"<product_num>" + TextUtils.htmlEncode(merchantRequest.getProductNum()) +"</product_num>" +
							"<product_desc>" + TextUtils.htmlEncode(merchantRequest.getProductDesc()) +"</product_desc>" +
							"<extra_return_param>" + TextUtils.htmlEncode(merchantRequest.getExtraReturnParam()) +"</extra_return_param>" +
							"</trade>" +
							"</request>" +
							"</welsalia>";
					Intent intent = new Intent(MainActivity.this,WelsaliaChannelActivity.class);
					intent.putExtra("xml", xmlData);// 订单xml
					// The result activity is named as a plain string, so it is not checked at
					// compile time against any class in this app.
					intent.putExtra("ActivityName", "com.merchant.activity.MerchantPayResultActivity");
					// Starting the activity does not finish this one, so pressing back returns to
					// the form with the same values.
					startActivity(intent);
			}
		});

	 }  
}
