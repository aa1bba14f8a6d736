/*
 * Lists bank names for the cards passed in the launching intent, split into a credit tab and a
 * debit tab, and can hand a tapped card back to the caller. onCreate builds the views in code,
 * then initBankList reads the cards and fills displayedNames with the credit cards. The tab
 * listener later clears and refills that same list and notifies the single adapter, so the adapter
 * and displayedNames must stay the same objects. The shown tab is recorded only by which indicator
 * bar is visible. Row taps are wired only when the "bankList" preferences hold "0" under
 * "isSelect"; a tap then returns the card with result code 1 and finishes.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.adapter.BankCardAdapter;
import com.welsalia.plugin.model.BankCardInfo;
import com.welsalia.plugin.model.CardListHelper;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.DrawableLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends WelsaliaBaseActivity implements Serializable{
	private ListView listView = null;
	private BankCardAdapter adapter = null;
	/**
	 * Raw list of BankCardInfo taken from the intent extra "bankNameList". It stays null when the
	 * extra is absent.
	 */
	private List bankCards = null;
	/**
	 * Set by the item listener to the card behind the tapped row.
	 */
	private BankCardInfo selectedCard = null;
	private CardListHelper cardHelper = null;
	private TextView creditTab;
	private TextView debitTab;
	/**
	 * The visibility of these two bars records which tab is shown. onItemClick reads
	 * debitIndicator to decide which card type the rows list.
	 */
	private LinearLayout creditIndicator;
	private LinearLayout debitIndicator;
	private boolean isCreditTabSelected = true;
	private boolean isDebitTabSelected = true;
	/**
	 * Names backing the adapter. This list is cleared and refilled in place on every tab switch.
	 */
	private List displayedNames;
	/**
	 * Holds the intent's "isSelect" extra. It is separate from the "isSelect" preference read in
	 * onCreate.
	 */
	private String selectType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Converts dp to pixels with rounding. At density 2 the three values become 60, 480 and
		// 240.
		int padding = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
		int buttonWidth = (int) (240 * getResources().getDisplayMetrics().density + 0.5f);
		int buttonHeight = (int) (120 * getResources().getDisplayMetrics().density + 0.5f);
		
		BankCardListActivity mainActivity = this;
		LinearLayout.LayoutParams viewGroupParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		viewGroupParams.gravity = Gravity.CENTER;
		LinearLayout linearLayout = new LinearLayout(mainActivity);
		linearLayout.setLayoutParams(viewGroupParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		
		// 头部
		RelativeLayout headView = new RelativeLayout(mainActivity);
		Drawable headDrawable = DrawableLoader.loadDrawable(getResources(),
				BankCardListActivity.class, ResourceIds.DrawableIds.titleBar);
		headView.setBackgroundDrawable(headDrawable);
		int headViewHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
		ViewGroup.LayoutParams headViewGroupParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, headViewHeight);
		headView.setLayoutParams(headViewGroupParams);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.leftMargin = 10;
		ImageView backButton = new ImageView(mainActivity);
		backButton.setScaleType(ScaleType.CENTER);
		backButton.setAdjustViewBounds(true);
		backButton.setPadding(15, 10, 0, 10);
		// The back and close icons share tabClickListener, and both of their ids fall through to
		// finish().
		backButton.setId(200001);
		Drawable backBtnDrawable = DrawableLoader.loadDrawable(getResources(), BankCardListActivity.class, ResourceIds.DrawableIds.backButton);
		backButton.setBackgroundDrawable(backBtnDrawable);
		backButton.setOnClickListener(this.tabClickListener);
		headView.addView(backButton, backButtonParams);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title = new TextView(mainActivity);
		title.setText("支持银行列表");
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
		closeButton.setOnClickListener(this.tabClickListener);
		Drawable closeBtnDrawable = DrawableLoader.loadDrawable(getResources(),
				BankCardListActivity.class, ResourceIds.DrawableIds.closeButton);
		closeButton.setBackgroundDrawable(closeBtnDrawable);
		headView.addView(closeButton, closeButtonParams);
		linearLayout.addView(headView);
		
		//添加切换按钮
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		buttonParams.topMargin = padding;
		buttonParams.bottomMargin = padding;
		buttonParams.leftMargin = padding;
		buttonParams.rightMargin = padding;
		buttonParams.gravity = 1;
		
		LinearLayout button = new LinearLayout(mainActivity);
		button.setOrientation(LinearLayout.HORIZONTAL);
		button.setPadding(0, 10, 0, 10);
		
		LinearLayout.LayoutParams creditParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		creditParams.gravity = Gravity.CENTER;
		creditParams.setMargins(10, 10, 0, 10);
		// With weight 1 on each tab, the two tabs share the row's spare width equally.
		creditParams.weight=1.0f;
		
		LinearLayout.LayoutParams debitParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		debitParams.gravity = Gravity.CENTER;
		debitParams.setMargins(10, 10, 0, 10);
		debitParams.weight=1.0f;
		
		creditTab = new TextView(mainActivity);
		creditTab.setGravity(Gravity.CENTER);
		creditTab.setTextSize(18);
		// The credit tab starts highlighted. This matches the visible credit bar and the
		// credit-only list that initBankList builds.
		creditTab.setTextColor(Color.parseColor("#4EC7F3"));
		creditTab.setText("信用卡");
		// The ids 100002 and 100003 are the cases tabClickListener switches on to change tab.
		creditTab.setId(100002);
		creditTab.setOnClickListener(tabClickListener);
		
		debitTab = new TextView(mainActivity);
		debitTab.setGravity(Gravity.CENTER);
		debitTab.setTextSize(18);
		debitTab.setTextColor(Color.parseColor("#ff50494a"));
		debitTab.setText("储蓄卡");
		debitTab.setId(100003);
		debitTab.setOnClickListener(tabClickListener);
		
		button.addView(creditTab, creditParams);
		button.addView(debitTab, debitParams);
		linearLayout.addView(button);
		
		//添加选中指示条
		LinearLayout.LayoutParams slotLineLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout slotLinearLayout = new LinearLayout(mainActivity);
		slotLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//信用卡指示条
		creditIndicator = new LinearLayout(mainActivity);
		creditIndicator.setOrientation(LinearLayout.HORIZONTAL);
		creditIndicator.setLayoutParams(slotLineLayoutParams);
		creditIndicator.setBackgroundColor(Color.parseColor("#4EC7F3"));
		//储蓄卡指示条
		debitIndicator = new LinearLayout(mainActivity);
		debitIndicator.setOrientation(LinearLayout.HORIZONTAL);
		debitIndicator.setLayoutParams(slotLineLayoutParams);
		debitIndicator.setBackgroundColor(Color.parseColor("#4EC7F3"));
		// INVISIBLE, unlike GONE, keeps the debit bar's space, so the credit bar stays at half the
		// width.
		debitIndicator.setVisibility(View.INVISIBLE);
		
		// Each bar is 50 px wide and 1 px high. Weight 1 splits the remaining width evenly between
		// the two bars.
		LinearLayout.LayoutParams dashLineCreditParams = new LinearLayout.LayoutParams(
				50,
				1);
		dashLineCreditParams.weight=1.0f;
		
		LinearLayout.LayoutParams dashLineDebitParams = new LinearLayout.LayoutParams(
				50,
				1);
		dashLineDebitParams.weight=1.0f;
		
		slotLinearLayout.addView(creditIndicator, dashLineCreditParams);
		slotLinearLayout.addView(debitIndicator, dashLineDebitParams);
		linearLayout.addView(slotLinearLayout);
		
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);

		LinearLayout linearLayout2 = new LinearLayout(mainActivity);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setId(20001);
		ImageView lineView2 = new ImageView(mainActivity);
		lineView2.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		// Draws a 1 px grey divider across the full width, below the indicator bars.
		linearLayout2.addView(lineView2, lineLayoutParams);
		linearLayout.addView(linearLayout2);
		
		//中间
		ViewGroup.LayoutParams viewGroupParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout3 = new LinearLayout(mainActivity);
		linearLayout3.setLayoutParams(viewGroupParams1);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		Drawable linear3Drawable = DrawableLoader.loadDrawable(getResources(),
				WelsaliaPayActivity.class, ResourceIds.DrawableIds.panelBackground);
		linearLayout3.setBackgroundDrawable(linear3Drawable);
		listView = new ListView(this);
		listView.measure(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setPadding(5, 0, 5, 0);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		// Row selection is enabled only when this stored value is exactly "0". A missing key
		// yields the default of an empty string, which leaves the rows untappable.
		SharedPreferences settings=getSharedPreferences("bankList", 1);
        String selectTypeString = settings.getString("isSelect", "");
        if(selectTypeString.equals("0")&&selectTypeString!=null){
        	listView.setOnItemClickListener(itemClickListener);
        }
		linearLayout.addView(listView);
		setContentView(linearLayout);
		// Must run after listView exists, because initBankList sets the adapter on it.
		initBankList();
		ExitApplication.getInstance().addActivity(this);
	}
	
	/**
	 * Reads the card list and select type from the launching intent, then fills displayedNames
	 * with credit cards (type "1") to match the default tab. If no credit card is present, the
	 * list stays empty until the debit tab is chosen.
	 */
	private void initBankList(){
		// A missing extra leaves bankCards null, and the list then starts empty.
		if (this.getIntent()!=null) {
			bankCards = (List)this.getIntent().getSerializableExtra("bankNameList");
			selectType = this.getIntent().getStringExtra("isSelect");
		}
		displayedNames = new ArrayList();
		if (bankCards!=null&&bankCards.size()>0) {
			for(int i=0;i < bankCards.size();i++){
				// Type "1" marks a credit card. A card whose getCardType() returns null makes
				// equals throw here.
				if(((BankCardInfo)bankCards.get(i)).getCardType().equals("1")){
					displayedNames.add(((BankCardInfo)bankCards.get(i)).getName());
				}	
			}
		}
		/*清除旧的adapter*/
		if (adapter!=null) {
			adapter = null;
		}
		// The adapter is set even for an empty list, because the tabs refill it in place.
		adapter = new BankCardAdapter(displayedNames,BankCardListActivity.this);
		listView.setAdapter(adapter);
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 100002:
				// Stores "isCardSwitch" = "1" under "bankList". commit() writes it synchronously
				// before the list is refilled.
				SharedPreferences settings=getSharedPreferences("bankList", 0);
				SharedPreferences.Editor editor=settings.edit();
				editor.putString("isCardSwitch", "1");
				editor.commit();
				listView.setVisibility(View.VISIBLE);
				creditTab.setTextColor(Color.parseColor("#4EC7F3"));
				creditIndicator.setVisibility(View.VISIBLE);
				debitTab.setTextColor(Color.parseColor("#ff50494a"));
				debitIndicator.setVisibility(View.INVISIBLE);
				// The list is cleared and refilled rather than replaced, because the adapter keeps
				// a reference to this exact list object.
				displayedNames.clear();
				if (bankCards!=null&&bankCards.size()>0) {
					for(int i=0;i < bankCards.size();i++){
						if(((BankCardInfo)bankCards.get(i)).getCardType().equals("1")){
							displayedNames.add(((BankCardInfo)bankCards.get(i)).getName());
						}	
					}
				}
				// Tells the ListView that displayedNames changed, so the rows redraw.
				adapter.notifyDataSetChanged();
				break;
			case 100003:
				SharedPreferences settings2=getSharedPreferences("bankList", 1);
				settings2.getString("isCardSwitch", "");
				listView.setVisibility(View.VISIBLE);
				creditTab.setTextColor(Color.parseColor("#ff50494a"));
				creditIndicator.setVisibility(View.INVISIBLE);
				debitTab.setTextColor(Color.parseColor("#4EC7F3"));
				debitIndicator.setVisibility(View.VISIBLE);
				displayedNames.clear();
				if (bankCards!=null&&bankCards.size()>0) {
					for(int i=0;i < bankCards.size();i++){
						// The debit tab keeps only the cards whose type is "0".
						if(((BankCardInfo)bankCards.get(i)).getCardType().equals("0")){
							displayedNames.add(((BankCardInfo)bankCards.get(i)).getName());
						}	
					}
				}
				adapter.notifyDataSetChanged();
				break;
			// The close icon (100001) and the back icon (200001) both finish the page.
			case 100001:
			case 200001:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the tapped card to the caller with result code 1 and closes the page. The row
	 * position is the card's place among the cards of the shown tab.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The row position counts only the cards of the type the shown tab lists.
			String shownType = debitIndicator.getVisibility() == View.VISIBLE ? "0" : "1";
			// Walks the cards, counting only those of the shown type, until the count reaches the
			// tapped position. For example, with types [1, 0, 1] on the credit tab and position 1,
			// card 0 becomes row 0, card 1 is skipped, and card 2 becomes row 1 and is selected,
			// after which the loop stops.
			for (int i = 0, row = -1; i < bankCards.size() && row < position; i++) {
				if (((BankCardInfo)bankCards.get(i)).getCardType().equals(shownType) && ++row == position) {
					selectedCard = (BankCardInfo)bankCards.get(i);
				}
			}
			if (selectedCard != null) {
				// Each field is read with toString(), so a card with any null field throws here.
				String nameString = selectedCard.getName().toString();
				String typeString = selectedCard.getCardType().toString();
				String bankCodeString = selectedCard.getBankCode().toString();
				String channelIdString = selectedCard.getId().toString();
            	
            	String typeNameString;
            	// Any type other than "1" receives the debit label.
            	if (typeString.equals("1")) {
            		typeNameString = "信用卡";
            	}else {
            		typeNameString = "借记卡";
            	}
				
            	Intent intent = new Intent(BankCardListActivity.this, WelsaliaPayActivity.class);
            	// The bank name and the card-type label are joined into a single display string.
            	intent.putExtra("nameType", nameString+typeNameString);
            	intent.putExtra("cardType", typeNameString);
            	intent.putExtra("bankCode", bankCodeString);
            	intent.putExtra("channelId", channelIdString);
            	// The caller receives result code 1 together with the name, type, bank code and
            	// channel id extras.
            	BankCardListActivity.this.setResult(1, intent);
            	BankCardListActivity.this.finish();
            }
		}
	};
	
	
}
