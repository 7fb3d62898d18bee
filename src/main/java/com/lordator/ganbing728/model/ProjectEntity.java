/*
 * Serializable holder for a project and its department. The project id and name each have two
 * getter/setter pairs (getId/getProjectId and getName/getProjectName) backed by one field, so
 * either spelling reads and writes the same value.
 */
package com.lordator.ganbing728.model;

import java.io.Serializable;

/**
 * 用户的项目(疾病)及其科室; 写入文件 "projectsEntitiesList"
 */
public class ProjectEntity implements Serializable {
	/**
	 * Changing this value makes objects serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 项目ID, 即 projectId
	private String name; // 项目名称, 即 projectName
	private String codeNo; // 科室编号
	private String departmentId; // 科室ID
	private String departmentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectId() {
		return id;
	}

	public void setProjectId(String projectId) {
		this.id = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectName() {
		return name;
	}

	public void setProjectName(String projectName) {
		this.name = projectName;
	}

	public String getCodeNo() {
		return codeNo;
	}

	public void setCodeNo(String codeNo) {
		this.codeNo = codeNo;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}
