/*
 * Holds a drug's id and name; the name is set through setDrugName.
 */
package com.lordator.ganbing728.model;

/**
 * 药物目录中的一种药物
 */
public class DrugItem {
	private String id, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setDrugName(String name) { this.name = name; }
}
