/*
 * Mutable holder of the four strings for one image download, set by the constructor.
 */
package com.ixteno.cocnmtmedia;

class TaskInfo {
	public String Tag;
	public String Url;
	public String FilePath;
	public String JsonData;

	public TaskInfo(String Tag, String Url, String FilePath, String JsonData) {
		this.Tag = Tag;
		this.Url = Url;
		this.FilePath = FilePath;
		this.JsonData = JsonData;
	}
}
