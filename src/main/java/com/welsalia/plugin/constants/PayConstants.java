/*
 * Holds fixed settings for a mobile payment gateway (interface version, signature type, time
 * pattern, two gateway addresses, a service name and pay type codes), a few fields that carry
 * state between gateway calls, and a table that turns gateway result codes into Chinese messages.
 * Every member is a public static field without final, so the class loader holds one shared copy
 * and any code may reassign it. The table is filled once by the static initializer, the first time
 * the class is initialized, and is read with get using the exact code string.
 */
package com.welsalia.plugin.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Marking the class final only stops subclassing; its fields stay reassignable and the map stays
 * mutable, so a new assignment or a put anywhere changes what every later reader sees.
 */
public final class PayConstants {

    /**
     * 错误码信息Map
     */
    public static Map messageMap = new HashMap();
    
    /**
     * 版本号
     */
    public static String interfaceVersion = "V3.0";
    
    /**
     * 签名类型
     */
    public static String signType = "MD5";
    
    /**
     * 时间格式
     */
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * 支付地址
     */
    public static String mobilePayUrl = "https://pay.welsalia.com/MobilePay";
    
    /**
     * 快捷签约地址
     */
    public static String expressAgreementUrl = "https://pay.welsalia.com/express_agreement.html";
    
    /**
     * service
     */
    public static String mobilePayService = "mobile_pay";
    
    /**
     * Pay type codes are strings so their leading zeros are kept: "020" parsed as an int becomes
     * 20, and "020".equals("20") is false, so a code is matched only by its exact three-character
     * text.
     */
    public static String quickPayTypeCode = "020"; 
    
    public static String bankPayTypeCode = "030";
    
    public static String cardPayTypeCode = "306";
    
    /**
     * As an int literal, 010 would be read by Java as octal and equal 8, so this code keeps its
     * value only as text.
     */
    public static String balancePayTypeCode = "010";
    
    public static String expressPayTypeCode = "301";
    
    /**
     * The reserved slots have no initializer and start as null; string concatenation turns a null
     * into the four characters null, so text built from them before assignment carries that word,
     * not an empty value.
     */
    public static String reservedFirst;
    
    public static String reservedSecond;
    
    public static String reservedThird;
    
    /**
     * 当前交易的token，每次网关应答后更新
     */
    public static String token;
    
    /**
     * 上次发送快捷支付时的银行卡号，以及本次输入的银行卡号
     */
    public static String cardNumber = "";
    
    /**
     * cardNumber starts as an empty string while cardNumberInput starts as null, so while both
     * hold their initial values cardNumber.equals(cardNumberInput) returns false without throwing,
     * whereas calling equals on cardNumberInput would throw a NullPointerException.
     */
    public static String cardNumberInput;
    
