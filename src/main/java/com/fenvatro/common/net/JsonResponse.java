/*
 * Parses the JSON text at construction. On malformed input it throws a checked Exception with the
 * raw text as message and the parse error as cause, which SneakyThrows lets escape without a
 * throws clause.
 */
package com.fenvatro.common.net;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {
	protected JSONObject json;
	protected boolean parsed;

	@SneakyThrows
	public JsonResponse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
			parsed = true;
		} catch (JSONException e1) {
			throw new Exception(jsonStr, e1);
		}
	}

}
