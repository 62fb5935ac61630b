/*
 * Groups four push-messaging permission name strings as constants in a nested permission class, so
 * that code can refer to them by field name.
 */
package com.galnevel.naliwan;

public final class Manifest {
	public static final class permission {
        public static final String naliwan = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.wfw.naliwan";
        public static final String JPUSH_MESSAGE = "com.galnevel.naliwan.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.tencent.qcloud.timchat.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.tencent.qcloud.timchat.permission.C2D_MESSAGE";
    }
}
