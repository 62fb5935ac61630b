/*
 * Holds the single id String of the record to delete; it is null until setCustomId runs.
 */
package com.galnevel.naliwan.data.been.request;

public class GetDelCustomRequest {
	private String customId;

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

}
