/*
 * Getter-only list of bottom menu entries, each giving a position, description, two image
 * addresses and a version; nothing assigns the fields except reflection, so absent keys stay null.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 底部菜单
 */
public class BottomMenuResponse {

	private List<BottomMenu> list;

	public List<BottomMenu> getList() {
		return list;
	}

	public static class BottomMenu {

		private String seat; // 菜单位置
		private String description;
		private String pic; // 未点击图片
		private String clickAfterPic; // 点击后图片
		private String version;

		public String getSeat() {
			return seat;
		}

		public String getDescription() {
			return description;
		}

		public String getPic() {
			return pic;
		}

		public String getClickAfterPic() {
			return clickAfterPic;
		}

		public String getVersion() {
			return version;
		}
	}
}
