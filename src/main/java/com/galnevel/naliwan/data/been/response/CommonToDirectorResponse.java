/*
 * Returns only the user's grade id, as an unparsed string.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 成为总监
 */
public class CommonToDirectorResponse {

	private String gradeId;

	public String getGradeId() {
		return gradeId;
	}
}
