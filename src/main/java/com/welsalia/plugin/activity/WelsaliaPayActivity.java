/*
 * Runs a card payment screen that is built entirely in code, from the merchant request XML passed
 * in the launching intent through to a hand-off to PayResultActivity. onCreate lays out the views,
 * then parses and validates the request, checks the network and posts a mobile_pay_getSign
 * request; loadBankList, requestPlusPay, requestSendCode and requestVerify post the later steps.
 * Each request runs on its own single-thread executor, stores its parsed reply in a field and
 * posts a message code to messageHandler. That handler's main-thread methods read the field, save
 * the reply token in PayConstants.token for the next payload and update the form. The send-code
 * and verify payloads carry smsResponse's order id, so a mobile_pay_plus reply must arrive before
 * either of them can be built.
 */
package com.welsalia.plugin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welsalia.plugin.adapter.BankListAdapter;
import com.welsalia.plugin.util.ExpiryDateValidator;
import com.welsalia.plugin.util.DrawableLoader;
import com.welsalia.plugin.util.ResponseXmlParser;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.util.HttpsClient;
import com.welsalia.plugin.util.RequestValidator;
import com.welsalia.plugin.model.BankInfo;
import com.welsalia.plugin.model.BankListResponse;
import com.welsalia.plugin.model.CardListHelper;
import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.model.TokenResponse;
import com.welsalia.plugin.model.SmsResponse;
import com.welsalia.plugin.model.VerifyResponse;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.widget.CleanEditText;
import com.welsalia.plugin.widget.PendingTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import static com.welsalia.plugin.util.CommUtils.sign;
import static com.welsalia.plugin.util.CommUtils.verifySignature;

/**
 * Keeps the whole payment flow's state in instance fields. These are the views created in
 * onCreate, the request values taken from the intent, and the parsed replies that worker threads
 * write and messageHandler reads. The flags cardBound, bankSelected, bankChosen and
 * quickPayEnabled decide which request a tap on send-code or pay issues. View and flag fields are
 * declared both at the top and at the bottom of the class, so search the whole file before adding
 * one.
 */
public class WelsaliaPayActivity extends WelsaliaBaseActivity {
	/**
	 * 商户名称
	 */
	private TextView merchantNameView;
	/**
	 * 订单号
	 */
	private TextView orderNoView;
	/**
	 * 下单时间
	 */
	private TextView orderTimeView;
	/**
	 * 订单金额
	 */
	private TextView orderAmountView;
	/**
	 * 银行卡类型
	 */
	private TextView bankAndTypeView;
	/**
	 * 卡类型
	 */
	private TextView cardTypeView;
	/**
	 * 银行
	 */
	private TextView selectedBankView;
	/**
	 * 获取验证码
	 */
	private TextView sendCodeView;
	/**
	 * Parsed from the "xml" intent extra in onCreate. Every build*Data method reads its order
	 * number and merchant code. If parsing throws, onCreate returns before any request starts, so
	 * none of the builders runs without it.
	 */
	public OrderData orderData;

	/**
	 * Written by the worker thread of the initial mobile_pay_getSign request before it sends
	 * message 1. It is read only in handleOrderInfo on the main thread, after that message
	 * arrives.
	 */
	private BankListResponse signInfo;
	private String orderNo;
	private String merchantName;
	private String orderAmount;
	/**
	 * Taken from the "orderkey" intent extra and sent as order_key in every mobile_pay_plus
	 * payload.
	 */
	private String orderKey;
	/**
	 * Taken from the "gateway_id" intent extra. It is sent alone as channel_code_id for bound
	 * cards, and as gatewayId + "|" + channelId for a new card; for example "G1" and "C7" give
	 * "G1|C7".
	 */
	private String gatewayId;
	/**
	 * Taken from the "mobileNumber" intent extra. It is sent as mobile_num in every payload and
	 * shown in the disabled mobile field, so the user never types it.
	 */
	private String mobileNumber;
	/**
	 * The raw request XML from the "xml" extra. A null value stops onCreate before parsing.
	 */
	private String requestXml;
	private String orderTime;
	/**
	 * Raw list of BankInfo items from signInfo.getBanks(). The popup's adapter is built over this
	 * same list, so a clicked position indexes straight into it.
	 */
	private List bankCardList = null;
	/**
	 * The card the bound-card payload builders read their card type, bank code and bind id from.
	 * handleOrderInfo leaves it on the last element of bankCardList, and a popup item click
	 * replaces it with the chosen element.
	 */
	private BankInfo bankCard = null;
	/**
	 * Reply to mobile_pay_plus. Its order id feeds buildCodeData, buildNewVerifyData and
	 * buildBoundVerifyData, so send-code and verify only work after a plus reply has been stored.
	 */
	private SmsResponse smsResponse;
	/**
	 * Created at the end of onCreate, after the first request is posted, and started by a
	 * successful SMS or code reply. It is also started directly when a new-card send-code goes
	 * through requestPlusPay.
	 */
	private SmsCountDownTimer smsTimer;
	/**
	 * Reply to mobile_pay_getcode, written by requestSendCode's worker before it sends message
	 * 102.
	 */
	private TokenResponse getCodeResponse;
	/**
	 * bankCode, bindId, bankName and cardType are overwritten on each pass of the loop in
	 * handleOrderInfo, so they end up holding the values of the last card in the list.
	 */
	private String bankCode;
	private String bindId;
	private String bankName;
	private String cardType;

	private VerifyResponse verifyResponse;
	/**
	 * Reply to mobile_pay_getgateway_channels, written by loadBankList's worker before it sends
	 * message 10002.
	 */
	private CardListHelper bankListResponse;

	/**
	 * Channel list passed to BankCardListActivity. The cast to Serializable in handleBankList
	 * throws ClassCastException if getChannels returns a list that is not Serializable.
	 */
	private List bankNameList = new ArrayList();
	/**
	 * The pay* fields are copied from a verified mobile_pay_verify reply and forwarded unchanged
	 * as extras to PayResultActivity.
	 */
	private String payMerchantName;
	private String payOrderNo;
	private String payOrderDate;
	private String payOrderAmount;
	private String payIsSuccess;

	/**
	 * Read from verifyCodeEdit, through WelsaliaPayActivity.removeSpaces, each time the pay button
	 * is pressed down. It is then sent as verify_code.
	 */
	private String verifyCode;
	private CleanEditText verifyCodeEdit;

	/**
	 * Filled from the clicked BankInfo in bankItemClickListener.
	 */
	private String selectedBankName;
	/**
	 * Set from the "cardType" extra returned to onActivityResult. The builders compare it with the
	 * label "信用卡", so it holds the display label, not "1" or "0"; buildNewCardSignData and
	 * buildNewVerifyData turn it back into "1" or "0".
	 */
	private String cardTypeCode;

