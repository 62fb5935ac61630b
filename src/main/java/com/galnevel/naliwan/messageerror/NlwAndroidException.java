/*
 * An unchecked exception that carries an integer code, which stays UNEXPECTED_EXCEPTION when a
 * constructor does not set one. Static helpers convert codes to and from uppercase hex strings of
 * at least five characters.
 */
package com.galnevel.naliwan.messageerror;

public class NlwAndroidException extends RuntimeException{

	private static final long serialVersionUID = -5280053524795423546L;
	public static final int UNEXPECTED_EXCEPTION = 0x2FFFF; //未知异常
	private int code = UNEXPECTED_EXCEPTION;

	public NlwAndroidException() {
		super();
	}

	public NlwAndroidException(int code) {
		super();
		this.code = code;
	}

	public NlwAndroidException(Throwable throwable) {
		super(throwable);
	}

	public int getCode() {
		return code;
	}

	public NlwAndroidException(String detailMessage) {
		super(detailMessage);
	}

	public NlwAndroidException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NlwAndroidException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}

	public NlwAndroidException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public NlwAndroidException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.code = code;
	}

	public static String getHexCode(int i) {
		String s = Integer.toHexString(i).toUpperCase();
		// Leading zeros pad the result to five characters, e.g. 0x2FF becomes "002FF". A longer
		// hex string is returned unchanged because k is then zero or negative.
		int k = 5 - s.length();
		for (int j = k; j > 0; j--) {
			s = "0" + s;
		}
		return s;
	}

	public static int fromHexCode(String s) {
		// This reads the padded form and throws NumberFormatException on non-hex input.
		return Integer.parseInt(s, 16);
	}
}
