/*
 * Lets a user fill in a merchant payment request, signs it, wraps it in XML and launches the
 * payment channel screen with it. onCreate binds the form fields from a layout and prefills
 * default values. A tap on submit copies every field into a MerchantRequest and joins its
 * non-empty parameters as key=value& pairs. It then appends the key, MD5-hashes the result as the
 * sign, and builds the XML sent in the "xml" extra. onResume regenerates the order number, so each
 * return to this screen offers a fresh one.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 测试
 */
public class TestActivity extends Activity {


    /**
     * 商家号
     */
    private EditText merchantCodeEdit;
    /**
     * Each String field below mirrors the EditText declared just above it and is written only when
     * submit is tapped.
     */
    private String merchantCode;

    /**
     * 异步通知地址
     */
    private EditText notifyUrlEdit;
    private String notifyUrl;

    /**
     * 请求接口
     */
    private EditText interfaceVersionEdit;
    private String interfaceVersion;

    /**
     * 签名方式
     */
    private EditText signTypeEdit;
    private String signType;

    /**
     * 商家订单号
     */
    private EditText orderNoEdit;
    private String orderNo;

    /**
     * 商家订单时间
     */
    private EditText orderTimeEdit;
    private String orderTime;

    /**
     * 商家订单金额
     */
    private EditText orderAmountEdit;
    private String orderAmount;

    /**
     * 商品名称
     */
    private EditText productNameEdit;
    private String productName;

    /**
     * 商家商品编号
     */
    private EditText productNumEdit;
    private String productNum;

    /**
     * 商品代码
     */
    private EditText productCodeEdit;
    private String productCode;

    /**
     * 商品描述
     */
    private EditText productDescEdit;
    private String productDesc;

    /**
     * 公共回传参数
     */
    private EditText extraParamEdit;
    private String extraParam;

