/*
 * Builds an order-summary screen entirely in code, fills it from the launching Intent, and leads
 * either to the next payment step or to leaving as unpaid. The screen has a title bar, four
 * label/value rows (merchant name, order number, order time, amount), a divider and a pay button.
 * onCreate first builds and installs the view tree. It then reads the "xml", "gateway_id",
 * "orderkey", "merchantname", "token" and "ActivityName" extras and parses the XML with
 * ResponseXmlParser.parsePayRequest to fill three of the value rows. Releasing the pay button
 * forwards the same extras to BindMobileActivity. The close icon and a confirmed hardware Back
 * both call finishWithStatus("UNPAY", activityName), whereas the back icon only finishes this
 * screen.
 */
package com.welsalia.plugin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderData;
import com.welsalia.plugin.resource.ResourceIds;
import com.welsalia.plugin.util.DrawableLoader;
import com.welsalia.plugin.util.ResponseXmlParser;
import com.welsalia.plugin.constants.PayConstants;

import java.io.ByteArrayInputStream;

/**
 * 订单信息页面
 */
public class OrderMessageActivity extends WelsaliaBaseActivity {

    /**
     * 订单金额文本框组件
     */
    private TextView orderAmountView;

    /**
     * 订单号文本框组件
     */
    private TextView orderNoView;

    /**
     * 订单时间文本框组件
     */
    private TextView orderTimeView;

    /**
     * 商家名称文本框组件
     */
    private TextView merchantNameView;

    /**
     * 商家报文
     */
    private String xml;

    /**
     * 订单金额
     */
    private String orderAmount;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 订单时间
     */
    private String orderTime;

    /**
     * 支付网关id
     */
    private String gatewayId;

    /**
     * 订单标识
     */
    private String orderKey;

    /**
     * 商家名称
     */
    private String merchantName;

    /**
     * 商家订单请求请求类
     */
    public OrderData response;

    /**
     * Name of the activity to report back to, read from the "ActivityName" extra and passed to
     * BindMobileActivity and finishWithStatus. Being static, it is shared by every instance and
     * holds whatever the most recently created one read; it becomes null if that launch lacked the
     * extra.
     */
    public static String activityName;