	private PendingTask pendingTask;
	/**
	 * Runs on the main thread, because the no-argument Handler constructor binds to the looper of
	 * the thread that creates the activity. It turns each worker's message code into UI work.
	 * Success codes 1, 100, 102, 1000 and 10002 call the matching handle method, which reads the
	 * reply field the worker set just before sending. Failure codes 0, 101, 103, 10001 and 10003
	 * come from a null stream or a caught exception and only dismiss the dialog and report a
	 * generic failure.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handleOrderInfo();
				break;
			case 100:
				handleSmsResponse();
				break;
			case 102:
				handleCodeResponse();
				break;
			case 1000:
				handleVerifyResponse();
				break;
			// Failure of requestVerify, either a null stream or an exception while building,
			// posting or parsing.
			case 10001:
				if (progressDialog != null)
					progressDialog.dismiss();
				showError("数据获取失败，请稍后在试");
				break;
			case 10002:
				handleBankList();
				break;
			// Failure of requestPlusPay. This includes a null cardTypeCode or a short expiry
			// string, which throw inside its try.
			case 101:
				if (progressDialog != null)
					progressDialog.dismiss();
				showError("数据获取失败，请稍后在试");
				break;
			// Failure of loadBankList.
			case 10003:
				if (progressDialog != null)
					progressDialog.dismiss();
				showError("数据获取失败，请稍后在试");
				break;
			// Failure of requestSendCode. A null smsResponse makes buildCodeData throw inside the
			// worker's try, so it also lands here.
			case 103:
				if (progressDialog != null)
					progressDialog.dismiss();
				showError("数据获取失败，请稍后在试");
				break;
			// Failure of the initial mobile_pay_getSign request posted from onCreate. Unlike the
			// other failure cases, this one calls showMessage.
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showMessage("数据获取失败，请稍后在试");
				break;
			}
		}
	};

	/**
	 * Created only after onCreate's XML, validation and network checks pass, so it stays null when
	 * any of them fails. The failure branches in messageHandler and onDestroy check for null
	 * before dismissing it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Static, taken from the "ActivityName" intent extra and forwarded as the same extra to
	 * PayResultActivity.
	 */
	public static String activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts density-independent sizes to pixels, rounding to the nearest pixel. At density
		// 1.5, 30 gives 45.5, truncated to 45; at density 2.0, 240 gives 480.5, truncated to 480.
		int commonMargin = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		int pwidth = (int) (240 * getResources().getDisplayMetrics().density + 0.5f);
		int pheight = (int) (120 * getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(params);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		// *************************************************标题行**********************************************
		RelativeLayout headTitleRow = new RelativeLayout(this);
		// DrawableLoader receives a class together with the resource id, presumably so it can
		// locate the image relative to that class rather than through Android resources.
		Drawable backgroundDrawable = DrawableLoader.loadNinePatchDrawable(getResources(), WelsaliaPayActivity.class, ResourceIds.DrawableIds.titleBarBackground);
		headTitleRow.setBackgroundDrawable(backgroundDrawable);
		headTitleRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density + 0.5f)));
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.leftMargin = 10;
		ImageView backButton = new ImageView(this);
		backButton.setScaleType(ScaleType.CENTER);
		backButton.setAdjustViewBounds(true);
		backButton.setPadding(15, 10, 0, 10);
		// The id 200001 is matched in clickListener, where a tap finishes the activity just as
		// Back does.
		backButton.setId(200001);
		Drawable backButtonDrawable = DrawableLoader.loadNinePatchDrawable(getResources(), BindMobileActivity.class, ResourceIds.DrawableIds.backIcon);
		backButton.setBackgroundDrawable(backButtonDrawable);
		backButton.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams headTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView headTitleView = new TextView(this);
		headTitleView.setText("订单信息");
		headTitleView.setTextSize(18.0f);
		headTitleView.setTextColor(Color.parseColor("#FFFFFF"));
		headTitleView.setId(1000002);
		headTitleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.rightMargin = 10;
		ImageView closeButton = new ImageView(this);
		closeButton.setScaleType(ScaleType.CENTER);
		closeButton.setAdjustViewBounds(true);
		// The close button gets an id and an image, but no click listener is attached to it here.
		closeButton.setId(100001);
		Drawable closeButtonDrawable = DrawableLoader.loadNinePatchDrawable(getResources(), BindMobileActivity.class, ResourceIds.DrawableIds.closeIcon);
		closeButton.setBackgroundDrawable(closeButtonDrawable);
		headTitleRow.addView(backButton, backButtonParams);
		headTitleRow.addView(headTitleView, headTitleParams);
		headTitleRow.addView(closeButton, closeButtonParams);
		rootLayout.addView(headTitleRow);

		// *************************************************订单详细行**********************************************
		LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(pwidth, pheight);
		scrollViewParam.topMargin = commonMargin;
		scrollViewParam.bottomMargin = commonMargin;
		scrollViewParam.leftMargin = commonMargin;
		scrollViewParam.rightMargin = commonMargin;
		scrollViewParam.gravity = Gravity.CENTER_HORIZONTAL;
		scrollView = new ScrollView(this);
		scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		scrollView.setVerticalScrollBarEnabled(true);
		LinearLayout.LayoutParams orderDetailRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams rootParams;
		rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootParams.gravity = Gravity.CENTER;
		LinearLayout orderDetailCenterRow = new LinearLayout(this);
		orderDetailCenterRow.setLayoutParams(rootParams);
		orderDetailCenterRow.setOrientation(LinearLayout.VERTICAL);
		orderDetailCenterRow.setBackgroundColor(Color.parseColor("#f2f2f2"));
		LinearLayout.LayoutParams sellerNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sellerNameParams.gravity = Gravity.LEFT;
		sellerNameParams.setMargins(10, 10, 0, 0);

		LinearLayout orderDetailTopRow = new LinearLayout(this);
		orderDetailTopRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		orderDetailTopRow.setOrientation(LinearLayout.HORIZONTAL);
		orderDetailTopRow.setPadding(0, 10, 0, 0);
		TextView merchantNameLabel = new TextView(this);
		merchantNameLabel.setGravity(Gravity.LEFT);
		merchantNameLabel.setTextSize(18.0f);
		merchantNameLabel.setTextColor(Color.parseColor("#ff50494a"));
		merchantNameLabel.setText("商家名称：");

		merchantNameView = new TextView(this);
		merchantNameView.setTextSize(18.0f);
		merchantNameView.setTextColor(Color.parseColor("#ff50494a"));

		orderDetailTopRow.addView(merchantNameLabel, sellerNameParams);
		orderDetailTopRow.addView(merchantNameView, sellerNameParams);
		orderDetailCenterRow.addView(orderDetailTopRow);

		// *************************************************订单编号*****************************************
		LinearLayout orderNoRow = new LinearLayout(this);
		orderNoRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		orderNoRow.setOrientation(LinearLayout.HORIZONTAL);
		orderNoRow.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams orderLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderLayoutParams.gravity = Gravity.LEFT;
		orderLayoutParams.setMargins(10, 10, 0, 0);
		TextView orderNotv = new TextView(this);
		orderNotv.setGravity(Gravity.LEFT);
		orderNotv.setTextSize(18.0f);
		orderNotv.setText("商家单号：");
		orderNotv.setTextColor(Color.parseColor("#ff50494a"));
		orderNoView = new TextView(this);
		orderNoView.setGravity(Gravity.LEFT);
		orderNoView.setTextSize(18.0f);
		orderNoView.setTextColor(Color.parseColor("#ff50494a"));
		orderNoRow.addView(orderNotv, orderLayoutParams);
		orderNoRow.addView(orderNoView, orderLayoutParams);
		orderDetailCenterRow.addView(orderNoRow);

		// *************************************************下单时间*****************************************
		LinearLayout orderTimeRow = new LinearLayout(this);
		orderTimeRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		orderTimeRow.setOrientation(LinearLayout.HORIZONTAL);
		orderTimeRow.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams orderTimeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderTimeLayoutParams.gravity = Gravity.LEFT;
		orderTimeLayoutParams.setMargins(10, 10, 0, 0);
		TextView orderTimetv = new TextView(this);
		orderTimetv.setGravity(Gravity.LEFT);
		orderTimetv.setTextSize(18.0f);
		orderTimetv.setText("下单时间：");
		orderTimetv.setTextColor(Color.parseColor("#ff50494a"));
		orderTimeView = new TextView(this);
		orderTimeView.setGravity(Gravity.LEFT);
		orderTimeView.setTextSize(18.0f);
		orderTimeView.setTextColor(Color.parseColor("#ff50494a"));
		orderTimeRow.addView(orderTimetv, orderTimeLayoutParams);
		orderTimeRow.addView(orderTimeView, orderTimeLayoutParams);
		orderDetailCenterRow.addView(orderTimeRow);

		// *************************************************订单金额*****************************************
		LinearLayout orderAmountRow = new LinearLayout(this);
		orderAmountRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		orderAmountRow.setOrientation(LinearLayout.HORIZONTAL);
		orderAmountRow.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams orderAmountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orderAmountLayoutParams.gravity = Gravity.LEFT;
		orderAmountLayoutParams.setMargins(10, 10, 0, 0);
		TextView orderAmountLabel = new TextView(this);
		orderAmountLabel.setGravity(Gravity.LEFT);
		orderAmountLabel.setTextSize(18.0f);
		orderAmountLabel.setText("订单金额：");
		orderAmountLabel.setTextColor(Color.parseColor("#ff50494a"));
		orderAmountView = new TextView(this);
		orderAmountView.setGravity(Gravity.LEFT);
		orderAmountView.setTextSize(18.0f);
		orderAmountView.setTextColor(Color.parseColor("#ff50494a"));
		orderAmountRow.addView(orderAmountLabel, orderAmountLayoutParams);
		orderAmountRow.addView(orderAmountView, orderAmountLayoutParams);
		orderDetailCenterRow.addView(orderAmountRow);

		LinearLayout firstDivider = new LinearLayout(this);
		firstDivider.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams firstDividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView firstImageView = new ImageView(this);
		firstImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		firstDivider.addView(firstImageView, firstDividerParams);
		orderDetailCenterRow.addView(firstDivider);

		LinearLayout orderBankRow = new LinearLayout(this);
		orderBankRow.setOrientation(LinearLayout.HORIZONTAL);
		orderBankRow.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams bankCodeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankCodeParams.gravity = Gravity.LEFT;
		bankCodeParams.setMargins(10, 10, 0, 0);
		TextView bankCodeTextView = new TextView(this);
		bankCodeTextView.setGravity(Gravity.LEFT);
		bankCodeTextView.setTextSize(18.0f);
		bankCodeTextView.setText("填写银行卡信息");
		bankCodeTextView.setTextColor(Color.parseColor("#ff50494a"));
		RelativeLayout bankLinkSupportRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams bankTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bankTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bankTextViewParams.rightMargin = 10;
		TextView bankTextView = new TextView(this);
		bankTextView.setGravity(Gravity.RIGHT);
		bankTextView.setTextSize(18.0f);
		bankTextView.setText("支持银行列表");
		bankTextView.setTextColor(Color.parseColor("#4EC7F3"));
		// The id 100010 routes taps on this link to the clickListener case that writes isSelect
		// "1" and loads the channel list.
		bankTextView.setId(100010);
		bankTextView.setOnClickListener(clickListener);
		orderBankRow.addView(bankCodeTextView, bankCodeParams);
		bankLinkSupportRelativeLayout.addView(bankTextView, bankTextViewParams);
		orderBankRow.addView(bankLinkSupportRelativeLayout);
		orderDetailCenterRow.addView(orderBankRow);

		LinearLayout orderRow = new LinearLayout(this);
		orderRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams payByRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView bankImageView = new ImageView(this);
		bankImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		orderRow.addView(bankImageView, payByRowParams);
		orderDetailCenterRow.addView(orderRow);

		// ----------------------------------------------------选择银行----------------------------
		selectBankRow = new LinearLayout(this);
		// The id 300001 makes the whole bank row a tap target. In clickListener, a tap opens the
		// bound-card popup or loads the channel list, depending on cardBound.
		selectBankRow.setId(300001);
		selectBankRow.setOnClickListener(clickListener);
		selectBankRow.setOrientation(LinearLayout.HORIZONTAL);
		selectBankRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		selectBankRow.setPadding(10, 10, 0, 10);
		LinearLayout.LayoutParams bankCodeTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankCodeTextParams.gravity = Gravity.LEFT;
		bankCodeTextParams.setMargins(10, 10, 10, 10);
		RelativeLayout selectBankRelativeLayout = new RelativeLayout(this);
		selectBankRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams selectedBankParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		selectedBankParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places selectedBankView left of the view with id 3, which is arrayView, set further
		// down.
		selectedBankParams.addRule(RelativeLayout.LEFT_OF, 3);
		selectedBankParams.leftMargin = 2;
		RelativeLayout.LayoutParams cardTypeViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardTypeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardTypeViewParams.addRule(RelativeLayout.LEFT_OF, 1);
		cardTypeViewParams.rightMargin = 2;

		selectedBankView = new TextView(this);
		selectedBankView.setGravity(Gravity.CENTER);
		selectedBankView.setTextSize(18.0f);
		// The placeholder stays until a bound card is loaded, a popup item is clicked or
		// BankCardListActivity returns a bank.
		selectedBankView.setText("请选择");
		selectedBankView.setTextColor(Color.parseColor("#ff969494"));

		RelativeLayout.LayoutParams arrayViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrayViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrayViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrayViewParams.setMargins(10, 10, 0, 10);
		bankAndTypeView = new TextView(this);
		bankAndTypeView.setGravity(Gravity.LEFT);
		bankAndTypeView.setTextSize(18.0f);
		bankAndTypeView.setText("银行及类型");
		bankAndTypeView.setId(2);
		bankAndTypeView.setTextColor(Color.parseColor("#ff50494a"));

		cardTypeView = new TextView(this);
		cardTypeView.setGravity(Gravity.LEFT);
		cardTypeView.setTextSize(18.0f);
		cardTypeView.setText("");
		cardTypeView.setId(4);
		cardTypeView.setTextColor(Color.parseColor("#ff50494a"));
		// Hidden until onActivityResult shows it for a newly chosen bank, and hidden again when
		// handleOrderInfo shows a bound card.
		cardTypeView.setVisibility(View.GONE);
		ImageView arrayView = new ImageView(this);
		arrayView.setScaleType(ScaleType.FIT_XY);
		arrayView.setAdjustViewBounds(true);
		Drawable arrowDrawable = DrawableLoader.loadDrawable(getResources(), WelsaliaPayActivity.class, ResourceIds.DrawableIds.arrowIcon);
		arrayView.setBackgroundDrawable(arrowDrawable);
		arrayView.setOnClickListener(clickListener);
		arrayView.setId(3);
		selectBankRelativeLayout.addView(bankAndTypeView);
		selectBankRelativeLayout.addView(selectedBankView, selectedBankParams);
		selectBankRelativeLayout.addView(arrayView, arrayViewParams);
		selectBankRelativeLayout.addView(cardTypeView, cardTypeViewParams);
		selectBankRow.addView(selectBankRelativeLayout);
		orderDetailCenterRow.addView(selectBankRow);

		LinearLayout secondDivider = new LinearLayout(this);
		orderRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams secondDividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView secondImageView = new ImageView(this);
		secondImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		secondDivider.addView(secondImageView, secondDividerParams);
		orderDetailCenterRow.addView(secondDivider);

		// *************************************************填写银行卡信息**********************************************
		LinearLayout columnLayout = new LinearLayout(this);
		columnLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// ----------------------------------------------------银行卡行----------------------------
		cardNumberRow = new LinearLayout(this);
		cardNumberRow.setOrientation(LinearLayout.HORIZONTAL);
		cardNumberRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cardNumberRow.setPadding(10, 0, 0, 0);
		// The new-card rows start hidden. onActivityResult shows them after a bank is picked in
		// BankCardListActivity, while handleOrderInfo and a popup item click hide them again.
		cardNumberRow.setVisibility(View.GONE);
		LinearLayout.LayoutParams cardNumberLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNumberLabelParams.gravity = Gravity.LEFT;
		cardNumberLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams cardNumberEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardNumberEditParams.gravity = Gravity.RIGHT;
		cardNumberEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout cardNumberEditRow = new LinearLayout(this);
		cardNumberEditRow.setOrientation(LinearLayout.HORIZONTAL);
		cardNumberEditRow.setLayoutParams(cardNumberEditParams);
		cardNumberEditRow.setPadding(10, 5, 0, 0);
		TextView cardNumberText = new TextView(this);
		cardNumberText.setGravity(Gravity.LEFT);
		cardNumberText.setTextSize(18.0f);
		cardNumberText.setText("银行卡号");
		cardNumberText.setTextColor(Color.parseColor("#ff50494a"));
		cardNumberEdit = new CleanEditText(this);
		cardNumberEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cardNumberEdit.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberEdit.setTextSize(18.0f);
		cardNumberEdit.setTextColor(Color.parseColor("#ff50494a"));
		cardNumberEdit.setEllipsize(null);
		cardNumberEdit.setEms(10);
		cardNumberEdit.setSingleLine();
		// The filter allows 25 characters, but validateCardInput accepts only 11 to 20 digits with
		// a non-zero first digit, so longer input is rejected at send-code time.
		cardNumberEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumberRow.addView(cardNumberText, cardNumberLabelParams);
		cardNumberEditRow.addView(cardNumberEdit, cardNumberEditParams);
		cardNumberRow.addView(cardNumberEditRow);

		orderDetailCenterRow.addView(cardNumberRow);
		LinearLayout fourthRow = new LinearLayout(this);
		fourthRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fourthRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView fourthImageView = new ImageView(this);
		fourthImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		fourthRow.addView(fourthImageView, fourthRowParams);
		orderDetailCenterRow.addView(fourthRow);
		// ----------------------------------------------------有效期------------------------------------------
		expireRow = new LinearLayout(this);
		expireRow.setOrientation(LinearLayout.HORIZONTAL);
		expireRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		expireRow.setPadding(10, 0, 0, 0);
		expireRow.setVisibility(View.GONE);
		LinearLayout.LayoutParams expireLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		expireLabelParams.gravity = Gravity.LEFT;
		expireLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams expireEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		expireEditParams.gravity = Gravity.RIGHT;
		expireEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout expireEditRow = new LinearLayout(this);
		expireEditRow.setOrientation(LinearLayout.HORIZONTAL);
		expireEditRow.setLayoutParams(expireEditParams);
		expireEditRow.setPadding(10, 5, 0, 0);
		TextView expireText = new TextView(this);
		expireText.setGravity(Gravity.LEFT);
		expireText.setTextSize(18.0f);
		expireText.setText("有  效  期");
		expireText.setTextColor(Color.parseColor("#ff50494a"));
		expireEdit = new CleanEditText(this);
		expireEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		expireEdit.setGravity(Gravity.CENTER_VERTICAL);
		expireEdit.setTextSize(18.0f);
		SpannableString expireSpanHint = new SpannableString("示例：01/19  输入0119");
		expireSpanHint.setSpan(new AbsoluteSizeSpan(14, true), 0, expireSpanHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The hint is wrapped in a SpannableString so it renders at 14 dp while typed text stays
		// at 18.
		expireEdit.setHint(new SpannedString(expireSpanHint));
		expireEdit.setTextColor(Color.parseColor("#ff50494a"));
		expireEdit.setEllipsize(null);
		expireEdit.setEms(10);
		expireEdit.setSingleLine();
		// Caps the expiry at four characters, which validateCardInput needs because it splits the
		// text with substring(0, 2) and substring(2, 4).
		expireEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		expireEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		expireRow.addView(expireText, expireLabelParams);
		expireEditRow.addView(expireEdit, expireEditParams);
		expireRow.addView(expireEditRow);

		orderDetailCenterRow.addView(expireRow);

		LinearLayout fifthRow = new LinearLayout(this);
		fifthRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fifthRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView fifthImageView = new ImageView(this);
		fifthImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		fifthRow.addView(fifthImageView, fifthRowParams);
		orderDetailCenterRow.addView(fifthRow);
		// -----------------------------------------------CVV2---------------------------

		cvv2Row = new LinearLayout(this);
		cvv2Row.setOrientation(LinearLayout.HORIZONTAL);
		cvv2Row.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cvv2Row.setPadding(10, 0, 0, 0);
		cvv2Row.setVisibility(View.GONE);
		LinearLayout.LayoutParams cvv2LabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cvv2LabelParams.gravity = Gravity.LEFT;
		cvv2LabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams cvv2EditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cvv2EditParams.gravity = Gravity.RIGHT;
		cvv2EditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout cvv2EditRow = new LinearLayout(this);
		cvv2EditRow.setOrientation(LinearLayout.HORIZONTAL);
		cvv2EditRow.setLayoutParams(cvv2EditParams);
		cvv2EditRow.setPadding(10, 5, 0, 0);
		TextView cvv2Text = new TextView(this);
		cvv2Text.setGravity(Gravity.LEFT);
		cvv2Text.setTextSize(18.0f);
		cvv2Text.setText("C   V  V  2");
		cvv2Text.setTextColor(Color.parseColor("#ff50494a"));
		cvv2Edit = new CleanEditText(this);
		cvv2Edit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cvv2Edit.setGravity(Gravity.CENTER_VERTICAL);
		cvv2Edit.setTextSize(18.0f);
		cvv2Edit.setTextColor(Color.parseColor("#ff50494a"));
		cvv2Edit.setEllipsize(null);
		cvv2Edit.setEms(10);
		cvv2Edit.setSingleLine();
		// Caps the CVV2 input at three characters. validateCardInput checks only that it is
		// non-empty.
		cvv2Edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		cvv2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		SpannableString cvv2SpanHint = new SpannableString("信用卡背面3位CVV2码");
		cvv2SpanHint.setSpan(new AbsoluteSizeSpan(14, true), 0, cvv2SpanHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cvv2Edit.setHint(new SpannedString(cvv2SpanHint));
		cvv2Row.addView(cvv2Text, cvv2LabelParams);
		cvv2EditRow.addView(cvv2Edit, cvv2EditParams);
		cvv2Row.addView(cvv2EditRow);

		orderDetailCenterRow.addView(cvv2Row);

		LinearLayout sixRow = new LinearLayout(this);
		sixRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams sixRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView sixImageView = new ImageView(this);
		sixImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		sixRow.addView(sixImageView, sixRowParams);
		orderDetailCenterRow.addView(sixRow);
		// -----------------------------------------------姓名---------------------------

		nameRow = new LinearLayout(this);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		nameRow.setPadding(10, 0, 0, 0);
		nameRow.setVisibility(View.GONE);
		LinearLayout.LayoutParams nameLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameLabelParams.gravity = Gravity.LEFT;
		nameLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameEditParams.gravity = Gravity.RIGHT;
		nameEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout nameEditRow = new LinearLayout(this);
		nameEditRow.setOrientation(LinearLayout.HORIZONTAL);
		nameEditRow.setLayoutParams(nameEditParams);
		nameEditRow.setPadding(10, 5, 0, 0);
		TextView nameText = new TextView(this);
		nameText.setGravity(Gravity.LEFT);
		nameText.setTextSize(18.0f);
		nameText.setText("姓        名");
		nameText.setTextColor(Color.parseColor("#ff50494a"));
		nameEdit = new CleanEditText(this);
		nameEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		nameEdit.setGravity(Gravity.CENTER_VERTICAL);
		nameEdit.setTextSize(18.0f);
		nameEdit.setTextColor(Color.parseColor("#ff50494a"));
		nameEdit.setEllipsize(null);
		nameEdit.setEms(10);
		nameEdit.setSingleLine();
		nameRow.addView(nameText, nameLabelParams);
		nameEditRow.addView(nameEdit, nameEditParams);
		nameRow.addView(nameEditRow);
		orderDetailCenterRow.addView(nameRow);

		LinearLayout lastRow = new LinearLayout(this);
		lastRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lastRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView lastImageView = new ImageView(this);
		lastImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		lastRow.addView(lastImageView, lastRowParams);
		orderDetailCenterRow.addView(lastRow);

		// -----------------------------------------------身份证号---------------------------

		idCardRow = new LinearLayout(this);
		idCardRow.setOrientation(LinearLayout.HORIZONTAL);
		idCardRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		idCardRow.setPadding(10, 0, 0, 0);
		idCardRow.setVisibility(View.GONE);
		LinearLayout.LayoutParams idCardLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		idCardLabelParams.gravity = Gravity.LEFT;
		idCardLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams idCardEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		idCardEditParams.gravity = Gravity.RIGHT;
		idCardEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout idCardEditRow = new LinearLayout(this);
		idCardEditRow.setOrientation(LinearLayout.HORIZONTAL);
		idCardEditRow.setLayoutParams(idCardEditParams);
		idCardEditRow.setPadding(10, 5, 0, 0);
		TextView idCardText = new TextView(this);
		idCardText.setGravity(Gravity.LEFT);
		idCardText.setTextSize(18.0f);
		idCardText.setText("身份证号");
		idCardText.setTextColor(Color.parseColor("#ff50494a"));
		idCardEdit = new CleanEditText(this);
		idCardEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		idCardEdit.setGravity(Gravity.CENTER_VERTICAL);
		idCardEdit.setTextSize(18.0f);
		idCardEdit.setTextColor(Color.parseColor("#ff50494a"));
		idCardEdit.setEllipsize(null);
		idCardEdit.setEms(10);
		idCardEdit.setSingleLine();

		idCardRow.addView(idCardText, idCardLabelParams);
		idCardEditRow.addView(idCardEdit, idCardEditParams);
		idCardRow.addView(idCardEditRow);

		orderDetailCenterRow.addView(idCardRow);

		LinearLayout sevenRow = new LinearLayout(this);
		sevenRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams sevenRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView sevenImageView = new ImageView(this);
		sevenImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		sevenRow.addView(sevenImageView, sevenRowParams);
		orderDetailCenterRow.addView(sevenRow);

		// -----------------------------------------------手机号码---------------------------

		mobileRow = new LinearLayout(this);
		mobileRow.setOrientation(LinearLayout.HORIZONTAL);
		mobileRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mobileRow.setPadding(10, 0, 0, 0);

		LinearLayout.LayoutParams mobileLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mobileLabelParams.gravity = Gravity.LEFT;
		mobileLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams mobileEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mobileEditParams.gravity = Gravity.RIGHT;
		mobileEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout mobileEditRow = new LinearLayout(this);
		mobileEditRow.setOrientation(LinearLayout.HORIZONTAL);
		mobileEditRow.setLayoutParams(mobileEditParams);
		mobileEditRow.setPadding(10, 5, 0, 0);
		TextView mobileText = new TextView(this);
		mobileText.setGravity(Gravity.LEFT);
		mobileText.setTextSize(18.0f);
		mobileText.setText("手机号码");
		mobileText.setTextColor(Color.parseColor("#ff50494a"));
		mobileNumberEdit = new CleanEditText(this);
		mobileNumberEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mobileNumberEdit.setGravity(Gravity.CENTER_VERTICAL);
		mobileNumberEdit.setTextSize(18.0f);
		mobileNumberEdit.setTextColor(Color.parseColor("#ff50494a"));
		mobileNumberEdit.setEllipsize(null);
		mobileNumberEdit.setEms(10);
		mobileNumberEdit.setSingleLine();
		// The mobile number comes from the launching intent and is only ever filled in
		// programmatically, so the field stays disabled.
		mobileNumberEdit.setEnabled(false);
		mobileRow.addView(mobileText, mobileLabelParams);
		mobileEditRow.addView(mobileNumberEdit, mobileEditParams);
		mobileRow.addView(mobileEditRow);
		orderDetailCenterRow.addView(mobileRow);

		LinearLayout eightLayout = new LinearLayout(this);
		eightLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams eightLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView eightImageView = new ImageView(this);
		eightImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		eightLayout.addView(eightImageView, eightLayoutParams);
		orderDetailCenterRow.addView(eightLayout);

		// ----------------------------------------------------验证码----------------------------

		verifyCodeRow = new LinearLayout(this);
		verifyCodeRow.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		verifyCodeRow.setPadding(10, 0, 0, 0);

		LinearLayout.LayoutParams verifyCodeLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		verifyCodeLabelParams.gravity = Gravity.LEFT;
		verifyCodeLabelParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams verifyEditParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		verifyEditParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout verifyCodeRightRow = new LinearLayout(this);
		verifyCodeRightRow.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeRightRow.setLayoutParams(verifyEditParams);
		verifyCodeRightRow.setPadding(10, 5, 0, 0);
		TextView verifyCodeText = new TextView(this);
		verifyCodeText.setGravity(Gravity.LEFT);
		verifyCodeText.setTextSize(18.0f);
		verifyCodeText.setText("验  证  码");
		verifyCodeText.setTextColor(Color.parseColor("#ff50494a"));
		verifyCodeEdit = new CleanEditText(this);
		verifyCodeEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
		verifyCodeEdit.setGravity(Gravity.CENTER_VERTICAL);
		verifyCodeEdit.setTextSize(18.0f);
		verifyCodeEdit.setTextColor(Color.parseColor("#ff50494a"));
		verifyCodeEdit.setEms(6);
		verifyCodeEdit.setSingleLine();
		// Caps the SMS code at six digits. The pay handler checks only that it is non-empty after
		// removeSpaces.
		verifyCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		SpannableString smsSpanHint = new SpannableString("短信验证码");
		smsSpanHint.setSpan(new AbsoluteSizeSpan(14, true), 0, smsSpanHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		verifyCodeEdit.setHint(new SpannedString(smsSpanHint));
		LinearLayout cardBoxRow = new LinearLayout(this);
		cardBoxRow.setOrientation(LinearLayout.HORIZONTAL);
		ImageView linkImageView = new ImageView(this);
		LinearLayout.LayoutParams linkCardBoxParams = new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.FILL_PARENT);
		linkImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		cardBoxRow.addView(linkImageView, linkCardBoxParams);

		LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		verifyEditParams.gravity = Gravity.RIGHT;
		verifyEditParams.gravity = Gravity.CENTER_VERTICAL;
		verifyEditParams.setMargins(0, 0, 0, 0);
		LinearLayout sendCodeRow = new LinearLayout(this);
		sendCodeRow.setOrientation(LinearLayout.HORIZONTAL);
		sendCodeRow.setPadding(10, 15, 0, 0);
		sendCodeView = new TextView(this);
		sendCodeView.setTextSize(18.0f);
		sendCodeView.setText("获取验证码");
		sendCodeView.setTextColor(Color.parseColor("#4EC7F3"));
		// The id 100003 routes taps to the send-code branch of clickListener. Its listener is
		// attached only at the end of onCreate, after the first request has been posted.
		sendCodeView.setId(100003);
		verifyCodeRow.addView(verifyCodeText, verifyCodeLabelParams);
		verifyCodeRightRow.addView(verifyCodeEdit, verifyEditParams);
		verifyCodeRow.addView(verifyCodeRightRow);
		sendCodeRow.addView(sendCodeView, sendCodeParams);

		verifyCodeRow.addView(sendCodeRow);

		orderDetailCenterRow.addView(verifyCodeRow);

		// ---------------------------------验证码后的分割线-------------------------------
		verifyBottomDivider = new LinearLayout(this);
		verifyBottomDivider.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams verifyLastParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView verifyLastImageView = new ImageView(this);
		verifyLastImageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));

		verifyBottomDivider.addView(verifyLastImageView, verifyLastParams);
		orderDetailCenterRow.addView(verifyBottomDivider);

		// ----------------------------------------------------同意协议----------------------------
		LinearLayout agreeLinearLayout = new LinearLayout(this);
		agreeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		agreeLinearLayout.setPadding(10, 10, 0, 10);
		LinearLayout.LayoutParams agreeTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreeTextParams.gravity = Gravity.LEFT;
		agreeTextParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams agreeLinkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreeLinkParams.gravity = Gravity.RIGHT;
		agreeLinkParams.gravity = Gravity.CENTER_VERTICAL;
		agreeCheckBox = new CheckBox(this);
		agreeCheckBox.setText("我接受");
		// Checked by default to match agreeState's initial value of 1. If the two disagreed, the
		// pay button's colour would not reflect whether touches are accepted.
		agreeCheckBox.setChecked(true);
		agreeCheckBox.setTextSize(15.0f);
		agreeCheckBox.setTextColor(Color.parseColor("#ff50494a"));

		agreeCheckBox.setOnCheckedChangeListener(agreeCheckedListener);
		TextView linkView = new TextView(this);
		linkView.setTextSize(15.0f);
		linkView.setText("《智付快捷支付协议》");
		linkView.setTextColor(Color.parseColor("#4EC7F3"));
		linkView.setOnClickListener(clickListener);
		// The id 100004 routes taps to the clickListener case that opens AgreeMentActivity after a
		// network check.
		linkView.setId(100004);
		agreeLinearLayout.addView(agreeCheckBox, agreeTextParams);
		agreeLinearLayout.addView(linkView, agreeLinkParams);
		orderDetailCenterRow.addView(agreeLinearLayout);

		payButtonRow = new LinearLayout(this);
		payButtonRow.setOrientation(LinearLayout.HORIZONTAL);
		payButtonRow.setPadding(0, 10, 0, 10);
		LinearLayout.LayoutParams payButtonRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (45 * getResources().getDisplayMetrics().density + 0.5f));
		payButtonRowParams.gravity = Gravity.CENTER;
		payButtonRowParams.setMargins(10, 30, 10, 10);
		payButton = new Button(this);
		payButton.setBackgroundColor(Color.parseColor("#258EE5"));
		payButton.setTextColor(Color.parseColor("#FFFFFF"));
		payButton.setTextSize(18.0f);
		payButton.setText("立即支付");
		// A touch listener is used instead of a click listener so the press colour can be changed.
		// The verify request is fired on ACTION_DOWN, and the listener returns false so the Button
		// still gets the event.
		payButton.setOnTouchListener(payTouchListener);
		payButtonRow.addView(payButton, payButtonRowParams);
		orderDetailCenterRow.addView(payButtonRow);
		scrollView.addView(orderDetailCenterRow, orderDetailRowParams);
		rootLayout.addView(scrollView);

		setContentView(rootLayout);
		// Registers this screen with ExitApplication's activity list.
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			// The extra keys read here must match what the launching screen puts in the intent. A
			// missing key yields null, and only a missing "xml" stops the flow.
			requestXml = intent.getStringExtra("xml");
			mobileNumber = intent.getStringExtra("mobileNumber");
			gatewayId = intent.getStringExtra("gateway_id");
			orderKey = intent.getStringExtra("orderkey");
			merchantName = intent.getStringExtra("merchantname");
			activityName = intent.getStringExtra("ActivityName");
		}
		if (requestXml == null) {
			showMessage("商家请求报文不能为空");
			return;
		}
		// String.getBytes() with no argument encodes with the platform default charset, which the
		// parser then reads.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(requestXml.getBytes());

		try {
			// Any parse exception stops the flow with a format message before the fields are shown
			// and before any request is made.
			orderData = ResponseXmlParser.parsePayRequest(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			showMessage("商家请求报文格式有误");
			return;
		}
		// The order amount, number and time come from the parsed XML, while the merchant name
		// comes from its own intent extra.
		if (orderData != null) {
			orderAmount = orderData.getOrderAmount();
			orderAmountView.setText(orderAmount);
			orderNo = orderData.getOrderNo();
			orderNoView.setText(orderNo);
			orderTime = orderData.getOrderTime();
			orderTimeView.setText(orderTime);
			merchantNameView.setText(merchantName);
		}
		// RequestValidator reports the reason through its static errorCode, which is looked up in
		// PayConstants.messageMap to pick the text shown.
		if (!RequestValidator.validate(orderData)) {
			showMessage((String) PayConstants.messageMap.get(RequestValidator.errorCode));
			return;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network at all, so it is treated the same as
		// a network that is present but not connected.
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			showMessage("无法连接网络,请检查网络配置");
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgress(0);
		Drawable progressBarTwoDrawable = DrawableLoader.loadDrawable(getResources(), WelsaliaPayActivity.class, ResourceIds.DrawableIds.progressDrawable);
		progressDialog.setProgressDrawable(progressBarTwoDrawable);
		progressDialog.setMessage("正在加载数据，请稍等！");
		// The dialog can be cancelled by the user. Cancelling only hides it; the worker keeps
		// running and still posts its message.
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Each request creates its own single-thread executor, which is shut down once its request
		// has run.
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		// First request, mobile_pay_getSign. Its reply carries the token that later payloads embed
		// and the list of bound cards. On a non-null stream the reply is parsed into signInfo and
		// message 1 is sent; a null stream or any exception sends message 0.
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("service_type", "mobile_pay_getSign");
					map.put("interface_version", "V3.0");
					// The form carries only service_type, interface_version and signature, so the
					// signed payload built by buildSignData is the only order data sent.
					map.put("signature", sign(buildSignData()));
					InputStream inputStream = HttpsClient.postForm(PayConstants.mobilePayUrl, map, "utf-8");
					if (inputStream != null) {
						try {
							signInfo = ResponseXmlParser.parseBankList(inputStream);
						} finally {
							inputStream.close();
						}
						messageHandler.sendEmptyMessage(1);
					} else
						messageHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(0);
				}
			}
		});
		// shutdown() lets the already submitted task finish and then lets the executor's thread
		// end, so no executor outlives its request.
		singleThreadExecutor.shutdown();

		smsTimer = new SmsCountDownTimer();
		sendCodeView.setOnClickListener(clickListener);
	}

	/**
	 * Back is always consumed: it first closes an open bank popup, and only a second Back finishes
	 * the screen. Other keys, such as volume, get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				if (bankPopup != null && bankPopup.isShowing()) {
					bankPopup.dismiss();
					// Clearing the field means the next Back press finds no popup and falls
					// through to finish().
					bankPopup = null;
					break;
				}
				finish();
				break;
			}
		}
		return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == 1) {
			// Shows every new-card row, plus the mobile and verify rows that handleOrderInfo hides
			// when no card is bound.
			cardNumberRow.setVisibility(View.VISIBLE);
			expireRow.setVisibility(View.VISIBLE);
			cvv2Row.setVisibility(View.VISIBLE);
			nameRow.setVisibility(View.VISIBLE);
			idCardRow.setVisibility(View.VISIBLE);
			mobileRow.setVisibility(View.VISIBLE);
			verifyCodeRow.setVisibility(View.VISIBLE);
			if (hasText(mobileNumber)) {
				mobileNumberEdit.setText(mobileNumber);
				mobileNumberEdit.setEnabled(false);
			}
			// Reads the isAddCard flag that the add-new-card row writes as "1". It resets the flag
			// to "0" after use, so the label reset runs once per add-card tap.
			SharedPreferences preferences = getSharedPreferences("bankList", Context.MODE_WORLD_READABLE);
			String string = preferences.getString("isAddCard", "");
			bankAndTypeView.setVisibility(View.VISIBLE);
			if (string.equals("1")) {
				bankAndTypeView.setText("银行及类型");
				SharedPreferences.Editor edit = getSharedPreferences("bankList", Context.MODE_PRIVATE).edit();
				edit.putString("isAddCard", "0");
				edit.commit();
			}
			cardTypeView.setVisibility(View.VISIBLE);
			// These extras set the state the new-card builders read: the "nameType" label for
			// display, cardTypeCode as a credit or debit label, selectedBankCode as bank_code, and
			// channelId appended to channel_code_id.
			String nameBankAndType = intent.getStringExtra("nameType");
			selectedBankView.setText(nameBankAndType);
			cardTypeCode = intent.getStringExtra("cardType");
			// 银行代码
			selectedBankCode = intent.getStringExtra("bankCode");
			channelId = intent.getStringExtra("channelId");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
	}

	/**
	 * Handles the mobile_pay_getSign reply. It leaves bankCard and the bank fields on the last
	 * listed card and rejects a non-"T" status after a signature check over status plus error
	 * code. On "T" it stores the token and shows the bound card when one exists. Otherwise it
	 * hides every entry row until the user picks a bank.
	 */
	private void handleOrderInfo() {
		if (signInfo != null) {
			if (progressDialog != null)
				progressDialog.dismiss();
			String status = signInfo.getIsSuccess();
			String signature = signInfo.getDigitalSign();
			bankCardList = new ArrayList();
			bankCardList = signInfo.getBanks();
			if (bankCardList != null && !bankCardList.isEmpty()) {
				// Each pass overwrites the same fields, so with three cards bankCard ends on index
				// 2, and that card is what the bound-card payloads use until a popup item is
				// clicked.
				for (int i = 0; i < bankCardList.size(); i++) {
					bankCard = (BankInfo) bankCardList.get(i);
					bankCode = bankCard.getBankCode();
					bankName = bankCard.getBankName();
					cardType = bankCard.getCardType();
					bindId = bankCard.getBindId();
				}

			}
			// A non-"T" reply shows the gateway's own message only when the signature over status
			// + errorCode verifies. An unknown error code falls back to the generic system-error
			// text.
			if (!"T".equals(status)) {
				if (!verifySignature(status + signInfo.getErrorCode(), signature)) {
					showMessage("数据非法");
					return;
				}
				String errorCode = signInfo.getErrorCode();
				String message = (String) PayConstants.messageMap.get(errorCode);
				showMessage(message == null ? "系统错误,稍后再试" : message);
				return;
			}
			// The token is saved only on success here, and buildSignData, buildBankListData and
			// the other builders read it for the next request.
			PayConstants.token = signInfo.getToken();
			// The bound-card branch needs both a non-empty list and non-null bank code and name on
			// the last card. Otherwise it falls through to the unbound layout.
			if (bankCardList != null && !bankCardList.isEmpty() && bankCode != null && bankName != null) {
				cardBound = true;
				cardNumberRow.setVisibility(View.GONE);
				expireRow.setVisibility(View.GONE);
				cvv2Row.setVisibility(View.GONE);
				nameRow.setVisibility(View.GONE);
				idCardRow.setVisibility(View.GONE);
				// Card type "1" is shown as 信用卡 (credit), and any other value as 借记卡 (debit). Only
				// the local display string changes; bankCard keeps its raw code for the payloads.
				if (bankCard.getCardType().equals("1")) {
					cardType = "信用卡";
				} else {
					cardType = "借记卡";
				}
				bankAndTypeView.setText(bankCard.getActId() + cardType);
				selectedBankView.setText(bankCard.getBankName());
				mobileNumberEdit.setText(mobileNumber);
				mobileNumberEdit.setEnabled(false);
				cardTypeView.setVisibility(View.GONE);
				return;
			}
			// With no bound card, even the mobile and verify rows are hidden. They come back only
			// when onActivityResult receives a bank from BankCardListActivity.
			cardBound = false;
			cardNumberRow.setVisibility(View.GONE);
			expireRow.setVisibility(View.GONE);
			cvv2Row.setVisibility(View.GONE);
			nameRow.setVisibility(View.GONE);
			idCardRow.setVisibility(View.GONE);
			mobileRow.setVisibility(View.GONE);
			verifyCodeRow.setVisibility(View.GONE);
		} else {
			showMessage("查询签约信息失败，请稍后再试！");
		}
	}

	/**
	 * Handles the mobile_pay_plus reply. A "T" status sets quickPayEnabled, which lets later
	 * send-code taps use mobile_pay_getcode instead of another plus request. The reply's token
	 * replaces PayConstants.token before the status is checked, so even a rejected reply changes
	 * the token the next payload carries.
	 */
	private void handleSmsResponse() {
		if (smsResponse != null) {
			if (progressDialog != null)
				progressDialog.dismiss();
			String status = smsResponse.getStatus();
			if (status.equals("T")) {
				quickPayEnabled = true;
			}
			String signature = smsResponse.getSignature();
			PayConstants.token = smsResponse.getToken();
			if (!"T".equals(status)) {
				// Failure replies are checked over status + token + errorCode. Success replies are
				// checked further down over status + token + cardType + orderId + bindId.
				if (!verifySignature(status + smsResponse.getToken() + smsResponse.getErrorCode(), signature)) {
					showMessage("数据非法");
					return;
				}
				String errorCode = smsResponse.getErrorCode();
				String message = (String) PayConstants.messageMap.get(errorCode);
				showError(message == null ? "系统错误,稍后再试" : message);
				return;
			}
			// The countdown starts before the success signature is checked, so the send-code link
			// stays disabled for 60 seconds even when the check below reports "数据非法".
			smsTimer.start();
			if (!verifySignature(status + smsResponse.getToken() + smsResponse.getCardType() + smsResponse.getOrderId() + smsResponse.getBindId(), signature)) {
				showMessage("数据非法");
				return;
			}
		}
	}

	/**
	 * Handles the mobile_pay_getcode reply in the same way as handleSmsResponse. The success
	 * signature here covers only status + token, and quickPayEnabled is not touched.
	 */
	private void handleCodeResponse() {
		if (getCodeResponse != null) {
			if (progressDialog != null)
				progressDialog.dismiss();
			String status = getCodeResponse.getIsSuccess();
			String signature = getCodeResponse.getDigitalSign();
			PayConstants.token = getCodeResponse.getToken();
			if (!"T".equals(status)) {
				if (!verifySignature(status + getCodeResponse.getToken() + getCodeResponse.getErrorCode(), signature)) {
					showMessage("数据非法");
					return;
				}
				String errorCode = getCodeResponse.getErrorCode();
				String message = (String) PayConstants.messageMap.get(errorCode);
				showError(message == null ? "系统错误,稍后再试" : message);
				return;
			}
			smsTimer.start();
			if (!verifySignature(status + getCodeResponse.getToken(), signature)) {
				showMessage("数据非法");
				return;
			}
		}
	}

	/**
	 * Handles the mobile_pay_verify reply. Failures are checked over status + token + errorCode.
	 * Success is checked over status + merchant name + order no + extra + amount, then the
	 * verified values are forwarded to PayResultActivity and this screen finishes.
	 */
	private void handleVerifyResponse() {
		if (verifyResponse != null) {
			if (progressDialog != null)
				progressDialog.dismiss();
			String status = verifyResponse.getStatus();
			String signature = verifyResponse.getSignature();
			PayConstants.token = verifyResponse.getToken();
			if (!"T".equals(status)) {
				if (!verifySignature(status + verifyResponse.getToken() + verifyResponse.getErrorCode(), signature)) {
					showMessage("数据非法");
					return;
				}
				String errorCode = verifyResponse.getErrorCode();
				String message = (String) PayConstants.messageMap.get(errorCode);
				showError(message == null ? "系统错误,稍后再试" : message);
				return;
			}
			if (!verifySignature(status + verifyResponse.getPayMerchantName() + verifyResponse.getPayOrderNo() + verifyResponse.getPayExtra() + verifyResponse.getPayOrderAmount(), signature)) {
				showMessage("数据非法");
				return;
			}
			if (verifyResponse != null) {
				payMerchantName = verifyResponse.getPayMerchantName();
				payOrderNo = verifyResponse.getPayOrderNo();
				payOrderDate = verifyResponse.getPayOrderDate();
				payOrderAmount = verifyResponse.getPayOrderAmount();
				payIsSuccess = verifyResponse.getStatus();
			}
			// The result screen receives the values verified above, together with merchantName and
			// activityName from the original intent, and finish() removes this screen from the
			// back stack.
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("payMerchantName", payMerchantName);
			intent.putExtra("payOrderNo", payOrderNo);
			intent.putExtra("payOrderDate", payOrderDate);
			intent.putExtra("payOrderAmount", payOrderAmount);
			intent.putExtra("payIsSuccess", payIsSuccess);
			intent.putExtra("merchantname", merchantName);
			intent.putExtra("ActivityName", activityName);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Handles the bank-list result. With status "T" it opens BankCardListActivity with request
	 * code 1, and that activity's result arrives in onActivityResult. With any other status, the
	 * gateway's error is shown when the signature over the status alone verifies, and "数据非法"
	 * when it does not.
	 */
	private void handleBankList() {
		if (bankListResponse != null) {
			if (progressDialog != null)
				progressDialog.dismiss();
			String status = bankListResponse.getIsSuccess();
			String signature = bankListResponse.getDigitalSign();
			PayConstants.token = bankListResponse.getToken();
			if (!"T".equals(status)) {
				if (verifySignature(status, signature)) {
					String errorCode = bankListResponse.getErrorCode();
					String message = (String) PayConstants.messageMap.get(errorCode);
					showError(message == null ? "系统错误,稍后再试" : message);
					return;
				}
				showMessage("数据非法");
				return;
			}
			// The channel list replaces bankNameList and goes to BankCardListActivity in a Bundle.
			// The chosen bank comes back through onActivityResult.
			bankNameList = bankListResponse.getChannels();
			Intent intent = new Intent(this, BankCardListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bankNameList", (Serializable) bankNameList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		} else {
			showError("数据获取失败，请稍后在试");
		}
	}

	/**
	 * Posts mobile_pay_getgateway_channels, signed over order number, merchant code and token. A
	 * parsed reply goes to bankListResponse with message 10002; a null stream or exception sends
	 * 10003.
	 */
	private void loadBankList() {
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("service_type", "mobile_pay_getgateway_channels");
					map.put("interface_version", "V3.0");
					map.put("signature", sign(buildBankListData()));
					InputStream inputStream = HttpsClient.postForm(PayConstants.mobilePayUrl, map, "utf-8");
					if (inputStream != null) {
						try {
							bankListResponse = ResponseXmlParser.parseChannelList(inputStream);
						} finally {
							inputStream.close();
						}
						messageHandler.sendEmptyMessage(10002);
					} else
						messageHandler.sendEmptyMessage(10003);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(10003);
				}
			}
		});
		singleThreadExecutor.shutdown();
	}

	/**
	 * Builds the bound-card popup content: a ListView, filled by the bank-row tap, followed by a
	 * hidden divider and an add-new-card row. That row's id 4000 routes to the clickListener case
	 * that clears cardBound and loads the channel list.
	 */
	private LinearLayout buildBankPopupView() {
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout containerLayout = new LinearLayout(this);
		containerLayout.setLayoutParams(scrollParams);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		bankListView = new ListView(this);
		bankListView.measure(-1, -2);
		bankListView.setPadding(5, 0, 5, 0);
		containerLayout.addView(bankListView);
		LinearLayout firstDividerRow = new LinearLayout(this);
		firstDividerRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		ImageView firstDivider = new ImageView(this);
		firstDivider.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		firstDividerRow.addView(firstDivider, firstRowParams);
		firstDividerRow.setVisibility(View.GONE);
		containerLayout.addView(firstDividerRow);

		LinearLayout.LayoutParams addNewRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout addNewBankCardRow = new LinearLayout(this);
		addNewBankCardRow.setLayoutParams(addNewRowParams);
		addNewBankCardRow.setOrientation(LinearLayout.HORIZONTAL);
		addNewBankCardRow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		addNewBankCardRow.setId(4000);
		addNewBankCardRow.setOnClickListener(clickListener);
		TextView addCardText = new TextView(this);
		addCardText.setGravity(Gravity.LEFT);
		addCardText.setTextSize(18.0f);
		addCardText.setText(" 新增银行卡");
		addCardText.setPadding(10, 10, 0, 10);
		addCardText.setTextColor(Color.parseColor("#ff50494a"));

		addNewBankCardRow.addView(addCardText);
		containerLayout.addView(addNewBankCardRow);

		return containerLayout;
	}

	/**
	 * Picks a bound card from the popup. The adapter wraps bankCardList, so position maps one to
	 * one onto that list. bankChosen is set before the list checks, so any item tap makes the next
	 * send-code use mobile_pay_plus rather than mobile_pay_getcode.
	 */
	private AdapterView.OnItemClickListener bankItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			bankChosen = true;
			if (bankCardList != null && !bankCardList.isEmpty()) {
				bankCard = (BankInfo) bankCardList.get(position);
				if (bankCard != null) {
					selectedBank = bankCard.getActId();
					selectedBankName = bankCard.getBankName();
					selectedCardType = bankCard.getCardType();
					bankCard.setCardType(selectedCardType);
					bankCard.setBankName(selectedBankName);
					// Converts the card type code into the display label in the same way
					// handleOrderInfo does: "1" becomes 信用卡 and any other value becomes 借记卡.
					if (selectedCardType.equals("1")) {
						selectedCardType = "信用卡";
					} else {
						selectedCardType = "借记卡";
					}
					bankAndTypeView.setText(selectedBank + selectedCardType);
					selectedBankView.setText(bankCard.getBankName());
					// Hides the new-card rows because the chosen bound card supplies its own bank
					// code and bind id to the payload.
					cardNumberRow.setVisibility(View.GONE);
					expireRow.setVisibility(View.GONE);
					cvv2Row.setVisibility(View.GONE);
					nameRow.setVisibility(View.GONE);
					idCardRow.setVisibility(View.GONE);
					if (bankPopup != null) {
						bankPopup.dismiss();
					}
				}
			}
		}
	};
	/**
	 * Keeps agreeState in step with the checkbox. The pay touch listener does nothing while it is
	 * 0, and the button turns grey so the disabled state is visible.
	 */
	private CompoundButton.OnCheckedChangeListener agreeCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!isChecked) {
				agreeState = 0;
				payButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
			} else {
				agreeState = 1;
				payButton.setBackgroundColor(Color.parseColor("#258EE5"));
			}
		}
	};
	private View.OnTouchListener payTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When agreeState is not 1 the touch is ignored entirely, but returning false still
			// lets the Button draw its default press state.
			if (agreeState == 1) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#0170D9"));

					verifyCode = WelsaliaPayActivity.removeSpaces(verifyCodeEdit.getText().toString());
					// The network check comes before the code check, so an offline device only
					// ever sees the network message.
					if (!isNetworkAvailable()) {
						showError("无法连接网络,请检查网络配置");
						return false;
					}
					// The verify request is sent whenever the code is non-empty. The bank and code
					// checks below only choose which error text appears, and they run after the
					// request has been posted.
					if (!WelsaliaPayActivity.isEmpty(verifyCode)) {
						progressDialog.show();
						requestVerify();
					}
					if (!cardBound && !bankSelected) {
						showError("请选择支付银行");
					} else if (WelsaliaPayActivity.isEmpty(verifyCode)) {
						showError("请输入正确的短信验证码");
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#258EE5"));
				}
			}
			return false;
		}
	};

	/**
	 * Posts mobile_pay_getcode, which asks for a new SMS code for the order id from an earlier
	 * plus reply. If smsResponse is still null, buildCodeData throws inside the try and the
	 * failure arrives as message 103.
	 */
	private void requestSendCode() {
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("service_type", "mobile_pay_getcode");
					map.put("interface_version", "V3.0");
					map.put("signature", sign(buildCodeData()));
					InputStream inputStream = HttpsClient.postForm(PayConstants.mobilePayUrl, map, "utf-8");
					if (inputStream != null) {
						try {
							getCodeResponse = ResponseXmlParser.parseTokenResponse(inputStream);
						} finally {
							inputStream.close();
						}
						messageHandler.sendEmptyMessage(102);
					} else
						messageHandler.sendEmptyMessage(103);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(103);
				}
			}
		});
		singleThreadExecutor.shutdown();
	}

	/**
	 * Chooses the payload: bound card uses buildBoundCardSignData; an unbound credit card, or any
	 * new card when no bound card was loaded, uses buildNewCardSignData; anything else uses
	 * buildBoundCardPlusData. If cardTypeCode is null on the unbound path, equals throws inside the
	 * try, and the failure shows up as message 101.
	 */
	private void requestPlusPay() {
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("service_type", "mobile_pay_plus");
					map.put("interface_version", "V3.0");
					// A tap on a bound card sends bind id, bank code and raw card type. The other
					// two branches take the unbound path described above.
					if (cardBound) {
						map.put("signature", sign(buildBoundCardSignData()));
					} else if (!cardBound && (cardTypeCode.equals("信用卡") || bankCard == null)) {
						map.put("signature", sign(buildNewCardSignData()));
					} else {
						map.put("signature", sign(buildBoundCardPlusData()));
					}
					InputStream inputStream = HttpsClient.postForm(PayConstants.mobilePayUrl, map, "utf-8");
					if (inputStream != null) {
						try {
							smsResponse = ResponseXmlParser.parseSms(inputStream);
						} finally {
							inputStream.close();
						}
						messageHandler.sendEmptyMessage(100);
					} else
						messageHandler.sendEmptyMessage(101);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(101);
				}
			}
		});
		singleThreadExecutor.shutdown();
	}

	/**
	 * Dispatches taps by view id. The intent field is reused only by the agreement case. Each case
	 * that can start a request checks the network first, except the add-new-card row, which calls
	 * loadBankList directly.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		Intent intent = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 200001:
				WelsaliaPayActivity.this.finish();
				break;
			case 300001:
				SharedPreferences bankRowPreferences = getSharedPreferences("bankList", Context.MODE_PRIVATE);
				SharedPreferences.Editor bankRowEditor = bankRowPreferences.edit();
				// The "bankList" preferences record whether the list was opened from the bank row
				// ("0") or the supported-banks link ("1"). bankSelected is set before the network
				// check, so it becomes true even when the device is offline.
				bankRowEditor.putString("isSelect", "0");
				bankRowEditor.commit();
				bankSelected = true;
				if (!isNetworkAvailable()) {
					showError("无法连接网络,请检查网络配置");
					return;
				}
				if (cardBound) {
					if (bankCardList != null && !bankCardList.isEmpty()) {
						// The divider under the verify row is shown only when more than one bound
						// card exists. Nothing here hides it again.
						if (bankCardList.size() > 1) {
							verifyBottomDivider.setVisibility(View.VISIBLE);
						}
					}
					// Focusable and outside-touchable with a non-null background lets a tap
					// outside the popup dismiss it. The second setBackgroundDrawable call replaces
					// the first.
					bankPopup = new PopupWindow(buildBankPopupView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					bankPopup.setFocusable(true);
					bankPopup.setOutsideTouchable(true);
					bankPopup.setBackgroundDrawable(new BitmapDrawable());
					bankPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					bankPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
					// With no bound cards the popup is still shown, containing only the
					// add-new-card row.
					if (bankCardList == null || bankCardList.isEmpty()) {
						return;
					}
					List bankNameAndType = new ArrayList();

					for (Object item : bankCardList) {
						BankInfo card = (BankInfo) item;
						bankNameAndType.add(card.getActId() + card.getCardType() + "     |    " + card.getBankName());
					}

					BankListAdapter bankListAdapter = new BankListAdapter(bankCardList, WelsaliaPayActivity.this);
					bankListView.setAdapter(bankListAdapter);
					bankListView.setOnItemClickListener(bankItemClickListener);
				} else {
					// When no card is bound, the bank row opens BankCardListActivity by way of
					// loadBankList and handleBankList.
					progressDialog.show();
					loadBankList();
				}
				break;
			case 100003:
				if (!isNetworkAvailable()) {
					showError("无法连接网络,请检查网络配置");
					return;
				}
				// For a bound card, mobile_pay_getcode is used only after a successful plus reply
				// and only if the user has neither tapped the bank row nor clicked a popup item.
				// For example, a second tap after a successful first tap resends the code for the
				// same order id, while a tap after choosing another card starts a new plus
				// request.
				if (cardBound) {
					progressDialog.show();
					if (quickPayEnabled && !bankSelected && !bankChosen) {
						requestSendCode();
					} else {
						requestPlusPay();
					}
				} else {
					// For a new card, all fields must pass validateCardInput first. getcode is
					// used only when quickPayEnabled is set and the typed card number equals
					// PayConstants.cardNumber, which buildNewCardSignData stored on the earlier
					// plus request.
					if (validateCardInput()) {
						progressDialog.show();
						PayConstants.cardNumberInput = cardNumberEdit.getText().toString();
						if (quickPayEnabled && PayConstants.cardNumber.equals(PayConstants.cardNumberInput)) {
							requestSendCode();
						} else {
							requestPlusPay();
							// Here the countdown starts at once, before any reply.
							// handleSmsResponse starts it again when a "T" reply arrives.
							smsTimer.start();
						}
					}
				}

				break;
			case 100004:
				if (!isNetworkAvailable()) {
					showError("无法连接网络,请检查网络配置");
					return;
				}
				intent = new Intent(WelsaliaPayActivity.this, AgreeMentActivity.class);
				startActivity(intent);
				break;
			case 100010:

				SharedPreferences bankLinkPreferences = getSharedPreferences("bankList", Context.MODE_PRIVATE);
				SharedPreferences.Editor bankLinkEditor = bankLinkPreferences.edit();
				bankLinkEditor.putString("isSelect", "1");
				bankLinkEditor.commit();

				if (!isNetworkAvailable()) {
					showError("无法连接网络,请检查网络配置");
					return;
				}
				progressDialog.show();
				loadBankList();
				break;
			case 4000:
				// Switching to a new card clears cardBound, so the later send-code and verify
				// requests use the new-card payloads. The isAddCard flag makes onActivityResult
				// reset the bank-and-type label.
				cardBound = false;
				SharedPreferences addCardPreferences = getSharedPreferences("bankList", Context.MODE_PRIVATE);
				SharedPreferences.Editor addCardEditor = addCardPreferences.edit();
				addCardEditor.putString("isAddCard", "1");
				addCardEditor.commit();
				if (bankPopup != null) {
					bankPopup.dismiss();
				}
				loadBankList();
				break;
			}
		}
	};

	/**
	 * Checks card number, expiry, CVV2, name and ID number in that order. The first failure shows
	 * its message and returns false. Each value that passes is stored in its field (actId,
	 * expireRaw, expire, cvv2, realName, idCode) for the new-card payload.
	 */
	private boolean validateCardInput() {
		if (!hasText(cardNumberEdit.getText().toString())) {
			showError("银行卡号不能为空！");
			return false;
		} else {
			actId = cardNumberEdit.getText().toString();
			// Accepts 11 to 20 digits with a non-zero first digit. "1234567890123" passes, while
			// "0123456789012" and "1234567890" fail.
			if (!Pattern.compile("^[1-9][0-9]{10,19}$").matcher(actId).matches()) {
				showError("银行卡号格式不正确！");
				return false;
			}
		}
		if (!hasText(expireEdit.getText().toString())) {
			showError("信用卡有效期不能为空！");
			return false;
		} else {
			expireRaw = expireEdit.getText().toString();
			// Shorter input is rejected before the substring calls below, which would otherwise
			// throw for fewer than four characters.
			if (expireRaw.length() < 4) {
				showError("信用卡有效期格式不正确！");
				return false;
			}
			// The first two digits are taken as the year and the last two as the month, and they
			// are recombined as month + year. For example, "0119" gives year "01", month "19", and
			// expire "1901", which is what ExpiryDateValidator checks and what is sent.
			String year = expireRaw.substring(0, 2);
			String month = expireRaw.substring(2, 4);
			expire = month + year;
			if (!ExpiryDateValidator.isValidExpiry(expire)) {
				showError("信用卡有效期格式不正确！");
				return false;
			}
		}
		if (!hasText(cvv2Edit.getText().toString())) {
			showError("cvv2码不能为空！");
			return false;
		} else {
			cvv2 = cvv2Edit.getText().toString();
		}
		if (!hasText(nameEdit.getText().toString())) {
			showError("姓名不能为空！");
			return false;
		} else {
			realName = nameEdit.getText().toString();
		}
		if (!hasText(idCardEdit.getText().toString())) {
			showError("身份证号为不为空！");
			return false;
		} else {
			idCode = idCardEdit.getText().toString();
			// Accepts 15 digits, 18 digits, or 17 digits followed by X or x, after trimming;
			// "11010519491231002X" passes, and 16 digits fail.
			if (!hasText(idCode) || !Pattern.compile("(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)").matcher(idCode.trim()).matches()) {
				showError("身份证号格式不正确！");
				return false;
			}
		}
		return true;
	}

	/**
	 * Posts mobile_pay_verify with the SMS code. A bound card sends the raw card type from
	 * bankCard, and a new card sends the code derived from cardTypeCode. The reply goes to
	 * verifyResponse with message 1000; a null stream or any exception sends 10001.
	 */
	private void requestVerify() {
		ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("service_type", "mobile_pay_verify");
					map.put("interface_version", "V3.0");
					if (cardBound)
						map.put("signature", sign(buildBoundVerifyData()));
					else
						map.put("signature", sign(buildNewVerifyData()));
					InputStream inputStream = HttpsClient.postForm(PayConstants.mobilePayUrl, map, "utf-8");
					if (inputStream != null) {
						try {
							verifyResponse = ResponseXmlParser.parseVerify(inputStream);
						} finally {
							inputStream.close();
						}
						messageHandler.sendEmptyMessage(1000);
					} else
						messageHandler.sendEmptyMessage(10001);
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(10001);
				}
			}
		});
		singleThreadExecutor.shutdown();

	}

	/**
	 * Builds the payload as braces around key:"value" pairs with unquoted keys. Null values are
	 * written as the text null by StringBuilder.append, so a missing gateway id gives
	 * gateway_id:"null".
	 */
	private String buildSignData() {
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("merchant_code:\"").append(orderData.getMerchantCode()).append("\",").append("gateway_id:\"")
				.append(gatewayId).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("mobile_num:\"").append(mobileNumber).append("\"").append("}");
		return str.toString();
	}

	/**
	 * Disables the send-code link for 60 seconds with one-second ticks. Because the milliseconds
	 * left are divided with integer division, 59,400 ms shows as "59秒后重发". onFinish re-enables the
	 * link and changes its text to the resend label.
	 */
	private final class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer() {
			super(60000, 1000);
		}

		@Override
		public void onFinish() {
			sendCodeView.setText("重发短信验证码");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeView.setClickable(false);

			sendCodeView.setText(millisUntilFinished / 1000 + "秒后重发");
		}

	}

	/**
	 * Payload for a bound card. Card type, bank code and bind id come from bankCard, so it
	 * reflects whichever card was last loaded or clicked. channel_code_id is gatewayId alone.
	 */
	private String buildBoundCardSignData() {
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("merchant_code:\"")
				.append(orderData.getMerchantCode()).append("\",").append("order_key:\"").append(orderKey).append("\",")
				.append("card_type:\"").append(bankCard.getCardType()).append("\",").append("channel_code_id:\"").append(gatewayId).append("\",").append("bank_code:\"")
				.append(bankCard.getBankCode()).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\",").append("bind_id:\"").append(bankCard.getBindId()).append("\"")
				.append("}");
		return str.toString();
	}

	/**
	 * Re-reads the new-card form and builds the plus payload from it. Its checks only show
	 * messages, and the payload is built either way from whatever the fields hold. A valid card
	 * number is saved in PayConstants.cardNumber, which the send-code branch compares against
	 * later.
	 */
	private String buildNewCardSignData() {
		String bankCode = null;
		String cardTypeFlag = null;
		if (hasText(idCardEdit.getText().toString())) {
			idCode = idCardEdit.getText().toString();
		} else {
			showError("身份证号为不为空");
		}
		if (hasText(cardNumberEdit.getText().toString())) {
			actId = cardNumberEdit.getText().toString();
			if (!Pattern.compile("^[1-9][0-9]{10,19}$").matcher(actId).matches()) {
				showError("银行卡号格式不正确！");
			} else {
				PayConstants.cardNumber = actId;
			}
		} else {
			showError("银行卡号不能为空！");
		}
		if (hasText(expireEdit.getText().toString())) {
			expireRaw = expireEdit.getText().toString();
			// An expiry shorter than four characters makes substring throw here. The exception is
			// caught in requestPlusPay's worker and reported as message 101.
			String year = expireRaw.substring(0, 2);
			String month = expireRaw.substring(2, 4);
			expire = month + year;
			if (!ExpiryDateValidator.isValidExpiry(expire)) {
				showError("信用卡有效期格式不正确！");
			}
		} else {
			showError("信用卡有效期不能为空！");
		}
		if (hasText(nameEdit.getText().toString())) {
			realName = nameEdit.getText().toString();
		} else {
			showError("姓名不能为空！");
		}
		if (hasText(cvv2Edit.getText().toString())) {
			cvv2 = cvv2Edit.getText().toString();
		} else {
			showError("cvv2码不能为空！");
		}
		if (hasText(selectedBankCode)) {
			bankCode = selectedBankCode;
		}
		// Turns the label back into the gateway's code: 信用卡 becomes "1" and any other label "0". A
		// missing label leaves cardTypeFlag null, which is written as "null".
		if (hasText(cardTypeCode)) {
			if (cardTypeCode.equals("信用卡"))
				cardTypeFlag = "1";
			else
				cardTypeFlag = "0";
		}
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("merchant_code:\"")
				.append(orderData.getMerchantCode()).append("\",").append("order_key:\"").append(orderKey).append("\",").append("card_type:\"").append(cardTypeFlag).append("\",")
				.append("channel_code_id:\"").append(gatewayId + "|" + channelId).append("\",").append("bank_code:\"").append(bankCode).append("\",").append("id_code:\"").append(idCode).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\",").append("real_name:\"").append(realName).append("\",").append("act_id:\"").append(actId).append("\",")
				.append("expire:\"").append(expire).append("\",").append("cvv:\"").append(cvv2).append("\"").append("}");
		return str.toString();
	}

	/**
	 * Payload used when no card is bound, the chosen label is not 信用卡 and bankCard is non-null. It
	 * combines the bound card's type, bank code and bind id with whatever ID number, card number
	 * and name the form holds.
	 */
	private String buildBoundCardPlusData() {
		if (hasText(idCardEdit.getText().toString())) {
			idCode = idCardEdit.getText().toString();
		}
		if (hasText(cardNumberEdit.getText().toString())) {
			actId = cardNumberEdit.getText().toString();
		}
		if (hasText(nameEdit.getText().toString())) {
			realName = nameEdit.getText().toString();
		}
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("merchant_code:\"")
				.append(orderData.getMerchantCode()).append("\",").append("order_key:\"").append(orderKey).append("\",").append("card_type:\"").append(bankCard.getCardType()).append("\",")
				.append("channel_code_id:\"").append(gatewayId).append("\",").append("bank_code:\"").append(bankCard.getBankCode()).append("\",").append("id_code:\"").append(idCode).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\",").append("real_name:\"").append(realName).append("\",").append("act_id:\"").append(actId).append("\",").append("bind_id:\"")
				.append(bankCard.getBindId()).append("\",").append("}");
		return str.toString();
	}

	/**
	 * Payload for resending an SMS code. It names the order id from the earlier plus reply, which
	 * is why it needs smsResponse to be set.
	 */
	private String buildCodeData() {
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("merchant_code:\"").append(orderData.getMerchantCode()).append("\",").append("token:\"")
				.append(PayConstants.token).append("\",")
				.append("order_id:\"").append(smsResponse.getOrderId()).append("\",").append("mobile_num:\"").append(mobileNumber).append("\"").append("}");
		return str.toString();
	}

	/**
	 * The local cardTypeCode shadows the field. The field holds the label and the local holds "1"
	 * for 信用卡, "0" for any other label, or null when no label was chosen.
	 */
	private String buildNewVerifyData() {
		String cardTypeCode = null;
		if (hasText(this.cardTypeCode)) {
			if (this.cardTypeCode.equals("信用卡"))
				cardTypeCode = "1";
			else
				cardTypeCode = "0";
		}
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("merchant_code:\"")
				.append(orderData.getMerchantCode()).append("\",")
				.append("order_id:\"").append(smsResponse.getOrderId()).append("\",").append("mobile_num:\"").append(mobileNumber).append("\",").append("card_type:\"").append(cardTypeCode)
				.append("\",").append("verify_code:\"").append(verifyCode).append("\"").append("}");
		return str.toString();
	}

	/**
	 * Bound-card verify payload. Unlike buildNewVerifyData, it sends bankCard's raw card type code
	 * rather than converting a label.
	 */
	private String buildBoundVerifyData() {
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("token:\"").append(PayConstants.token).append("\",").append("merchant_code:\"")
				.append(orderData.getMerchantCode()).append("\",")
				.append("order_id:\"").append(smsResponse.getOrderId()).append("\",").append("mobile_num:\"").append(mobileNumber).append("\",").append("card_type:\"")
				.append(bankCard.getCardType()).append("\",").append("verify_code:\"").append(verifyCode).append("\"").append("}");
		return str.toString();
	}

	/**
	 * Payload for the channel list: just the order number, merchant code and current token.
	 */
	private String buildBankListData() {
		StringBuilder str = new StringBuilder();
		str.append("{").append("order_no:\"").append(orderData.getOrderNo()).append("\",").append("merchant_code:\"").append(orderData.getMerchantCode()).append("\",").append("token:\"")
				.append(PayConstants.token).append("\"").append("}");
		return str.toString();
	}

	// Treats null, blank and the literal "null" as missing input
	private static boolean hasText(String value) {
		return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value);
	}

	private String stateFlag = "0";
	/**
	 * 1 while the agreement box is checked and 0 otherwise. The pay touch listener acts only on 1.
	 */
	private int agreeState = 1;

	private LinearLayout cardNumberRow;
	/**
	 * 银行卡号文本框
	 */
	private CleanEditText cardNumberEdit;
	/**
	 * 安全验证，比如短信验证码
	 */
	private LinearLayout verifyCodeRow;

	private CleanEditText mobileNumberEdit;
	private CleanEditText cvv2Edit;
	private CleanEditText expireEdit;
	private CleanEditText nameEdit;
	private CleanEditText idCardEdit;
	private String expire;
	/**
	 * 用户View的布局
	 */
	private ScrollView scrollView;
	/**
	 * 确认支付的layout
	 */
	private LinearLayout payButtonRow;
	private LinearLayout selectBankRow;
	private LinearLayout expireRow;
	private LinearLayout cvv2Row;
	private LinearLayout nameRow;
	private LinearLayout idCardRow;

	private LinearLayout mobileRow;

	/**
	 * bankChosen is set by any popup item click, and bankSelected by any tap on the bank row.
	 * Either one forces send-code for a bound card to go through mobile_pay_plus.
	 */
	private Boolean bankChosen = false;
	/**
	 * Set by handleOrderInfo from the loaded card list and cleared by the add-new-card row. It
	 * selects between the bound-card and new-card payloads in every later request.
	 */
	private boolean cardBound;
	private Boolean bankSelected = false;
	/**
	 * Only ever set to true, in handleSmsResponse after a "T" reply. From then on, send-code may
	 * use mobile_pay_getcode instead of a new plus request.
	 */
	private Boolean quickPayEnabled = false;
	private LinearLayout verifyBottomDivider;
	private ListView bankListView = null;
	private LinearLayout rootLayout;
	private View contentView = null;
	private CheckBox agreeCheckBox;
	private Button payButton;

	private String realName;
	private String actId;
	private String cvv2;
	private String idCode;
	private String selectedCardType;
	private String selectedBank;
	private String selectedBankCode;
	private String expireRaw;
	private String channelId;
	/**
	 * Created on each bank-row tap while a card is bound. Back dismisses it and clears this field,
	 * while a popup item click or the add-card row only dismisses it.
	 */
	private PopupWindow bankPopup = null;
}