    static {
        
        // The block relies on messageMap already holding its HashMap: static field initializers
        // and static blocks run in textual order, and the field is declared above. Because the map
        // is raw, get returns Object and callers cast to String; a code with no entry gives null
        // rather than a default message.
        messageMap.put("SERVICE_TYPE_IS_NULL","业务类型不能为空");
        //2.服务类型不匹配
        messageMap.put("ILLEGAL_SERVICE_TYPE","非法的服务类型参数");
        // Distinct codes often share text, for example MERCHANT_CODE_IS_NULL and
        // csp.merchantAuthService.merchant-code-is-null map to the same message, so a message
        // cannot be turned back into a single code.
        messageMap.put("MERCHANT_CODE_IS_NULL","商家号不能为空");
        messageMap.put("MERCHANT_CODE_TOO_LONG","商家号太长");
        messageMap.put("NOTIFY_URL_IS_NULL","通知地址不能为空");
        messageMap.put("NOTIFY_URL_IS_TOO_LONG","后台通知地址太长");
        messageMap.put("ILLEGAL_URL_FORMAT","通知地址格式不正确");
        messageMap.put("INTERFACE_VERSION_IS_NULL","接口版本号不能为空");
        //9.版本号格式不对
        messageMap.put("ILLEGAL_INTERFACE_VERSION","接口版本号不正确");
        messageMap.put("SIGN_TYPE_IS_NULL","签名类型不能为空");
        messageMap.put("ILLEGAL_SIGN_TYPE","不支持的签名类型");
        messageMap.put("SIGN_IS_NULL","签名数据不能为空");
        messageMap.put("ORDER_NO_IS_NULL","商家订单号不能为空");
        messageMap.put("ORDER_NO_IS_TOO_LONG","商家订单号太长");
        messageMap.put("ORDER_NO_IS_FORMAT","商家订单号格式错误");
        messageMap.put("ORDER_TIME_IS_NULL","商家订单时间不能为空");
        messageMap.put("ILLEGAL_ORDER_TIME_FORMAT","商家订单时间格式错误");
        messageMap.put("ORDER_AMOUNT_IS_NULL","商家订单总金额不能为空");
        messageMap.put("ILLEGAL_ORDER_AMOUNT_FORMAT","商家订单金额格式不合法");
        
        messageMap.put("ORDER_AMOUNT_IS_TOO_LARGE","订单金额太大");
        
        messageMap.put("ORDER_AMOUNT_ZERO","订单总金额必须大于0");
        messageMap.put("PRODUCT_NAME_IS_NULL","商品名称不能为空");
        messageMap.put("PRODUCT_NAME_IS_TOO_LONG","商品名称超过长度限制");
        messageMap.put("ILLEGAL_PRODUCT_NUM_FORMAT","商品数量格式不合法");
        messageMap.put("ILLEGAL_PRODUCT_TOO_LONG","商品数量超长度限制");
        messageMap.put("PRODUCT_CODE_IS_TOO_LONG","商品编号超过长度限制");
        messageMap.put("PRODUCT_DESC_IS_TOO_LONG","商品描述超过长度限制");
        messageMap.put("EXTRA_RETURN_PARAM_IS_TOO_LONG","公用回传参数超过长度限制");
        // PARAMETER_ILL is put again further down with other wording; HashMap.put replaces the
        // value for an equal key, so get returns the later text, 参数存在非法字符.
        messageMap.put("PARAMETER_ILL","请求参数中含有非法字符");
        messageMap.put("ILLEGAL_REDO_FLAG","redo_flag参数不正确");
        //28.订单号不支持重复提交
        messageMap.put("ORDERNO_IS_ALREADY_EXISTS","该订单不支持重复提交");
        messageMap.put("ORDER_VALIDATION_FAILURE","订单校验失败");
        //30.reqdata为空
        messageMap.put("REQDATA_IS_NULL","请求数据不能为空");
        messageMap.put("DECRYPT_DATA_ERROR","非法请求,数据解密失败");
        // SIGN_PARAMETER_IS_FORMAT_ERROR is also put a second time below, and the later text,
        // 签名参数格式错误, is the one the map keeps.
        messageMap.put("SIGN_PARAMETER_IS_FORMAT_ERROR","签名内容格式不正确");
        messageMap.put("ILLEGAL_MERCHANT_CODE","商家号不正确，未注册的商家号");
        //34.商家状态不正常
        messageMap.put("MERCHANT_STATUS_INVALID","商家状态不正常，禁止访问");
        //35.商家非法访问服务
        messageMap.put("ILLEGAL_ACCESS_SERVICE","该商家不允许访问该服务接口，可能未开通该业务");
        //36.商家网站非法
        messageMap.put("ILLEGAL_ACCESS_WEBSITE","非法的商家接入网站，可能是黑名单网站");
        //37.签名不正确
        messageMap.put("ILLEGAL_SIGN","签名不正确");
        //38.商家密钥未设置
        messageMap.put("ILLEGAL_MD5_KEY","商家密钥未设置");
        //39.无效的支付类型
        messageMap.put("ILLEGAL_PAY_CLASS","无效的支付类型");
        //40.业务未开启
        messageMap.put("ILLEGAL_PAY_BUSINESS","业务未开启，请联系业务人员");
        messageMap.put("ILLEGAL_REQUEST","非法请求");
        //402.非法请求或请求超时2
        messageMap.put("TIMEOUT_OR_ILLEGAL_REQUEST","非法请求或请求超时");
        //39.金额太小1
        messageMap.put("YEEPAY_AMT_MORE_LITTLE","金额太小,请重新提交一笔订单");
        //40.系统异常错误1
        messageMap.put("SYSTEM_ERROR","系统异常错误");
        // SYSTEM_ERROR, PAMERR and SYSERR are three separate keys that share one message.
        messageMap.put("PAMERR","系统异常错误");
        //42.SYSERR系统异常2
        messageMap.put("SYSERR","系统异常错误");
        // Lookups match the whole key exactly and by case, so
        // csp.merchantAuthService.MD5-key-is-null is found only with upper-case MD5, and the same
        // code with a different prefix finds nothing.
        messageMap.put("csp.merchantAuthService.version-is-null","接口版本号不能为空");
        messageMap.put("csp.merchantAuthService.merchant-code-is-null","商家号不能为空");
        messageMap.put("csp.merchantAuthService.illegal-merchant-code","商家号不正确，未注册的商家号");
        messageMap.put("csp.merchantAuthService.merchant-status-invalid","商家状态不正常，禁止访问");
        messageMap.put("csp.merchantAuthService.MD5-key-is-null","商家密钥未设置");
        messageMap.put("csp.merchantAuthService.service-type-is-null","无效的支付类型");
        messageMap.put("csp.merchantAuthService.sign-type-is-null","签名类型不能为空");
        messageMap.put("csp.merchantAuthService.illegal-sign","签名不正确");
        messageMap.put("csp.merchantAuthService.illegal-character","参数中带非法字符");
        // These two csp keys use underscores after the prefix instead of the dotted service path
        // above, so the separator has to match as well.
        messageMap.put("csp.merchant_order_id_count_over_limit","商家订单号重复次数超过最大限制");
        messageMap.put("csp.merchant_order_no_duplicate_submit","商家订单号重复提交");
        messageMap.put("csp.orderService.prepay-create-order-failure","生成订单失败");
        messageMap.put("csp.orderService.call-countcharge-exception","计算手续费保证金错误");
        messageMap.put("csp.orderService.charges-less-than-zero","手续费小于0");
        // Numeric codes are stored as String keys. get("50") returns the message, but get(50)
        // boxes to an Integer, which never equals a String, and returns null; get("050") also
        // returns null because the leading zero makes a different string.
        messageMap.put("50","订单不存在");
        //订单不存在
        messageMap.put("53","订单不存在");
        messageMap.put("900","账户滞留金不足");
        messageMap.put("8029","交易信息丢失");
        messageMap.put("81206","验证码已过期,请重新在商户端提交一笔订单");
        messageMap.put("81207","验证码校验失败");
        messageMap.put("81208","验证码不存在");
        messageMap.put("81213","验证码参数有误");
        messageMap.put("10026","扣费账户日累计交易次数大于企业规定的最大日累计交易次数");
        messageMap.put("10011","扣费账户月累计交易次数大于企业规定的最大月累计交易次数");
        //前台通知地址为空
        messageMap.put("WEB_INFORM_URL_IS_NULL","页面通知地址为空");
        //支付成功确认返回信息为空
        messageMap.put("PAY_SUCCESS_CONFIRM_RETURN_MESSAGE_IS_NULL","支付成功确认返回信息为空");
        //银行返回信息为空
        messageMap.put("BANK_RETURN_MESSAGE__IS_NULL","银行返回信息为空");
        // Keys from here on are lower-case with underscores; they share the map with the
        // upper-case codes, and since keys are case-sensitive, pay_success and PAY_SUCCESS would
        // be two different entries.
        messageMap.put("expressSign_is_exception","快速签约异常");
        // The key "pay_yes_expresssign_no" is put again further down with different text. The
        // later value, "支付成功签约失败", is the one that stays in the map, not this one.
        messageMap.put("pay_yes_expresssign_no","支付失败签约成功");
        messageMap.put("pay_failure","支付失败");
        messageMap.put("pay_success","支付成功");
        messageMap.put("expresssign_failure","签约失败");
        messageMap.put("pay_success_tran_failure","支付成功确认失败");
        messageMap.put("pay_yes_expresssign_no","支付成功签约失败");
        messageMap.put("get_verifycode_failure","获取效验码失败");
        messageMap.put("query_expresssign_exception","查询签约ID异常");
        messageMap.put("query_instructionsignid_exception","查询指令签约ID异常");
        messageMap.put("query_bankcode_exception","查询银行代码异常");
        messageMap.put("express_count_month_exception","该证件号码支持的月签约成功次数检查超限");
        messageMap.put("mobile_is_error","对不起，您申请验证码的手机号码不正确，请核实后再交易");
        messageMap.put("mobile_bank_is_error","对不起，手机号与银行卡预留手机号不符，请核实后重试");
        messageMap.put("write_bank_or_argno","请输入银行卡号或者协议号");
        messageMap.put("bank_is_upgrade","对不起，银行系统升级，暂无法使用");
        messageMap.put("mobile_not_unanimous","手机号码不一致");
        messageMap.put("ccb_recharge_failure","对不起，建行快捷充值请求失败");
        messageMap.put("card_bank_not_match","输入的卡号与你选择的签约银行不匹配");
        messageMap.put("cardnum_bank_not_match","输入的银行卡号与您选择的签约银行不匹配，请核实后重试");
        messageMap.put("the_money_is_lack","对不起，账户余额不足");
        messageMap.put("card_money_is_lack","对不起，银行卡余额不足");
        messageMap.put("realname_is_wrong","姓名不正确");
        messageMap.put("idno_is_wrong","身份证号码不正确");
        messageMap.put("cardno_is_wrong","银行卡不正确");
        messageMap.put("mobileno_is_wrong","手机号码不正确");
        messageMap.put("CVV2_is_wrong","信用卡CVV2码不正确");
        messageMap.put("expdate_is_wrong","信用卡有效期不正确");
        messageMap.put("short_message_is_wrong","短信验证码输入错误");
        messageMap.put("pay_count_exception","您绑定的卡今日支付次数已超过限制次数");
        messageMap.put("AMOUNT_ILL","金额格式不正确");
        messageMap.put("AMOUNT_IS_ZERO","金额不能小于0");
        messageMap.put("AMOUNT_IS_LARGE","金额过大");
        messageMap.put("CHANNEL_IS_NULL","通道标示不能为空");
        messageMap.put("BANKCODE_IS_WRONG","通道名称错误");
        messageMap.put("CARDTYPE_IS_WRONG","未知卡类型");
        messageMap.put("PARAMETER_ILL","参数存在非法字符");
        messageMap.put("GET_SMSCODE_ERROR","获取短信验证码失败");
        // The sixty seconds appears only in the message text; nothing in this class counts time or
        // blocks a repeated request.
        messageMap.put("GET_SMSCODE_OFTEN","系统检测到您操作过行频繁，请于60秒后重新获取");
        messageMap.put("GATEWAYID_IS_WRONG","网关标识错误");
        messageMap.put("SIGN_PARAMETER_IS_FORMAT_ERROR","签名参数格式错误");
        messageMap.put("GATEWAY_ID_IS_NULL","网关标识参数不能为空");
        messageMap.put("MOBILE_IS_NULL","手机号码参数不能为空");
        messageMap.put("MOBILE_ORDERID_IS_NULL","订单号参数不能为空");
        messageMap.put("MOBILE_SIGNATURE_IS_NULL","加密信息参数不能为空");
        messageMap.put("MOBILE_QUERY_FAIL","查询签约信息失败");
        messageMap.put("MOBILE_VERIFYCODE_OVER_MAX","超过最大短信验证码获取次数,请稍后再试");
        messageMap.put("MOBILE_VERIFYCODE_OVER_MAXERROR","短信验证码错误次数达到限制次数");
        messageMap.put("MOBILE_VERIFYCODE_NOT_RIGHT","验证码不正确,请确认后重新填写");
        messageMap.put("MOBILE_ORDER_NOT_EXSIT","订单记录不存在");
        messageMap.put("MOBILE_CARDTYPE_IS_NULL","卡类型参数不能为空");
        messageMap.put("MOBILE_MERCHANTCODE_IS_NULL","商户号参数不能为空");
        messageMap.put("MOBILE_EXCEPTION_OR_BUSINESS_NOT_OPEN","业务未开启或查询异常,请联系商家");
        messageMap.put("MOBILE_ILLEGAL_REQUEST","非法请求,未找到相关参数");
        messageMap.put("MOBILE_ILLEGAL_OR_NO_VALID","订单时效已过期或非法请求, 请在商户端重新提交一笔订单");
        messageMap.put("MOBILE_MER_ORDER_NO_DUPLICATE","商家订单号重复提交, 请联系商家");
        messageMap.put("MOBILE_MER_ORDER_COUNT_OVER_LIMIT","商家订单号重复提交次数超过最大限制, 请在商家手机客户端重新提交一笔订单");
        // Short numeric keys need the exact string too: get("8") finds this entry, while get("08")
        // does not.
        messageMap.put("8","金额无效,请重新提交一笔订单支付");
        messageMap.put("18","此卡余额不足");
        messageMap.put("61","银行创建订单异常,请稍后再试");
        messageMap.put("66","金额太小,请重新提交一笔订单");
        messageMap.put("90","不支持的银行卡,请更换银行卡");
        messageMap.put("3002","银行创建订单异常,请稍后再试");
        messageMap.put("3003","交易存在风险订单被风控拦截,请更换银行卡");
        messageMap.put("3006","银行返回失败信息,请稍后再试");
        messageMap.put("3008","卡号规则不符合,请重新填写");
        messageMap.put("3009","找不到银行,请更换银行卡");
        messageMap.put("3011","日期格式错误,请重新填写");
        messageMap.put("8013","交易金额过小,请重新提交一笔订单");
        messageMap.put("8026","超过单笔交易限额");
        messageMap.put("8036","信用卡号格式错误,请重新填写");
        messageMap.put("8037","此卡非信用卡或属于不支持银行,请更换银行卡");
        messageMap.put("8038","信用卡有效期不正确,请重新填写");
        messageMap.put("8039","持卡人姓名有误,请重新填写");
        messageMap.put("8040","CVV 为空或格式有误,请重新填写");
        messageMap.put("8041","证件号码为空或格式有误,请重新填写");
        messageMap.put("8042","手机号码为空或格式有误,请重新填写");
        messageMap.put("8000","银行返回系统异常,请稍后再试");
        messageMap.put("8001","银行返回错误信息,请稍后再试");
        messageMap.put("80101","该笔交易可能存在风险,扣款失败");
        messageMap.put("80203","单笔消费超过限额");
        messageMap.put("80204","单日累计消费超过限额");
        messageMap.put("81205","此银行不支持生成并发送验证码,请更换银行卡");
        messageMap.put("81212","银行发送验证码失败,请稍后再试");
        messageMap.put("82001","交易失败，请确认信息或换卡重试");
        messageMap.put("88010","卡号信息错误,请确认卡号后重新提交交易");
        messageMap.put("88011","该卡不在该银行无卡支付业务范围内，请持卡人联系发卡行");
        messageMap.put("88013","卡状态不正常，请持卡人联系发卡行");
        messageMap.put("88014","卡BIN校验失败,请确认信息或换卡重试");
        messageMap.put("88015","不支持的卡片,请确认信息或换卡重试");
        messageMap.put("88020","该卡有作弊嫌疑或已没收,请持卡人联系发卡行");
        messageMap.put("88021","该卡已挂失,请持卡人联系发卡行");
        messageMap.put("88022","该卡已过期或作废,请持卡人联系发卡行");
        messageMap.put("88030","卡片校验失败,请确认后重新提交交易");
        messageMap.put("88031","卡片校验失败,请确认后重新提交交易");
        messageMap.put("88032","银行卡开户姓名有误,请重新填写");
        messageMap.put("88034","银行预留手机号有误,请确认后重新提交交易");
        messageMap.put("88035","卡信息有误，请确认后重新提交交易");
        messageMap.put("88040","卡信息输入错误次数超限,请持卡人联系发卡行解锁后进行交易");
        messageMap.put("88050","卡内余额或信用额度不足,请确认卡内有足够额度后再进行交易");
        messageMap.put("88051","交易金额超限，支付失败,如需再进行交易，请选择其他银行卡进行支付");
        messageMap.put("88060","该卡超过服务次数限制,请持卡人联系发卡行");
        messageMap.put("88061","交易失败,请持卡人联系发卡行");
        messageMap.put("88071","银行系统维护中,请稍后再试");
        messageMap.put("88072","银行系统异常,请稍后再试");
        messageMap.put("88073","银行响应超时,请稍后再试");
        messageMap.put("10805","该笔交易可能存在风险,扣款失败");
        messageMap.put("88973","银行响应超时,请稍后再试");
        messageMap.put("30001","填写的信息格式有误,请稍后再试");
        messageMap.put("90000","短信验证码发送失败,请稍后重新获取验证码");
        messageMap.put("60011","非法请求或请求超时");
        messageMap.put("50011","系统繁忙,请稍后再试");
        // 90000 and 60011 are put a second time with the same text as just above, so these calls
        // leave the map's contents unchanged and each key still has one entry.
        messageMap.put("90000","短信验证码发送失败,请稍后重新获取验证码");
        messageMap.put("60011","非法请求或请求超时");
        
        messageMap.put("csp.riskcontrol_is_close","风控检查关闭");
        messageMap.put("csp.requesturl_in_black","商家网址在域名黑名单中");
        // TransactionRejected_001 mixes cases and has no csp prefix, so it is found only when
        // spelled exactly this way.
        messageMap.put("TransactionRejected_001","您的支付请求被拒绝");
        messageMap.put("csp.transfer_rejected","您的转账请求被拒绝");
        messageMap.put("csp.riskcontrol_no_exit","风控规则不存在");
        messageMap.put("csp.violate_merchant_day_maxamount","违反风控规则：商家每日最大交易金额");
        messageMap.put("csp.violate_merchant_day_maxcount","违反风控规则：商家每日最大交易笔数");
        messageMap.put("csp.violate_merchant_month_maxamount","违反风控规则：商家每月最大交易金额");
        messageMap.put("csp.violate_merchant_month_maxcount","违反风控规则：商家每月最大交易笔数");
        messageMap.put("csp.violate_merchant_sing_maxamount","违反风控规则：商家单笔最大金额");
        messageMap.put("csp.violate_daydecline_ratio","违反风控规则：商家每日交易额环比下降比率");
        messageMap.put("csp.violate_dayrise_ratio","违反风控规则：商家每日交易额环比上升比率");
        messageMap.put("csp.violate_weekdecline_ratio","违反风控规则：商家每周交易额环比下降比率");
        messageMap.put("csp.violate_weekrise_ratio","违反风控规则：商家每周交易额环比上升比率");
        messageMap.put("csp.violate_monthdecline_ratio","违反风控规则：商家每月交易额环比下降比率");
        messageMap.put("csp.violate_monthrise_ratio","违反风控规则：商家每月交易额环比上升比率");
        messageMap.put("csp.violate_refundamount_over","违反风控规则：商家每日最大退款金额");
        messageMap.put("csp.violate_refundcount_over","违反风控规则：商家每日最大退款次数");
        messageMap.put("csp.violate_complaintamount_over","违反风控规则：商家每日最大投诉金额");
        messageMap.put("csp.violate_complaintcount_over","违反风控规则：商家每日最大投诉次数");
        messageMap.put("csp.violate_txamounttotal_low","违反规则：商家交易金额小于设定值");
        messageMap.put("csp.violate_txcounttototal_low","违反规则：商家交易次数小于设定值");
        messageMap.put("csp.violate_withcard_single_over","违反规则：同卡号单笔超过最大金额限制");
        messageMap.put("csp.violate_withcard_day_counttototal_over","违反规则：同卡号单日最大交易次数超限");
        messageMap.put("csp.violate_withcard_debit_counttototal_over","违反规则：同卡号单日累计扣款金额超限");
        messageMap.put("csp.violate_withcard_tranfer_over","违反规则：短期内同卡号大额交易次数超限");
        messageMap.put("csp.violate_shorttime_withcardt_ranfertimes_over","违反规则：短期内同卡号累计交易次数超限");
        messageMap.put("csp.violate_withcard_transfer_countsum_over","违反规则：短时间内同卡号累计交易总额超限");
        messageMap.put("csp.violate_withcard_monthrise_ratio_over","违反规则：同卡号该月总扣款额度环比上月增加比例");
        messageMap.put("csp.violate_withcard_monthrisetime_ratio_over","违反规则：同卡号该月总扣款次数环比上月增加比例");
        // Not every entry is an error: csp.noviolate_risk_rule reports that no risk rule was
        // broken, so finding a code in this map does not by itself mean the request failed.
        messageMap.put("csp.noviolate_risk_rule","正常，无违反风控规则");
        messageMap.put("csp.insert_event_exception","记录风险事件异常");
        messageMap.put("csp.riskcotrol_is_exception","风控检查异常");
        messageMap.put("csp.update_order_level_exception","更新订单风险异常");
        messageMap.put("csp.riskControlServiceBegin.RpcException","调用远程服务交易前置风险检查异常");
        messageMap.put("csp.riskControlServiceAfter.RpcException","调用远程服务交易后置风险检查异常");
        messageMap.put("csp.riskControlServiceBackTask.RpcException","调用远程服务交易后台风险检查异常");
        messageMap.put("csp.riskControlServiceTxLow.RpcException","调用远程服务交易月交易总额，月交易笔数检查异常");
        messageMap.put("csp.riskControlService.invalid-parameter","传入参数不能为空");
        messageMap.put("csp.orderService.order-is-already-exist","提交的订单号为重复的订单号");
        messageMap.put("CONCUMER_NAME_IS_NULL","消费者姓名不能为空");
        messageMap.put("CONCUMER_IDNO_IS_NULL","消费者身份证号不能为空");
        // The block ends after this entry; any entries added later can only come from code outside
        // it calling put on the shared public map.
        messageMap.put("CONCUMER_IDNO_IS_INVALID","消费者身份证号格式不正确");
        
    }


}