    /**
     * Builds every view before reading the Intent, so the value TextViews already exist when the
     * parsed order data is written into them. Each exit path registers this activity with
     * ExitApplication exactly once: after the "xml is null" message, inside the parse-failure
     * branch before its early return, or after a successful fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取控件
        final Button payBtn;
        ImageView lineIm;

        // 屏幕密度
        float density = getResources().getDisplayMetrics().density;

        // 标题栏
        int titleBarW = LayoutParams.FILL_PARENT;
        // 标题栏高
        int titleBarH = (int) (40 * density + 0.5f);
        // 边界
        int padding = (int) (30 * density + 0.5f);
        // 中间信息栏尺寸
        int messageWidth = (int) (240 * density + 0.5f);
        // Sizes are given in dp and converted to pixels with rounding. At density 2.0, for
        // example, 240 * 2 + 0.5 = 480.5 truncates to 480 px wide, and 120 * 2 + 0.5 = 240.5
        // truncates to 240 px high.
        int messageHeight = (int) (120 * density + 0.5f);

        // 主界面
        LinearLayout mainLinearLayout = new LinearLayout(this);
        // The root fills the window and stacks its children vertically, so the order of the later
        // mainLinearLayout.addView calls sets the top-to-bottom order of the screen.
        LayoutParams mainParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainParams.gravity = Gravity.CENTER;
        mainLinearLayout.setLayoutParams(mainParams);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));

        // 标题栏
        RelativeLayout titleBarLayout = new RelativeLayout(this);

        // The nine-patch background is loaded through DrawableLoader using this class and a
        // ResourceIds drawable id, not through the usual R resources. The back and close icons are
        // loaded the same way.
        titleBarLayout.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(getResources(), OrderMessageActivity.class, ResourceIds.DrawableIds.titleBarBackground));
        // The bar spans the full width and is 40 dp high; at density 1.5 that is 40 * 1.5 + 0.5 =
        // 60.5, which truncates to 60 px.
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(titleBarW, titleBarH);
        titleBarLayout.setLayoutParams(titleBarParams);// 设置标题栏布局属性

        // 返回键
        ImageView back = new ImageView(this);
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParam.addRule(RelativeLayout.CENTER_VERTICAL);// 设置居中
        // Unlike the dp sizes above, this margin and the padding below are raw pixels, so they
        // look smaller on denser screens.
        backParam.leftMargin = 10;
        back.setScaleType(ScaleType.CENTER);
        back.setAdjustViewBounds(true);
        back.setPadding(15, 10, 0, 10);
        // clickListener finds the back button by comparing against findViewById(200001), so this
        // id and the one hard-coded there must change together.
        back.setId(200001);
        back.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(getResources(), OrderMessageActivity.class, ResourceIds.DrawableIds.backIcon));

        // The back and close icons share one listener, which tells them apart by view id.
        back.setOnClickListener(clickListener);

        // 标题栏文本
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setText("订单信息");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setId(1000002);
        title.setGravity(Gravity.CENTER);

        // 关闭按钮
        ImageView closeImageView = new ImageView(this);
        RelativeLayout.LayoutParams closeImageViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);// 设置居中
        closeImageViewParam.rightMargin = 10;
        closeImageView.setScaleType(ScaleType.CENTER);
        closeImageView.setAdjustViewBounds(true);
        // Must match closeBtnId in clickListener, or tapping the close icon will do nothing.
        closeImageView.setId(100001);
        closeImageView.setBackgroundDrawable(DrawableLoader.loadNinePatchDrawable(getResources(), OrderMessageActivity.class, ResourceIds.DrawableIds.closeIcon));
        closeImageView.setOnClickListener(clickListener);

        // 将控件加入标题栏布局中
        titleBarLayout.addView(back, backParam);
        titleBarLayout.addView(title, titleParam);
        titleBarLayout.addView(closeImageView, closeImageViewParam);

        // 将标题栏与主界面关联
        mainLinearLayout.addView(titleBarLayout);

        // 装载订单信息
        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(messageWidth, messageHeight);
        messageLayoutParams.topMargin = padding;
        messageLayoutParams.bottomMargin = padding;
        messageLayoutParams.leftMargin = padding;
        messageLayoutParams.rightMargin = padding;
        messageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // 安装商家名称
        LinearLayout billMerchantName = new LinearLayout(this);
        billMerchantName.setBackgroundColor(Color.parseColor("#FFFFFF"));
        billMerchantName.setOrientation(LinearLayout.HORIZONTAL);
        billMerchantName.setPadding(0, 10, 0, 0);

        // This one params object is passed to both the label and the value in the row, so both get
        // the same 10 px left and top margins. Each of the other rows builds its own identical
        // params object.
        LinearLayout.LayoutParams merchantNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        merchantNameParams.gravity = Gravity.LEFT;
        merchantNameParams.setMargins(10, 10, 0, 0);

        TextView billMerchantNameText = new TextView(this);
        billMerchantNameText.setGravity(Gravity.LEFT); // 左对齐
        billMerchantNameText.setTextSize(18);
        billMerchantNameText.setText("商家名称：");
        billMerchantNameText.setTextColor(Color.parseColor("#ff50494a"));

        // Starts empty and is filled near the end of onCreate only if the XML parses into a
        // non-null result.
        merchantNameView = new TextView(this);
        merchantNameView.setGravity(Gravity.LEFT);
        merchantNameView.setTextSize(18);
        merchantNameView.setText("");
        merchantNameView.setTextColor(Color.parseColor("#ff50494a"));

        billMerchantName.addView(billMerchantNameText, merchantNameParams);
        billMerchantName.addView(merchantNameView, merchantNameParams);

        mainLinearLayout.addView(billMerchantName);

        // 安装订单编号
        LinearLayout billNoLinearLayout = new LinearLayout(this);
        billNoLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        billNoLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        billNoLinearLayout.setPadding(0, 10, 0, 0);

        LinearLayout.LayoutParams orderNoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        orderNoParams.gravity = Gravity.LEFT;
        orderNoParams.setMargins(10, 10, 0, 0);

        TextView billNoText = new TextView(this);
        billNoText.setGravity(Gravity.LEFT); // 左对齐
        billNoText.setTextSize(18);
        billNoText.setText("商家单号：");
        billNoText.setTextColor(Color.parseColor("#ff50494a"));

        orderNoView = new TextView(this);
        orderNoView.setGravity(Gravity.LEFT);
        orderNoView.setTextSize(18);
        orderNoView.setText("");
        orderNoView.setTextColor(Color.parseColor("#ff50494a"));

        billNoLinearLayout.addView(billNoText, orderNoParams);
        billNoLinearLayout.addView(orderNoView, orderNoParams);

        mainLinearLayout.addView(billNoLinearLayout);

        // 安装订单时间
        LinearLayout billTimeLinearLayout = new LinearLayout(this);
        billTimeLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        billTimeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        billTimeLinearLayout.setPadding(0, 10, 0, 0);

        LinearLayout.LayoutParams orderTimeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        orderTimeParams.gravity = Gravity.LEFT;
        orderTimeParams.setMargins(10, 10, 0, 0);

        TextView billTimeText = new TextView(this);
        billTimeText.setGravity(Gravity.LEFT); // 左对齐
        billTimeText.setTextSize(18);
        billTimeText.setText("下单时间：");
        billTimeText.setTextColor(Color.parseColor("#ff50494a"));

        orderTimeView = new TextView(this);
        orderTimeView.setGravity(Gravity.LEFT);
        orderTimeView.setTextSize(18);
        orderTimeView.setText("");
        orderTimeView.setTextColor(Color.parseColor("#ff50494a"));

        billTimeLinearLayout.addView(billTimeText, orderTimeParams);
        billTimeLinearLayout.addView(orderTimeView, orderTimeParams);

        mainLinearLayout.addView(billTimeLinearLayout);

        // 安装订单金额
        LinearLayout billAmountLinearLayout = new LinearLayout(this);
        billAmountLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        billAmountLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        billAmountLinearLayout.setPadding(0, 10, 0, 0);

        LinearLayout.LayoutParams orderAmountParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        orderAmountParam.gravity = Gravity.LEFT;
        orderAmountParam.setMargins(10, 10, 0, 0);

        TextView billAmountText = new TextView(this);
        billAmountText.setGravity(Gravity.LEFT); // 左对齐
        billAmountText.setTextSize(18);
        billAmountText.setTextColor(Color.parseColor("#ff50494a"));
        billAmountText.setText("订单金额：");

        orderAmountView = new TextView(this);
        orderAmountView.setTextSize(18);
        orderAmountView.setText("");
        orderAmountView.setId(100002);
        orderAmountView.setTextColor(Color.parseColor("#ff50494a"));

        billAmountLinearLayout.addView(billAmountText, orderAmountParam);
        billAmountLinearLayout.addView(orderAmountView, orderAmountParam);
        mainLinearLayout.addView(billAmountLinearLayout);

        // 添加一跟线
        LinearLayout lineLinearLayout = new LinearLayout(this);
        lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 线的属性
        LinearLayout.LayoutParams lineParam1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        lineIm = new ImageView(this);
        lineIm.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
        lineLinearLayout.addView(lineIm, lineParam1);

        mainLinearLayout.addView(lineLinearLayout);

        // 安装按钮
        LinearLayout payLinearLayout = new LinearLayout(this);
        payLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        payLinearLayout.setPadding(0, 0, 0, 0);
        // 按钮属性
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (45 * density + 0.5f));

        layoutParam.gravity = Gravity.CENTER;

        layoutParam.setMargins(10, 30, 10, 10);
        payBtn = new Button(this);
        payBtn.setBackgroundColor(Color.parseColor("#258EE5"));
        payBtn.setTextColor(Color.parseColor("#FFFFFF"));
        payBtn.setTextSize(18);
        payBtn.setText("立即支付");
        // Gives visual press feedback by swapping colours: darker on ACTION_DOWN, back to normal
        // on ACTION_UP, and the next screen is started on ACTION_UP. Other actions, such as move,
        // change nothing.
        payBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    payBtn.setBackgroundColor(Color.parseColor("#0170D9"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    payBtn.setBackgroundColor(Color.parseColor("#258EE5"));

                    // The extras are read from the fields at touch time, so they carry what
                    // onCreate stored from the incoming Intent. The "token" extra is not forwarded
                    // here; it is kept in PayConstants.token instead.
                    Intent intent = new Intent(OrderMessageActivity.this, BindMobileActivity.class);
                    intent.putExtra("gateway_id", gatewayId);
                    intent.putExtra("xml", xml);
                    intent.putExtra("orderkey", orderKey);
                    intent.putExtra("merchantname", merchantName);
                    intent.putExtra("ActivityName", activityName);

                    startActivity(intent);
                }
                // Returning false leaves the touch unconsumed, so the Button still gets its own
                // default touch handling after this listener.
                return false;
            }
        });

        // 将按钮与页面关联
        payLinearLayout.addView(payBtn, layoutParam);
        mainLinearLayout.addView(payLinearLayout);

        // Installed before the Intent is read, so the screen shows even when the XML is missing or
        // fails to parse.
        setContentView(mainLinearLayout);

        // 读取传入的订单信息
        Intent intent = this.getIntent();
        // If there is no Intent, every field stays null and the xml == null branch below shows the
        // error message.
        if (intent != null) {
            xml = intent.getStringExtra("xml");

            gatewayId = intent.getStringExtra("gateway_id");

            orderKey = intent.getStringExtra("orderkey");

            merchantName = intent.getStringExtra("merchantname");

            // Stored in a static constant visible to the rest of the plugin and overwritten on
            // each launch; it becomes null when the extra is absent.
            PayConstants.token = intent.getStringExtra("token");
            activityName = intent.getStringExtra("ActivityName");
        }
        // A missing XML only shows a message. The rows stay empty and the pay button remains
        // active.
        if (xml == null) {
            showMessage("商家请求报文不能为空");
        } else {
            // The parser reads from a byte stream, and String.getBytes() uses the platform default
            // charset, which is UTF-8 on Android.
            ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

            try {
                // Any Exception from parsing is caught below. A successful parse that returns null
                // is handled separately by the null check.
                response = ResponseXmlParser.parsePayRequest(is);
            } catch (Exception e) {// 解析xml异常
                e.printStackTrace();

                showMessage("商家请求报文格式有误");
                // Registered before returning early, so this error path is tracked just like the
                // normal path ending at the last line of onCreate.
                ExitApplication.getInstance().addActivity(this);
                return;
            }

            if (response != null) {
                orderAmount = response.getOrderAmount();
                orderAmountView.setText(orderAmount);

                orderNo = response.getOrderNo();
                orderNoView.setText(orderNo);

                orderTime = response.getOrderTime();
                orderTimeView.setText(orderTime);

                // The merchant name comes from the "merchantname" extra, not from the parsed XML.
                merchantNameView.setText(merchantName);
            }
        }
        ExitApplication.getInstance().addActivity(this);
    }

    // 返回键与关闭按钮
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        // Identifies the tapped view by looking up the two hard-coded ids and comparing
        // references. The back icon simply finishes with no status, while the close icon reports
        // "UNPAY" through the base class. A view with any other id falls through and is ignored.
        @Override
        public void onClick(View v) {
            // 获取返回按钮id
            int backBtnId = 200001;
            // 获取关闭按钮id
            int closeBtnId = 100001;

            if (v == OrderMessageActivity.this.findViewById(backBtnId)) {
                finish();

            } else if (v == OrderMessageActivity.this.findViewById(closeBtnId)) {
                // This is the same call the Back-key dialog makes when the user confirms, so both
                // exits report the same status and target activity.
                finishWithStatus("UNPAY", activityName);
            }
        }

    };


    /**
     * Intercepts hardware Back and shows a confirmation dialog instead of letting the default
     * handling close the screen. Returning true marks the key as handled; every other key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(this).setTitle("系统提示").setMessage("确定要放弃本次交易吗？").setPositiveButton("放弃",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finishWithStatus("UNPAY", activityName);
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // An empty handler: the dialog dismisses and the order screen stays open.
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
