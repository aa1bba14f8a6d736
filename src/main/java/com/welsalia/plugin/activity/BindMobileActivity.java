/*
 * Builds the bind-mobile screen entirely in code: a title bar with back and close icons, a prompt,
 * a phone field between two dividers, and a Next button. After the layout is set, onCreate reads
 * the order extras from the launching intent and parses the "xml" extra into orderData; a missing
 * or unparsable document shows an error dialog that closes the screen. Releasing Next validates
 * the typed number and starts WelsaliaPayActivity, forwarding the number and the same extras.
 * Close reports UNPAY through the base class's finishWithStatus.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.DrawableLoader;
import com.welsalia.plugin.util.ResponseXmlParser;
import com.welsalia.plugin.widget.CleanEditText;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 绑定手机
 */
public class BindMobileActivity extends WelsaliaBaseActivity {
	/**
	 * Both title icons share this listener and are told apart by view id, so the ids given to the
	 * icons in onCreate must stay equal to these case labels.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The back icon (200001) finishes the screen; the close icon (100001) abandons the
			// payment as UNPAY.
			switch (v.getId()) {
			case 200001: // 返回按钮
				finish();
				break;
			case 100001: // 关闭按钮
				// activityName comes from the "ActivityName" extra and is used as the class name
				// of the component that receives the status.
				finishWithStatus("UNPAY", activityName);
				break;

			default:
				break;
			}
		}
	};
	private CleanEditText phoneInput;
	private Button nextButton;
	/**
	 * Holds the space-stripped number from the most recent release of Next.
	 */
	private String mobileNumber;
	/**
	 * Raw XML from the "xml" extra; it is forwarded unchanged to the next screen.
	 */
	private String xmlData;
	/**
	 * Stays null if the "xml" extra is missing or fails to parse, because onCreate returns before
	 * assigning it.
	 */
	public OrderData orderData;
	public String gatewayId;
	public String orderKey;
	public String merchantName;
	public String activityName;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 父布局
		LinearLayout linear = new LinearLayout(this);
		// 标题栏
		RelativeLayout titleLayout = new RelativeLayout(this);

