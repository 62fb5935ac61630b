/*
 * Writes labelled debug lines to standard output while the static printBln flag is true; pt("a",
 * "b") prints "a b", and the four-argument form joins two pairs with "  &&  ".
 */
package com.tencent.qcloud.timchat.utils;

public class SysPrintUtil {
    /**
     * 打印方法 是否打印在控制台上
     */
    private static Boolean printBln = true;
    //true 为打印   false 为不打印

    public static void pt(String key, String val) {
        if (printBln)
            System.out.println(key + " " + val);
    }

    public static void pt(String keyOne, String valOne, String KeyTwo, String valTwo) {
        if (printBln)
            System.out.println(keyOne + " " + valOne + "  &&  " + KeyTwo + " " + valTwo);
    }

}
