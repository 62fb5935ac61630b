package com.galnevel.naliwan.data.been;

import java.io.Serializable;
import java.util.List;

/**
 * 城市 (区域筛选的一级): its name and its regions. Serializable, as lists of it go in a Bundle.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 城市名称 */
	private String distName;
	/** 下级区域 */
	private List<Region> childrenCodeDict;

	public String getDistName() {
		return distName;
	}

	public void setDistName(String distName) {
		this.distName = distName;
	}

	public List<Region> getChildrenCodeDict() {
		return childrenCodeDict;
	}

	public void setChildrenCodeDict(List<Region> childrenCodeDict) {
		this.childrenCodeDict = childrenCodeDict;
	}

	/**
	 * 区域: key is the shown name, value the code sent to the server.
	 */
	public class Region implements Serializable {

		private static final long serialVersionUID = 1L;

		private String areaId;
		private String key;
		private String value;

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}
