/*
 * Holds one application item: an id, a name, a commit flag read through isCommit, and an int type
 * whose codes are not defined here.
 */
package com.quanotix.entity;

public class StuffInApply {
	private long id;
	private String name;
	private boolean commit;
	private int type;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isCommit() { return commit; }
	public void setCommit(boolean commit) { this.commit = commit; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
