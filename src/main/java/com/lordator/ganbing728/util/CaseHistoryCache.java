/*
 * Static fields shared by the whole process, so values written on one page are visible on the next
 * until overwritten. Nothing here clears them, so a new entry starts with the previous entry's
 * values unless every setter is called again.
 */
package com.lordator.ganbing728.util;

/**
 * 日记两页之间暂存的填写值
 */
public class CaseHistoryCache {
	/**
	 * All fields start null, so the getters return null for any value not yet set.
	 */
	private static String day, breathe, cough, motion, night, contributor, command, emergency, remark;

	public static String getDay() { return day; }
	public static void setDay(String value) { day = value; }
	public static String getBreathe() { return breathe; }
	public static void setBreathe(String value) { breathe = value; }
	public static String getCough() { return cough; }
	public static void setCough(String value) { cough = value; }
	public static String getMotion() { return motion; }
	public static void setMotion(String value) { motion = value; }
	public static String getNight() { return night; }
	public static void setNight(String value) { night = value; }
	public static String getContributor() { return contributor; }
	public static void setContributor(String value) { contributor = value; }
	public static String getCommand() { return command; }
	public static void setCommand(String value) { command = value; }
	public static String getEmergency() { return emergency; }
	public static void setEmergency(String value) { emergency = value; }
	public static String getRemark() { return remark; }
	public static void setRemark(String value) { remark = value; }
}
