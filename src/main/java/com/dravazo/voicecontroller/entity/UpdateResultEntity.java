/*
 * Wraps an update-check response as a serializable bean: a numeric return code, a text value and a
 * nested UpdateEntity, each behind a getter and setter that store it unchanged.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UpdateResultEntity implements Serializable {
	private int return_code;
	private String return_value;
	private UpdateEntity apk_version_info;

	public int getReturn_code() {
		return return_code;
	}

	public void setReturn_code(int return_code) {
		this.return_code = return_code;
	}

	public String getReturn_value() {
		return return_value;
	}

	public void setReturn_value(String return_value) {
		this.return_value = return_value;
	}

	public UpdateEntity getApk_version_info() {
		return apk_version_info;
	}

	public void setApk_version_info(UpdateEntity apk_version_info) {
		this.apk_version_info = apk_version_info;
	}

	@Override
	public String toString() {
		// apk_version_info is appended through its own toString, and prints as null when it was
		// never set.
		return "UpdateResultEntity{" +
				"return_code=" + return_code +
				", return_value='" + return_value + '\'' +
				", apk_version_info=" + apk_version_info +
				'}';
	}
}
