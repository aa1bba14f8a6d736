/*
 * Shows a payment result screen built entirely in code, with no layout resource. onCreate stacks
 * the sections into one vertical column: a title bar, a status box, a divider, merchant name,
 * order number, order time and amount rows, a second divider and a return button. It then reads
 * the intent extras and fills the text views. The status extra is turned into a display label, and
 * the button's touch listener maps that label back to a SUCCESS or FAILED code for
 * finishWithStatus. The back key is swallowed, so the button is the way out.
 */
package com.welsalia.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.DrawableLoader;

/**
 * 支付结果
 * 
 */
public class PayResultActivity extends WelsaliaBaseActivity {

	/**
	 * These result widgets are created during layout building and filled at the end of onCreate
	 * from the intent extras.
	 */
	private TextView statusText;
	private TextView merchantNameText;
	private TextView orderNoText;
	private TextView orderDateText;
	private TextView orderAmountText;
	
	/**
	 * After onCreate this holds the display label (success or failure text), not the raw flag from
	 * the intent; the button handler compares against those labels.
	 */
	private String payStatus;
	private String merchantName;
	private String payOrderNo;
	private String payOrderDate;
	private String payOrderAmount;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate overwrites it with
	 * the value from its own intent.
	 */
	private static String activityName;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = PayResultActivity.this;
		
		// Converts dp to pixels with rounding: at density 1.5, 30 * 1.5 + 0.5 = 45.5, which
		// truncates to 45 px.
		int dp30 = (int) (30 * context.getResources().getDisplayMetrics().density + 0.5f);
		int dp40 = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
		int dp45 = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
        int dp240 = (int) (240 * context.getResources().getDisplayMetrics().density + 0.5f);
        int dp120 = (int) (120 * context.getResources().getDisplayMetrics().density + 0.5f);
        
		LinearLayout.LayoutParams llParams = null;
        LinearLayout.LayoutParams listParams = null;
		RelativeLayout.LayoutParams leftParams = null;
		RelativeLayout.LayoutParams titleParams = null;
		RelativeLayout.LayoutParams rightParams = null;
		
		// Root column that fills the window; each section below is appended in turn, and that
		// append order is the top-to-bottom order on screen.
		llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
	    llParams.gravity = Gravity.CENTER;
	    LinearLayout ll = new LinearLayout(context);
	    ll.setLayoutParams(llParams);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.setBackgroundColor(Color.parseColor("#f2f2f2"));

