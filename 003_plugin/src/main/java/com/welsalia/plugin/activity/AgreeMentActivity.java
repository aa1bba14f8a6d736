package com.welsalia.plugin.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.constants.DrawableLoader;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.res.DrawableIds;

public class AgreeMentActivity extends WelsaliaBaseActivity {
	private WebView webView;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public  void onClick(View v) {
			switch (v.getId()) {
			case 200001:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = this;
		
		// 整个界面布局(LinearLayout)
		LinearLayout.LayoutParams layoutParamsFF = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout_needall = new LinearLayout(context);
		layout_needall.setLayoutParams(layoutParamsFF);
		layout_needall.setOrientation(LinearLayout.VERTICAL);
		layout_needall.setBackgroundColor(Color.parseColor("#f2f2f2"));
		
		// 标题布局(RelativeLayout)
		float scale = context.getResources().getDisplayMetrics().density;
		int HEIGHT = 40;
		int heightpx = (int) (HEIGHT * scale + 0.5f);
		RelativeLayout headerlayout = new RelativeLayout(context);
		headerlayout.setBackgroundDrawable(DrawableLoader.loadSelf(getResources(),AgreeMentActivity.class, DrawableIds.Images.headerBackground));
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, heightpx);
		headerlayout.setLayoutParams(layoutParams);
		
		// 返回按钮
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = 10;
		ImageView imageViewback = new ImageView(context);
		imageViewback.setScaleType(ScaleType.CENTER);
		imageViewback.setAdjustViewBounds(true);
		imageViewback.setPadding(15, 10, 0, 10);
		imageViewback.setId(200001);
		imageViewback.setBackgroundDrawable(DrawableLoader.loadSelf(getResources(),BindMobileActivity.class, DrawableIds.Images.backButton));
		imageViewback.setOnClickListener(clickListener);
		
		// 标题
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView textView = new TextView(context);
		textView.setText("支付协议");
		textView.setTextSize(18);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		textView.setId(1000002);
		textView.setGravity(Gravity.CENTER);
		
		// 刷新按钮
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParams.rightMargin = 10;
		ImageView imageViewf5 = new ImageView(context);
		imageViewf5.setScaleType(ScaleType.CENTER);
		imageViewf5.setAdjustViewBounds(true);
		imageViewf5.setId(100001);
		imageViewf5.setBackgroundDrawable(DrawableLoader.loadSelf(getResources(),BindMobileActivity.class, DrawableIds.Images.refreshButton));
		
		// 添加控件
		headerlayout.addView(imageViewback, backParams);
		headerlayout.addView(textView, titleParams);
		headerlayout.addView(imageViewf5, rightParams);
		layout_needall.addView(headerlayout);

		webView = new WebView(context);
		layout_needall.addView(webView, layoutParamsFF);

		getWebSetting();
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadData("", "text/html", null);

		webView.loadUrl(PayConstants.expressAgreementUrl);

		setContentView(layout_needall);
		ExitApplication.getInstance().addActivity(this);
	}
	
	/**
	 * 设置WebView属性，能够执行Javascript脚本
	 */
	private void getWebSetting() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
	}

}
