/*
 * Checks a card expiry string in YYMM form: after trimming it must be exactly four ASCII digits,
 * and its last two digits must be a month from 01 to 12; the year is not checked.
 */
package com.welsalia.plugin.util;

import com.welsalia.plugin.activity.WelsaliaBaseActivity;

import java.util.regex.Pattern;

/**
 * 检测银行卡有效期的类
 * 
 */
public final class ExpiryDateValidator {
	
    /**
     * 银行卡有效期格式YYMM，不能为空，MM的有效取值范围为01-12，YY无限制
     * @param expiryDate 有效期字符串
     * @return boolean 有效期是否合法 
     */
    public static boolean isValidExpiry(String expiryDate) {
        //1. expiryDate 不能为空
        if(WelsaliaBaseActivity.isEmpty(expiryDate)){
        	return false;
        }
        //2. 去空格
        expiryDate = expiryDate.trim();
        
        //3. 如果expiryDate 必须为数字并且长度需要为四位
        if(Pattern.compile("^\\d+$").matcher(expiryDate).matches()
        	&& expiryDate.length() == 4){
        	boolean isValid = true;
        	
        	//4. expiryDate 中月份必须在1-12之间
        	int expireMonth = Integer.valueOf(expiryDate.substring(2, 4));
        	// Example: "2512" gives month 12 and passes; "2500" and "2513" fail; " 2512 " passes
        	// after trimming.
        	if(expireMonth <= 0 || expireMonth > 12)
        		isValid = false;
        	
        	if(!isValid){
        		return false;
        	}else{
        		return true;
        	}
        }else{
        	return false;
        }
        
    }
}
