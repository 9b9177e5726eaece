/*
 * Copies location fields both ways between the two SearchLocation types, so screens built on the
 * older one can open the address page and read back its result. Name, contact and detail fields
 * change names across the pair, while region and coordinate fields copy as they are.
 */
package com.belredor.deliveryuser.model;

import java.io.Serializable;

/**
 * 旧版地点与现版地址页（function.bellatroGoods.home.AddressInfoActivity）所用
 * entities.SearchLocation 之间的转换：地址页收发的都是后者
 */
public class SearchLocationConvert {

	/**
	 * A null input yields an empty current location rather than null; a null name or address
	 * becomes an empty string, and all other fields copy unchanged.
	 */
	public static com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation toCurrent(SearchLocation old) {
		com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation s =
				new com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation();
		if (old != null) {
			s.addressName = old.name == null ? "" : old.name;
			s.address = old.address == null ? "" : old.address;
			s.city = old.city;
			s.province = old.province;
			s.district = old.district;
			s.lat = old.lat;
			s.lng = old.lng;
			s.contactor = old.strContectName;
			s.tel = old.strContectPhone;
			s.customAddress = old.strXXDZ;
		}
		return s;
	}

	/** result 为地址页返回的 RESULT_ADDRESS */
	public static SearchLocation toOld(Serializable result) {
		// A null result returns null, which callers treat as nothing chosen; any other type fails
		// the cast.
		if (result == null) {
			return null;
		}
		com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation s =
				(com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation) result;
		SearchLocation old = new SearchLocation();
		// An empty or null address name falls back to the address, so old.name has display text
		// whenever the address does.
		old.name = s.addressName == null || s.addressName.length() == 0 ? s.address : s.addressName;
		old.address = s.address;
		old.city = s.city;
		old.province = s.province;
		old.district = s.district;
		old.lat = s.lat;
		old.lng = s.lng;
		old.strContectName = s.contactor;
		old.strContectPhone = s.tel;
		old.strXXDZ = s.customAddress;
		return old;
	}
}
