/*
 * Parses JSON text into an MRent with Gson, returning null for null input.
 */
package com.app.dn.model;

import com.google.gson.Gson;

public class GsonUtil {

	public static MRent getMRent(String str) {
		MRent m = null;
		if(str != null){
			m = new Gson().fromJson(str, MRent.class);
		}
	return m;
	}
}
