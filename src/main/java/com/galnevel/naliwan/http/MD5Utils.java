package com.galnevel.naliwan.http;

import com.galnevel.naliwan.utils.ParamAlias;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 签名与密码摘要。
 * <p>
 * 请求签名（NlwRequest 的 "sign" 参数）：取与 NlwRequest 发送的表单完全相同的键值
 * （每个声明字段一个键：有 {@link ParamAlias} 用别名，否则用字段名；值为其 getXxx() 的字符串，
 * 取不到或为 null 记为 ""），去掉键 "sign"，按键名升序用 "key=value" 以 "&amp;" 连接
 * （例："a=1&amp;b=&amp;c=x"），对其 UTF-8 字节取 MD5，32 位小写十六进制。params 为 null 时对空串签名。
 * 服务端校验：收到的全部表单参数去掉 sign 后同样排序拼接、取 MD5，与 sign 比较。
 * <p>
 * 密码：明文密码 UTF-8 字节的 MD5，32 位小写十六进制。
 */
public class MD5Utils {

	public static String getMD5(Object params) {
		Map<String, String> map = new TreeMap<>();
		if (params != null) {
			for (Field field : params.getClass().getDeclaredFields()) {
				ParamAlias alias = field.getAnnotation(ParamAlias.class);
				String name = field.getName();
				String value = null;
				try {
					Method m = params.getClass().getDeclaredMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
					value = (String) m.invoke(params);
				} catch (Exception e) {
					// 与 NlwRequest 一致：取不到值按 "" 处理
				}
				map.put(alias != null ? alias.value() : name, value == null ? "" : value);
			}
		}
		map.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return md5(sb.toString());
	}

	public static String getPasswordMD5(String password) {
		return md5(password == null ? "" : password);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
