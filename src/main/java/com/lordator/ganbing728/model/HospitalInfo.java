/*
 * Holds a hospital's name, cooperation text and id, each with a plain getter and setter and no
 * checks.
 */
package com.lordator.ganbing728.model;

/**
 * 医院: 搜索结果和选择历史
 */
public class HospitalInfo {
	private String hospitalName, cooperation, id;

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * cooperation is kept as text, and nothing here interprets it.
	 */
	public String getCooperation() {
		return cooperation;
	}

	public void setCooperation(String cooperation) {
		this.cooperation = cooperation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
