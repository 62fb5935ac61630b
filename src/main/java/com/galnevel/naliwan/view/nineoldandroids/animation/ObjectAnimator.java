/*
 * Thin wrapper that hands float property animation to the platform ObjectAnimator; setDuration
 * returns this for chaining, and nothing runs until start is called.
 */
package com.galnevel.naliwan.view.nineoldandroids.animation;

/**
 * 属性动画: 交给系统 android.animation.ObjectAnimator 完成
 */
public final class ObjectAnimator {

	private final android.animation.ObjectAnimator mAnimator;

	private ObjectAnimator(android.animation.ObjectAnimator animator) {
		mAnimator = animator;
	}

	/** 把 target 的 propertyName 属性在 values 之间变化(只给一个值时从当前值变到它) */
	public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
		return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
	}

	public ObjectAnimator setDuration(long duration) {
		mAnimator.setDuration(duration);
		return this;
	}

	public void start() {
		mAnimator.start();
	}
}
