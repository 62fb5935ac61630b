package com.galnevel.naliwan.picture;

/**
 * 反馈图片数量：最多 MAX_NUM 张
 */
public interface FinalNumInter {

	int MAX_NUM = 3;
}
