/*
 * Plain public-field holder for one banner: id, title, files and link strings plus an int index.
 */
package com.belredor.deliveryuser.model;

public class BannerModel {
	public String cpid;
	public String topicname;
	public String files;
	public int index;
	public String url;
}
