/*
 * Getter-only wrapper around a list of DiscoverModel items; the list stays null if the payload
 * omits it.
 */
package com.galnevel.naliwan.data.been.response;

import com.galnevel.naliwan.data.been.DiscoverModel;
import java.util.List;

/**
 * 发现列表
 */
public class DiscoverListResponse {

	private List<DiscoverModel> list;

	public List<DiscoverModel> getList() {
		return list;
	}
}
