package com.quanotix.entity;

/** Indexes into DataService's account tables: group_id is the row, the others the column. */
public class GridEntity {
	public int group_id;
	public int title_id;
	public int cls_id;
	public int resid_id;
}
