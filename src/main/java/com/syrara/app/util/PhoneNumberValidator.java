/*
 * Checks whether a string has the shape of an 11-digit mobile number.
 */
package com.syrara.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidator {
	/**
	 * 使用正则表达式验证手机号码
	 */
	public static boolean isPhoneNumber(String phonenum) {

		// The whole string must be a 1, then 3, 5, 7 or 8, then exactly nine more digits.
		String regex = "^1[3578]\\d{9}$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phonenum);

		return matcher.matches();
	}
}
