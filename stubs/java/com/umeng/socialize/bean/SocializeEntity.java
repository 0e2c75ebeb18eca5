/** Stand-in for the Umeng share entity: the name of what was shared. */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String entityName;

	public SocializeEntity(String entityName) {
		this.entityName = entityName;
	}
}
