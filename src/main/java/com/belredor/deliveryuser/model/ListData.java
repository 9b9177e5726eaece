/*
 * Generic serializable page: a string page number, int total pages and count, and a list of T.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;
import java.util.List;

public class ListData<T> implements Serializable {
	public String pageNo;
	public int totalPage;
	public int count;
	public List<T> list;
}
