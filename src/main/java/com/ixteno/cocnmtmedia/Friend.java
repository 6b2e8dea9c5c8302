/*
 * Holds one friend's id, display name and avatar URL from Graph responses.
 */
package com.ixteno.cocnmtmedia;

class Friend {
	public String Id;
	public String Name;
	public String Avatar;

	public Friend(String Id, String Name, String Avatar) {
		this.Id = Id;
		this.Name = Name;
		this.Avatar = Avatar;
	}
}
