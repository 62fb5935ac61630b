package com.galnevel.takeCar.utils;

/**
 * 约车首页的跳动动画（MainActivity 只声明了字段，尚未使用）
 */
public class JumperAnimation {
}
