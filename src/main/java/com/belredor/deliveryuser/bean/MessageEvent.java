/*
 * Wraps a ContactAddress list in an event object; the constructor stores the given list itself,
 * not a copy.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class MessageEvent {

	public static class ContactLocalAddressEvent{
		List<ContactAddress> list;

		public ContactLocalAddressEvent(List<ContactAddress> list) {
			this.list = list;
		}

		public List<ContactAddress> getList() {
			return list;
		}
		
	}

}
