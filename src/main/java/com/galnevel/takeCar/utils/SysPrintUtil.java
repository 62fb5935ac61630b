/*
 * Writes debug text to System.out only while the static printBln flag is true: pt("a","b") prints
 * "a b", and the four-argument form prints "a b  &&  c d".
 */
package com.galnevel.takeCar.utils;

public class SysPrintUtil {

    //添加一个布尔到  显示消息，方便设置为私有模式时，关闭显示数据
    private static Boolean printBln = true;

    /**
     * 打印调试信息<br>
     */
    public static void pt(String textOne, String texTwo) {
        if (printBln) {
            System.out.println(textOne + " " + texTwo);
        }
    }

    /**
     * 打印调试信息<br>
     */
    public static void pt(String textOne, String texTwo, String textThree, String textFour) {
        if (printBln) {
            System.out.println(textOne + " " + texTwo + "  &&  " + textThree + " " + textFour);
        }
    }
}
