package com.app.dn.model;

import com.google.gson.Gson;

public class GsonUtil {

	/**
	 * Returns null for null input; malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static MRent getMRent(String str) {
		Gson gson = null;
		MRent m = null;
		if(str != null){
			gson = new Gson();
			m = gson.fromJson(str, MRent.class);
		}
	return m;
	}
}
