/*
 * Creates one shared Gson lazily behind a synchronized accessor and converts JSON to and from
 * objects through it.
 */
package com.eltaria.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
	private static JsonUtil jsonUtil;
	private Gson gson;

	private JsonUtil() {
		gson = new Gson();
	}

	/**
	 * Synchronized, so two threads calling it first cannot create two instances.
	 */
	public static synchronized JsonUtil instance() {
		if (jsonUtil == null) {
			jsonUtil = new JsonUtil();
		}
		return jsonUtil;
	}

	public <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}
}
