/*
 * Parses a geocoding reply into AddressBase entries holding the formatted address, up to three
 * administrative area names and coordinates. A status of OK fills addresses, and ZERO_RESULTS
 * leaves it empty with no error. Any other status sets errorMessage from the reply's
 * error_message, or to "Unknown error". A reply without a status field gives an empty list and a
 * null errorMessage.
 */
package com.fenvatro.common.net;

import com.fenvatro.common.model.AddressBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeocodeResponse extends JsonResponse {
	public List addresses = new ArrayList();
	public String errorMessage;

	public GeocodeResponse(String jsonStr) throws JSONException {
		super(jsonStr);
		String status;
		// parsed is always true here, because JsonResponse throws instead of returning on bad
		// JSON.
		if (parsed && json.has("status")) {
			status = null;
			if (json.has("status")) {
				if (!json.isNull("status")) {
					status = json.getString("status");
				}
			}
			if (StringUtils.equals(status, "OK")) {
				if (json.has("results")) {
					JSONArray results = json.getJSONArray("results");
					int len = results.length();
					for (int i = 0; i < len; i++) {
						JSONObject result = results.getJSONObject(i);
						// Results lacking either formatted_address or geometry are skipped
						// entirely.
						if (result.has("formatted_address")
								&& result.has("geometry")) {
							AddressBase address = new AddressBase();
							address.formatted_address = result
									.getString("formatted_address");
							if (result.has("address_components")) {
								JSONArray address_components = result
										.getJSONArray("address_components");
								for (int a = 0; a < address_components
										.length(); a++) {
									JSONObject address_component = address_components
											.getJSONObject(a);
									if (address_component
											.has("types")) {
										JSONArray types = address_component
												.getJSONArray("types");
										// Only the first matching area type of a component is
										// used, then the type loop stops. If several components
										// carry the same level, the later one overwrites the
										// earlier.
										for (int t = 0; t < types
												.length(); t++) {
											String type = types
													.getString(t);
											if (StringUtils.equals(
													type,
													"administrative_area_level_1")) {
												address.administrative_area_level_1 = address_component
														.getString("long_name");
												break;
											}
											if (StringUtils.equals(
													type,
													"administrative_area_level_2")) {
												address.administrative_area_level_2 = address_component
														.getString("long_name");
												break;
											}
											if (StringUtils.equals(
													type,
													"administrative_area_level_3")) {
												address.administrative_area_level_3 = address_component
														.getString("long_name");
												break;
											}
										}
									}
								}
							}

							JSONObject geometry = result.getJSONObject(
									"geometry");
							// An address is added only when geometry.location has both lat and
							// lng; otherwise the names parsed above are dropped.
							if (geometry.has("location")) {
								JSONObject location = geometry.getJSONObject(
										"location");
								if (location.has("lat")
										&& location.has("lng")) {
									address.latitude = location.getDouble("lat");
									address.longitude = location.getDouble("lng");
									addresses.add(address);
								}
							}
						}
					}
				}
			} else if (!StringUtils.equals(status, "ZERO_RESULTS")) {
				if (json.has("error_message")) {
					errorMessage = json.getString("error_message");
				} else {
					errorMessage = "Unknown error";
				}
			}
		}
	}
}