    /**
     * 是否重复支付
     */
    private EditText redoFlagEdit;
    private String redoFlag;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * The layout must be installed before the findViewById calls, because they search the current
     * content view and would return null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.merchant_api_activity);

        merchantCodeEdit = (EditText) findViewById(R.id.merchant_code);
        notifyUrlEdit = (EditText) findViewById(R.id.notify_url);
        interfaceVersionEdit = (EditText) findViewById(R.id.interface_version);
        signTypeEdit = (EditText) findViewById(R.id.sign_type);
        orderNoEdit = (EditText) findViewById(R.id.order_no);
        orderTimeEdit = (EditText) findViewById(R.id.order_time);
        orderAmountEdit = (EditText) findViewById(R.id.order_amount);
        productNameEdit = (EditText) findViewById(R.id.product_name);
        productNumEdit = (EditText) findViewById(R.id.product_num);
        productCodeEdit = (EditText) findViewById(R.id.product_code);
        productDescEdit = (EditText) findViewById(R.id.product_desc);
        extraParamEdit = (EditText) findViewById(R.id.extra_param);
        redoFlagEdit = (EditText) findViewById(R.id.redo_flag);
        submitButton = (Button) findViewById(R.id.submit);

        // Prefills every input so the form can be submitted unchanged. The empty fields are later
        // skipped when the sign string is built.
        merchantCodeEdit.setText("YOUR_MERCHANT_CODE");
        notifyUrlEdit.setText("http://203.0.113.178:3080/return/return.jsp");
        interfaceVersionEdit.setText("V3.0");
        signTypeEdit.setText("MD5");
        // The order number is the current time in epoch milliseconds as decimal text. onResume
        // overwrites it right after onCreate, because onResume also runs on first start.
        orderNoEdit.setText(String.valueOf(System.currentTimeMillis()));

        // SimpleDateFormat formats in the device's default time zone and locale, producing values
        // like "yyyy-MM-dd HH:mm:ss" with 24-hour hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String codeDate = sdf.format(new Date());
        orderTimeEdit.setText(codeDate);
        orderAmountEdit.setText("0.1");
        productNameEdit.setText("productname");
        productNumEdit.setText("1");
        productCodeEdit.setText("");
        productDescEdit.setText("");
        extraParamEdit.setText("");
        redoFlagEdit.setText("");

        // 提交
        submitButton.setOnClickListener(new OnClickListener() {

            // Reads every field at tap time, so edits made after prefilling are what get signed
            // and sent.
            @Override
            public void onClick(View arg0) {

                // 商家号
                merchantCode = merchantCodeEdit.getText().toString();

                // 异步通知地址
                notifyUrl = notifyUrlEdit.getText().toString();

                // 请求接口
                interfaceVersion = interfaceVersionEdit.getText().toString();

                // 签名方式
                signType = signTypeEdit.getText().toString();

                // 商家订单号
                orderNo = orderNoEdit.getText().toString();

                // 商家订单时间
                orderTime = orderTimeEdit.getText().toString();

                // 商家订单金额
                orderAmount = orderAmountEdit.getText().toString();

                // 商品名称
                productName = productNameEdit.getText().toString();

                // 商家商品编号
                productNum = productNumEdit.getText().toString();

                // 商品代码
                productCode = productCodeEdit.getText().toString();

                // 商品描述
                productDesc = productDescEdit.getText().toString();

                // 公共回传参数
                extraParam = extraParamEdit.getText().toString();

                // 是否重复支付
                redoFlag = redoFlagEdit.getText().toString();

                // 得到商家请求报文对象
                MerchantRequest request = new MerchantRequest();

                // 商家号
                request.setMerchantCode(merchantCode);

                // 异步通知地址
                request.setNotifyUrl(notifyUrl);

                // 请求接口
                request.setInterfaceVersion(interfaceVersion);

                // 商家订单号
                request.setOrderNo(orderNo);

                // 商家订单时间
                request.setOrderTime(orderTime);

                // 商家订单金额
                request.setOrderAmount(orderAmount);

                // 商品名称
                request.setProductName(productName);

                // 是否重复支付
                request.setRedoFlag(redoFlag);

                // 商品代码
                request.setProductCode(productCode);

                // 商家商品编号
                request.setProductNum(productNum);

                // 商品描述
                request.setProductDesc(productDesc);

                // 公共回传参数
                request.setExtraReturnParam(extraParam);

                // 生成拼成串
                Map<String, String> signKeyValues = request.getParams();

                // 组装签名要素
                StringBuffer verifyStr = new StringBuffer();
                // Pairs are appended in the map's own iteration order, and entries whose value is
                // null or empty are skipped. For example, {a=1, b="", c=3} yields "a=1&c=3&", and
                // the next line makes it "a=1&c=3&key=...".
                for (Entry<String, String> entry : signKeyValues.entrySet()) {
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        verifyStr.append(entry.getKey() + "=" + value + "&");
                    }
                }

                // The key always comes last and has no trailing "&", so the string never ends with
                // a separator.
                verifyStr.append("key=" + "YOUR_MERCHANT_KEY");
                // md5签名，失败时保留未签名的串
                String sign = verifyStr.toString();
                try {
                    // Hashes the UTF-8 bytes of the joined string. A non-ASCII product name
                    // therefore changes the sign through its UTF-8 encoding.
                    sign = Md5Util.md5(sign.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // Field values pass through TextUtils.htmlEncode, so characters such as &, < and >
                // cannot break the XML. The sign goes in unencoded. The getters return text copied
                // from EditTexts, which is never null here.
                StringBuffer requestXML = new StringBuffer();

                // 组装报文
                requestXML
                        .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<welsalia>")
                        .append("<request>")
                        .append("<merchant_code>").append(TextUtils.htmlEncode(request.getMerchantCode())).append("</merchant_code>")
                        .append("<notify_url>").append(TextUtils.htmlEncode(request.getNotifyUrl())).append("</notify_url>")
                        .append("<interface_version>").append(TextUtils.htmlEncode(request.getInterfaceVersion())).append("</interface_version>")
                        .append("<sign_type>").append(TextUtils.htmlEncode(signType)).append("</sign_type>")
                        .append("<sign>").append(sign).append("</sign>")
                        .append("<trade>")
                        .append("<order_no>").append(TextUtils.htmlEncode(request.getOrderNo())).append("</order_no>")
                        .append("<order_time>").append(TextUtils.htmlEncode(request.getOrderTime())).append("</order_time>")
                        .append("<order_amount>").append(TextUtils.htmlEncode(request.getOrderAmount())).append("</order_amount>")
                        .append("<product_name>").append(TextUtils.htmlEncode(request.getProductName())).append("</product_name>")
                        .append("<redo_flag>").append(TextUtils.htmlEncode(request.getRedoFlag())).append("</redo_flag>")
                        .append("<product_code>").append(TextUtils.htmlEncode(request.getProductCode())).append("</product_code>")
                        .append("<product_num>").append(TextUtils.htmlEncode(request.getProductNum())).append("</product_num>")
                        .append("<product_desc>").append(TextUtils.htmlEncode(request.getProductDesc())).append("</product_desc>")
                        .append("<extra_return_param>").append(TextUtils.htmlEncode(request.getExtraReturnParam())).append("</extra_return_param>")
                        .append("</trade>")
                        .append("</request>")
                        .append("</welsalia>");

                // Launches the channel screen with the signed XML. "ActivityName" uses the same
                // extra key that OrderMessageActivity reads as the activity to report back to.
                Intent intent = new Intent(TestActivity.this, WelsaliaChannelActivity.class);
                intent.putExtra("xml", requestXML.toString());
                intent.putExtra("ActivityName", "com.welsalia.plugin.activity.TestMerchantPayResultActivity");
                startActivity(intent);
            }
        });

    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Runs every time the screen comes to the foreground, so returning from the payment flow
        // produces a new order number and a resubmit is not sent with the previous one.
        orderNoEdit.setText(String.valueOf(System.currentTimeMillis()));
        super.onResume();
    }

}
