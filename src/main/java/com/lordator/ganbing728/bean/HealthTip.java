/*
 * Plain holder for one health tip, with every field kept as a string.
 */
package com.lordator.ganbing728.bean;

/**
 * 健康提示: orders "0" 未下载, "1" 已下载; sorts 为服务器的排序; deleteFlag "1" 表示正在确认删除
 */
public class HealthTip {
	/**
	 * orders "1" means downloaded and enables deletion. deleteFlag is set to "1" when deletion is
	 * being confirmed. sorts is parsed by TipOrderComparator. updateDate is compared as text by
	 * TipDateComparator. id is appended to the project id to form the download-task key.
	 */
	private String id, deleteFlag, fileUrl, sorts, orders, title, titleImage, projectId, updateDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getSorts() {
		return sorts;
	}

	public void setSorts(String sorts) {
		this.sorts = sorts;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
