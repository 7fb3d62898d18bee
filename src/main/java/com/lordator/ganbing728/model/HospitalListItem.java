package com.lordator.ganbing728.model;

/**
 * 搜索历史中的一项, 与 HospitalInfo 同形
 */
public class HospitalListItem extends HospitalInfo {
}
