/*
 * Validates phone-number strings at two levels of strictness. isPhone removes spaces and accepts
 * any 11-character string that starts with "1". checkPhone trims the input, removes an optional
 * leading "+" and then a leading "86", and requires exactly 11 characters to remain. It accepts
 * the number only when its first three or four characters match one of its fixed prefix lists.
 */
package com.galnevel.naliwan.utils;

import android.text.TextUtils;

public class CheckPhoneNum {
	/**
	 * Only the length and the first character are checked, so "138 1234 5678" becomes
	 * "13812345678" and passes.
	 */
	public static boolean isPhone(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		mobiles = mobiles.replaceAll(" ", "");

		if (mobiles.length() != 11)
			return false;
	
		if (!mobiles.startsWith("1"))
			return false;
		return true;
	}

	/**
	 * 检验手机号码的合法性
	 */
	public static boolean checkPhone(String number) {
		if (number == null) {
			return false;
		}
		number = number.trim();
		// This check runs before any prefix is removed, so every input shorter than 11 characters
		// is rejected.
		if (number.length() < 11) {
			return false;
		}
		if (number.startsWith("+")) {
			number = number.substring(1);
		}
		// "86" is removed even without a "+". Trace: "+8613812345678" loses "+" and then "86",
		// leaving "13812345678", with length 11 and pre3 "138", which matches the third list.
		if (number.startsWith("86")) {
			number = number.substring(2);
		}
		if (number.length() != 11) {
			return false;
		}
		// Neither substring call can throw here, because the length is exactly 11 at this point.
		String pre3 = number.substring(0, 3);
		String pre4 = number.substring(0, 4);

		// 联通   130  131  132  145   146   155   156   166 171 175 176 185 186
		if (pre3.equals("130") || pre3.equals("131") || pre3.equals("132")
				|| pre3.equals("145") || pre3.equals("146")
				|| pre3.equals("155") || pre3.equals("156")
				|| pre3.equals("166") || pre3.equals("171")
				|| pre3.equals("175") || pre3.equals("176")
				|| pre3.equals("185") || pre3.equals("186")) {
			return true;
		}

		// 电信 133  134  149  153   173  174   177   180 181 189 199
		if (pre3.equals("133") || pre3.equals("134") || pre3.equals("149")
				|| pre3.equals("153") || pre3.equals("173")
				|| pre3.equals("174") || pre3.equals("177")
				|| pre3.equals("180") || pre3.equals("181")
				|| pre3.equals("189") || pre3.equals("199")) {
			return true;
		}

		// 移动 134  135  136  137   138   139   147   148   150 151 152 157   158   159    172  178   182   183   184   187  188 198 199
		if (pre3.equals("134") || pre3.equals("135") || pre3.equals("136")
				|| pre3.equals("137") || pre3.equals("138")
				|| pre3.equals("139") || pre3.equals("147")
				|| pre3.equals("148") || pre3.equals("150")
				|| pre3.equals("151") || pre3.equals("152")
				|| pre3.equals("157") || pre3.equals("158")
				|| pre3.equals("159") || pre3.equals("172")
				|| pre3.equals("178") || pre3.equals("182")
				|| pre3.equals("183") || pre3.equals("184")
				|| pre3.equals("187") || pre3.equals("188")
				|| pre3.equals("198") || pre3.equals("199")
				) {
			return true;
		}
		// "1340", "1341", "1342", "1343", "1344", "1345", "1346", "1347", "1348"
		if (pre4.equals("1340") || pre4.equals("1341")
				|| pre4.equals("1342") || pre4.equals("1343")
				|| pre4.equals("1344") || pre4.equals("1345")
				|| pre4.equals("1346") || pre4.equals("1347")|| pre4.equals("1348")) {
			return true;
		}

		// 170
		if(pre3.equals("170")){
			return true;
		}

		// Any 11-character string whose prefix appears in none of the lists is rejected.
		return false;
	}
}