		// 标题栏参数
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (40 * getResources()
						.getDisplayMetrics().density + 0.5f));
		titleLayout.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(
				getResources(), BindMobileActivity.class,
				ResourceIds.DrawableIds.titleBackground));
		titleLayout.setLayoutParams(titleParams);

		// 标题栏返回按钮参数
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This margin and the icon padding below are in raw pixels, not scaled by density.
		backParams.leftMargin =  10;
		// 标题栏返回按钮
		ImageView titleBackIcon = new ImageView(this);
		titleBackIcon.setScaleType(ScaleType.CENTER);
		titleBackIcon.setAdjustViewBounds(true);
		titleBackIcon.setPadding(15, 10, 0, 10);
		titleBackIcon.setId(200001);
		titleBackIcon.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(
				getResources(), BindMobileActivity.class,
				ResourceIds.DrawableIds.backIcon));
		titleBackIcon.setOnClickListener(this.backClickListener);

		// 标题栏标题参数
		RelativeLayout.LayoutParams titleTxtParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 标题栏标题
		TextView titleTxtInfo = new TextView(this);
		titleTxtInfo.setText("订单支付");
		titleTxtInfo.setTextSize(18);
		titleTxtInfo.setTextColor(Color.parseColor("#FFFFFF"));
		titleTxtInfo.setId(1000002);
		titleTxtInfo.setGravity(Gravity.CENTER);

		// 标题栏关闭按钮参数
		RelativeLayout.LayoutParams titleCloseParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleCloseParams.rightMargin =  10;
		// 标题栏关闭按钮
		ImageView titleClose = new ImageView(this);
		titleClose.setScaleType(ScaleType.CENTER);
		titleClose.setAdjustViewBounds(true);
		titleClose.setId(100001);
		titleClose.setOnClickListener(this.backClickListener);
		titleClose.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(
				getResources(), BindMobileActivity.class,
				ResourceIds.DrawableIds.closeIcon));

		// 标题栏添加子控件
		titleLayout.addView(titleBackIcon, backParams);
		titleLayout.addView(titleTxtInfo, titleTxtParams);
		titleLayout.addView(titleClose, titleCloseParams);

		// 父布局添加子控件
		linear.addView(titleLayout);

		// 分隔方块参数
		int topFoot = (int) (30 * getResources().getDisplayMetrics().density
				+ 0.5f);
		int bottomFoot = (int) (30 * getResources().getDisplayMetrics().density
				+ 0.5f);

		// Dp sizes become pixels as (int)(dp * density + 0.5f), which rounds to nearest; at
		// density 1.5 the 240 dp width gives 360.5, which truncates to 360 px.
		int contentWidth = (int) (240 * getResources().getDisplayMetrics().density
				+ 0.5f);// 正文宽度

		int contentHeight = (int) (120 * getResources().getDisplayMetrics().density
				+ 0.5f);// 正文高度

		// 正文布局参数
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				contentWidth, contentHeight);

		// The 30 dp figure serves as top, bottom, left and right margin, since topFoot and
		// bottomFoot are computed identically.
		contentParams.bottomMargin = bottomFoot;
		contentParams.topMargin = topFoot;
		contentParams.leftMargin = topFoot;
		contentParams.rightMargin = topFoot;

		contentParams.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout title = new LinearLayout(this);// 创建一个线性布局
		title.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向
		title.setPadding(0, 10, 0, 10);
		LinearLayout.LayoutParams titletxtParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置相关的宽度，这里是填充整个屏幕
		titletxtParams.gravity = Gravity.CENTER;// 设置为居中对其
		// 设置布局与周围的间距
		titletxtParams.setMargins(10, 10, 0, 10);
		// 创建一个文本框对象
		TextView promptText = new TextView(this);
		promptText.setGravity(Gravity.CENTER);
		promptText.setTextSize(18);
		promptText.setTextColor(Color.parseColor("#ff50494a"));
		promptText.setText("输入银行卡绑定的手机号码");
		title.addView(promptText, titletxtParams);
		linear.addView(title);// 添加布局

		LinearLayout dividerRow = new LinearLayout(this);// 横线
		dividerRow.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);// 设置相关的宽度，这里是填充整个屏幕
		ImageView line2 = new ImageView(this);
		line2.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		dividerRow.addView(line2, lp2);
		linear.addView(dividerRow);// 添加布局

		// 添加手机号码
		LinearLayout phone = new LinearLayout(this);// 创建一个线性布局
		phone.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向
		phone.setBackgroundColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams phonetxtParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置相关的宽度，这里是填充整个屏幕
		phonetxtParams.gravity = Gravity.CENTER;// 设置为居中对其
		// 设置布局与周围的间距
		phonetxtParams.setMargins(10, 0, 10, 0);
		// Both show flags are turned off before the view is configured or added to the layout.
		phoneInput = new CleanEditText(this);
		phoneInput.showType = false;
		phoneInput.showMobileType = false;
		phoneInput.setGravity(Gravity.CENTER);
		phoneInput.setBackgroundColor(Color.parseColor("#FFFFFF"));
		phoneInput.setTextSize(18);
		phoneInput.setTextColor(Color.parseColor("#ff50494a"));
		phoneInput.setSingleLine();
		// Eleven characters is exactly the length the validation pattern accepts: a three-digit
		// prefix plus eight digits.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.addView(phoneInput, phonetxtParams);
		linear.addView(phone);// 添加布局

		LinearLayout line = new LinearLayout(this);// 横线
		line.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);// 设置相关的宽度，这里是填充整个屏幕
		ImageView img = new ImageView(this);
		img.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		line.addView(img, lp);
		linear.addView(line);// 添加布局


		LinearLayout button = new LinearLayout(this);// 创建一个线性布局
		button.setOrientation(LinearLayout.HORIZONTAL);// 设置为横向
		button.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,(int) (45 * getResources()
						.getDisplayMetrics().density + 0.5f)
		);// 设置相关的宽度，这里是填充整个屏幕
		buttonParams.gravity = Gravity.CENTER;// 设置为居中对其
		// 设置布局与周围的间距
		buttonParams.setMargins(10, 30, 10, 10);
		/*
		 * 构造下一步的button
		 */
		nextButton = new Button(this);
		nextButton.setBackgroundColor(Color.parseColor("#258EE5"));
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
		nextButton.setTextSize(18);
		nextButton.setText("下一步");
		// All validation happens in this touch listener, not in a click listener.
		nextButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent event) {
				// Pressing darkens the button, and release restores the normal colour before
				// validating.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nextButton.setBackgroundColor(Color.parseColor("#0170D9"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					nextButton.setBackgroundColor(Color.parseColor("#258EE5"));
					// Spaces are stripped first, so "138 1234 5678" is checked as "13812345678".
					mobileNumber = removeSpaces(phoneInput.getText().toString());
					// isEmpty also treats whitespace-only input and the literal text "null" as
					// empty.
					if (!isEmpty(mobileNumber)) {
						// Accepts prefixes 130–139, 15x except 154, 18x except 184, and 145 or
						// 147, each followed by eight digits; "13812345678" passes, while
						// "15412345678" shows the format toast.
						String regex = "(13[0-9]|15[012356789]|18[012356789]|14[57])[0-9]{8}";
						if (Pattern.matches(regex, mobileNumber)) {
							// Every extra read in onCreate is passed on under the same key, with
							// the validated number added as "mobileNumber".
							Intent intent = new Intent(BindMobileActivity.this,
									WelsaliaPayActivity.class);
							intent.putExtra("mobileNumber", mobileNumber);
							intent.putExtra("xml", xmlData);
							intent.putExtra("gateway_id", gatewayId);
							intent.putExtra("orderkey", orderKey);
							intent.putExtra("merchantname", merchantName);
							intent.putExtra("ActivityName", activityName);
							startActivity(intent);
						} else {
							showToast("手机号码格式不正确");
						}
					} else {
						showToast("手机号码不能为空");
					}
				}
				// Returning false leaves the event unconsumed, so the Button's own press handling
				// still runs.
				return false;
			}
		});
		button.addView(this.nextButton, buttonParams);

		linear.addView(button);// 添加布局

		// 父布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		linear.setLayoutParams(params);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setBackgroundColor(Color.parseColor("#f2f2f2"));

		setContentView(linear);
		// Registering here lets finishWithStatus close this screen along with the others when a
		// status is reported.
		ExitApplication.getInstance().addActivity(this);

		Intent datas = getIntent();

		// The extras are read only after the layout is set, so the screen is already visible when
		// the error dialog appears.
		if (datas != null) {
			this.xmlData = datas.getStringExtra("xml");
			this.gatewayId = datas.getStringExtra("gateway_id");
			this.orderKey = datas.getStringExtra("orderkey");
			this.merchantName = datas.getStringExtra("merchantname");
			this.activityName = datas.getStringExtra("ActivityName");
		}

		// Closing the error dialog finishes the activity; the return skips parsing, leaving
		// orderData null.
		if (this.xmlData == null) {
			showError("商家请求报文不能为空");
			return;
		}

		// getBytes() encodes the string with the platform default charset before it is handed to
		// the parser.
		InputStream is = new ByteArrayInputStream(this.xmlData.getBytes());
		try {
			// Any exception from parsing is caught here, and the screen shows a format error
			// instead.
			this.orderData = ResponseXmlParser.parsePayRequest(is);
		} catch (Exception e) {
			e.printStackTrace();
			showError("商家请求报文格式有误");
			return;
		}

	}

}
