/*
 * Shows the payment agreement page, with a title bar above a WebView that loads
 * PayConstants.expressAgreementUrl. onCreate builds the whole view tree in code, with no layout
 * resource, and sets it as the content view only once every child is attached. The back icon's id,
 * 200001, is the value the click listener switches on to finish the activity. The activity
 * registers itself with ExitApplication as the last step of onCreate.
 */
package com.welsalia.plugin.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.constants.PayConstants;
import com.welsalia.plugin.util.DrawableLoader;

public class AgreeMentActivity extends WelsaliaBaseActivity {
	/**
	 * Holds the agreement WebView so it stays reachable after onCreate returns.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AgreeMentActivity mainActivity = this;
		// These params are used twice: once for the root layout and once for the WebView. Their
		// width fills the parent and their height wraps the content.
		LinearLayout.LayoutParams viewGroupParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(mainActivity);
		linearLayout.setLayoutParams(viewGroupParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		
		//头部
		RelativeLayout headView = new RelativeLayout(mainActivity);
		Resources mainResources = getResources();
		Class<AgreeMentActivity> mainClass = AgreeMentActivity.class;
		Drawable headDrawable = DrawableLoader.loadDrawable(mainResources, mainClass, ResourceIds.DrawableIds.titleBar);
		headView.setBackgroundDrawable(headDrawable);
		// Converts 40 dp to pixels and rounds to the nearest pixel. At density 1.5 this gives 40 *
		// 1.5 + 0.5 = 60.5, which truncates to 60.
		int headViewHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
		ViewGroup.LayoutParams headViewGroupParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, headViewHeight);
		headView.setLayoutParams(headViewGroupParams);
		
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.leftMargin = 10;
		ImageView backButton = new ImageView(mainActivity);
		backButton.setScaleType(ScaleType.CENTER);
		backButton.setAdjustViewBounds(true);
		backButton.setPadding(15, 10, 0, 10);
		// This id must match the case in backClickListener. If one is changed without the other,
		// tapping back no longer finishes the page.
		backButton.setId(200001);
		Resources backButtonResources = this.getResources();
		// The back and close icons pass BindMobileActivity.class to DrawableLoader, while the
		// title bar passes this activity's class.
		Class<BindMobileActivity> backButtonClass = BindMobileActivity.class;
		Drawable backButtonDrawable = DrawableLoader.loadDrawable(backButtonResources, backButtonClass, ResourceIds.DrawableIds.backButton);
		backButton.setBackgroundDrawable(backButtonDrawable);
		backButton.setOnClickListener(backClickListener);
		headView.addView(backButton, backButtonParams);
		
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title = new TextView(mainActivity);
		title.setText("支付协议");
		title.setTextSize(18);
		title.setTextColor(Color.parseColor("#FFFFFF"));
		title.setId(1000002);
		title.setGravity(Gravity.CENTER);
		headView.addView(title, textViewParams);
		
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.rightMargin = 10;
		ImageView closeButton = new ImageView(mainActivity);
		closeButton.setScaleType(ScaleType.CENTER);
		closeButton.setAdjustViewBounds(true);
		closeButton.setId(100001);
		Resources closeButtonRes = this.getResources();
		Class<BindMobileActivity> closeButtonClass = BindMobileActivity.class;
		Drawable closeBtnDrawable = DrawableLoader.loadDrawable(closeButtonRes, closeButtonClass, ResourceIds.DrawableIds.closeButton);
		closeButton.setBackgroundDrawable(closeBtnDrawable);
		headView.addView(closeButton, closeButtonParams);
		linearLayout.addView(headView);
		
		//协议页面
		webView = new WebView(mainActivity);
		// The WebView is added after the header, so the vertical layout places it below the title
		// bar.
		linearLayout.addView(webView, viewGroupParams);
		WebSettings setting = webView.getSettings();
		// All settings are applied before loadUrl, so the first page load already uses them.
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(false);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setLoadWithOverviewMode(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		String uri = PayConstants.expressAgreementUrl;
		// An empty HTML document is loaded first, and the agreement URL then replaces it.
		webView.loadData("", "text/html", null);
		webView.loadUrl(uri);
		// The content view is set only after the header and the WebView are both in the tree.
		setContentView(linearLayout);
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Finishes the activity only for id 200001. Taps on views with any other id are ignored.
	 */
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