	    RelativeLayout re = new RelativeLayout(context);
	    re.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(context.getResources(), PayResultActivity.class, ResourceIds.DrawableIds.titleBarBackground));
	    // Title bar spans the full width and is 40dp tall.
	    llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dp40);
	    re.setLayoutParams(llParams);
	    
	    leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//图片（返回）；
	    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    leftParams.leftMargin=10;
	    ImageView leftImage=new ImageView(context);
	    leftImage.setScaleType(ImageView.ScaleType.CENTER);
	    leftImage.setAdjustViewBounds(true);
	    leftImage.setPadding(15, 10, 0, 10);
	    // Id 200001 is the case clickListener switches on; the view starts GONE, so while it stays
	    // gone it is neither drawn nor clickable.
	    leftImage.setId(200001);
	    leftImage.setVisibility(View.GONE);
	    leftImage.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(context.getResources(), PayResultActivity.class, ResourceIds.DrawableIds.backIcon));
	    leftImage.setOnClickListener(clickListener);
	    
	    titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//标题
	    titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    TextView title=new TextView(context);
	    title.setText("订单支付");
	    title.setTextSize(18);
	    title.setTextColor(Color.parseColor("#FFFFFF"));
	    title.setId(1000002);
	    title.setGravity(Gravity.CENTER);
	    
	    rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//图片（更多）
	    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    rightParams.rightMargin=10;
	    ImageView rightImage=new ImageView(context);
	    rightImage.setScaleType(ImageView.ScaleType.CENTER);
	    rightImage.setAdjustViewBounds(true);
	    // No listener is set on this icon, so tapping it does nothing here.
	    rightImage.setId(100001);
	    rightImage.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(context.getResources(), PayResultActivity.class, ResourceIds.DrawableIds.moreIcon));
	    
	    re.addView(leftImage, leftParams);
	    re.addView(title, titleParams);
	    re.addView(rightImage, rightParams);
	    ll.addView(re);
	    
	    llParams = new LinearLayout.LayoutParams(dp240, dp120);  
	    llParams.topMargin=dp30;
	    llParams.bottomMargin=dp30;
	    llParams.leftMargin=dp30;
	    llParams.rightMargin=dp30;
	    llParams.gravity = Gravity.CENTER_HORIZONTAL;
	   
	    LinearLayout statusLl=new LinearLayout(context);
	    statusLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    statusLl.setOrientation(LinearLayout.HORIZONTAL);
	    statusLl.setPadding(0, 20, 0, 20);
	    
	    listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//支付结果
	    listParams.gravity=Gravity.LEFT;
	    listParams.setMargins(10, 10, 0, 0);
	    statusText=new TextView(context);
	    statusText.setGravity(Gravity.LEFT);
	    statusText.setTextSize(18);
	    statusText.setTextColor(Color.parseColor("#4EC7F3"));
	    statusLl.addView(statusText, listParams);
	   
	    ll.addView(statusLl);
	    
	    LinearLayout lineImageLl1=new LinearLayout(context);//画一条线
	    lineImageLl1.setOrientation(LinearLayout.HORIZONTAL);  
	    // Height is 1 raw pixel, not dp, so the divider stays one pixel thick on every density.
	    llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
	    ImageView lineImage=new ImageView(context);
	    lineImage.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
	    lineImageLl1.addView(lineImage,llParams);
	    ll.addView(lineImageLl1);
	    
	    // Despite its name this row ends up holding the amount label and value; it is filled at
	    // the amount step and appended after the order time row, so the amount shows last.
	    LinearLayout orderNoLl=new LinearLayout(context);
	    orderNoLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    orderNoLl.setOrientation(LinearLayout.HORIZONTAL);
	    orderNoLl.setPadding(0, 10, 0, 0);
	    LinearLayout oneLl=new LinearLayout(context);
	    oneLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    oneLl.setOrientation(LinearLayout.HORIZONTAL);
	    oneLl.setPadding(0, 10, 0, 0);
	    listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//商家名称
	    listParams.gravity=Gravity.LEFT;
	    listParams.setMargins(10, 10, 0, 0);
	    TextView mmc=new TextView(context);
	    mmc.setGravity(Gravity.LEFT);
	    mmc.setTextSize(18);
	    mmc.setText("商家名称：");
	    mmc.setTextColor(Color.parseColor("#ff50494a"));
	    merchantNameText=new TextView(context);
	    merchantNameText.setGravity(Gravity.LEFT);
	    merchantNameText.setTextSize(18);
	    merchantNameText.setTextColor(Color.parseColor("#ff50494a"));
	    oneLl.addView(mmc, listParams);
	    oneLl.addView(merchantNameText, listParams);
	    ll.addView(oneLl);
	   
	    LinearLayout twoLl=new LinearLayout(context);
	    twoLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    twoLl.setOrientation(LinearLayout.HORIZONTAL);
	    twoLl.setPadding(0, 10, 0, 0);
	    listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//商家单号
	    listParams.gravity=Gravity.LEFT;
	    listParams.setMargins(10, 10, 0, 0);
	    TextView orderNo=new TextView(context);
	    orderNo.setGravity(Gravity.LEFT);
	    orderNo.setTextSize(18);
	    orderNo.setText("商家单号：");
	    orderNo.setTextColor(Color.parseColor("#ff50494a"));
	    orderNoText=new TextView(context);
	    orderNoText.setGravity(Gravity.LEFT);
	    orderNoText.setTextSize(18);
	    orderNoText.setTextColor(Color.parseColor("#ff50494a"));
	    twoLl.addView(orderNo, listParams);
	    twoLl.addView(orderNoText, listParams);
	    ll.addView(twoLl);
	   
	    LinearLayout threeLl=new LinearLayout(context);
	    threeLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    threeLl.setOrientation(LinearLayout.HORIZONTAL);
	    threeLl.setPadding(0, 10, 0, 0);
	    listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//下单时间
	    listParams.gravity=Gravity.LEFT;
	    listParams.setMargins(10, 10, 0, 0);
	    TextView orderDate=new TextView(context);
	    orderDate.setGravity(Gravity.LEFT);
	    orderDate.setTextSize(18);
	    orderDate.setText("下单时间：");
	    orderDate.setTextColor(Color.parseColor("#ff50494a"));
	    orderDateText=new TextView(context);
	    orderDateText.setGravity(Gravity.LEFT);
	    orderDateText.setTextSize(18);
	    orderDateText.setTextColor(Color.parseColor("#ff50494a"));
	    threeLl.addView(orderDate, listParams);
	    threeLl.addView(orderDateText, listParams);
	    ll.addView(threeLl);
	    
	    listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//订单金额
	    listParams.gravity=Gravity.LEFT;
	    listParams.setMargins(10, 10, 0, 0);
	    TextView orderAmount=new TextView(context);
	    orderAmount.setGravity(Gravity.LEFT);
	    orderAmount.setTextSize(18);
	    orderAmount.setTextColor(Color.parseColor("#ff50494a"));
	    orderAmount.setText("订单金额：");
	    orderAmountText=new TextView(context);
	    orderAmountText.setTextSize(18);
	    orderAmountText.setId(100002);
	    orderAmountText.setTextColor(Color.parseColor("#ff50494a"));
	    orderNoLl.addView(orderAmount, listParams);
	    orderNoLl.addView(orderAmountText, listParams);
	    ll.addView(orderNoLl);
	    
	    LinearLayout lineImageLl2=new LinearLayout(context);//画一条线
	    lineImageLl2.setOrientation(LinearLayout.HORIZONTAL);  
	    llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
	    ImageView lineImage2=new ImageView(context);
	    lineImage2.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
	    lineImageLl2.addView(lineImage2,llParams);
	    ll.addView(lineImageLl2);
	    
	    LinearLayout butLl=new LinearLayout(context);
	    butLl.setOrientation(LinearLayout.HORIZONTAL);  
	    butLl.setPadding(0, 0, 0, 0);
	    // Button row is full width and 45dp tall; its margins are raw pixels, not dp.
	    llParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dp45);  
	    llParams.gravity = Gravity.CENTER;
	    llParams.setMargins(10, 30, 10, 10);

	    Button finish=new Button(context);
	    finish.setBackgroundColor(Color.parseColor("#258EE5"));
	    finish.setTextColor(Color.parseColor("#FFFFFF"));
	    finish.setTextSize(18);
	    finish.setText("返回商戶");
	    // Darkens the button on press and restores the colour on release; returning false leaves
	    // the event unconsumed, so the Button's normal touch handling still runs.
	    finish.setOnTouchListener(new View.OnTouchListener() {// 监听按键触摸事件
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#0170D9"));
				} else if (event.getAction() == event.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#258EE5"));
					// Release compares the display label set in onCreate: an intent flag of "T"
					// becomes the success label and leads to finishWithStatus("SUCCESS",
					// activityName), while any other flag leads to "FAILED".
					if (!isEmpty(payStatus)) {
						if (payStatus.equals("支付成功")) {
							finishWithStatus("SUCCESS", activityName);
						}else if (payStatus.equals("支付失败")) {
							finishWithStatus("FAILED", activityName);
						}
					}
				}
				return false;
			}
		});
	    butLl.addView(finish,llParams);
	    ll.addView(butLl);
	    
	    // Content is set before the intent is read, so every text view assigned above already
	    // exists when setText is called below.
	    setContentView(ll);
		
        this.context = PayResultActivity.this;
		// Registers this activity with the ExitApplication singleton.
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		if (intent!=null) {
		    payStatus = intent.getStringExtra("payIsSuccess");//获取支付结果；
		   // Only the exact flag "T" gives the success label; "F" or any other string gives the
		   // failure label.
		   if (payStatus.equals("T")) {
			payStatus="支付成功"; 
		}else {
			payStatus="支付失败"; 
		}
		    merchantName = intent.getStringExtra("merchantname");//获取商家名称；
		    payOrderNo = intent.getStringExtra("payOrderNo");//获取商家订单号；
		    payOrderDate = intent.getStringExtra("payOrderDate");//获取下单时间；
		    payOrderAmount = intent.getStringExtra("payOrderAmount");//获取支付金额
		    // Kept in the static field and passed to finishWithStatus by both the button and the
		    // click handler.
		    activityName = intent.getStringExtra("ActivityName");
		    statusText.setText(payStatus);
		    merchantNameText.setText(merchantName);
		    orderNoText.setText(payOrderNo);
		    orderDateText.setText(payOrderDate);
		    orderAmountText.setText(payOrderAmount);
		    
		}
	}
	
	/**
	 * Acts only on the view with id 200001, matching payStatus against the raw flags "T" and "F";
	 * clicks from other views fall to default and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {//控件监听
		public void onClick(View v) {
			switch (v.getId()) {
			case 200001:
				if (!isEmpty(payStatus)) {
					if (payStatus.equals("T")) {
						finishWithStatus("SUCCESS", activityName);
					}else if (payStatus.equals("F")) {
						finishWithStatus("FAILED", activityName);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never closes this screen; every other key
		// goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
