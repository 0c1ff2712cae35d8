/*
 * Client for two endpoints: a public geocoding service that turns an address into a
 * GeocodeResponse, and a log endpoint that receives entries as form posts. Both go through this
 * instance's single HttpClient.
 */
package com.fenvatro.common.net;

import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.common.utils.HttpClient;
import com.fenvatro.common.utils.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public final class GeocodeClient {
	/**
	 * These URLs and formats are static and mutable, so a change affects every client.
	 */
	public static String baseUrl = "http://vendor.example/s1/";
	public static String geocodeUrl = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false";
	/**
	 * English symbols force a dot as decimal separator on any device locale. "#.#" keeps at most
	 * one fraction digit, so 3.14 becomes "3.1"; coordinateFormat keeps up to six.
	 */
	public static DecimalFormat distanceFormat = new DecimalFormat("#.#",
			new DecimalFormatSymbols(Locale.ENGLISH));
	public static DecimalFormat coordinateFormat = new DecimalFormat("#.######",
			new DecimalFormatSymbols(Locale.ENGLISH));

	private AppSettings settings;

	private HttpClient httpClient = new HttpClient();

	private long startTime, lastTime;

	public GeocodeClient(AppSettings settings) {
		this.startTime = System.currentTimeMillis();
		this.lastTime = System.currentTimeMillis();

		this.settings = settings;
	}

	public final GeocodeResponse geocodeAddress(String address)
			throws JSONException {
		// The address is URL-encoded and added as another query parameter after the fixed
		// sensor=false.
		String addressParam = String.format("&address=%s", NumberUtils.urlEncode(address));
		String contents = httpClient.get(geocodeUrl + addressParam);

		return new GeocodeResponse(contents);
	}

	/**
	 * Appends "androidlog" to baseUrl and posts app id, version, device info, level and message as
	 * form pairs. Any failure is printed and swallowed, so callers such as LogTask never see an
	 * exception.
	 */
	public final void sendLog(String appVersion, String deviceInfo, int level,
			String message) {
		StringBuilder url = new StringBuilder(260);
		url.append(baseUrl);
		if (StringUtils.isNotEmpty("androidlog")) {
			url.append("androidlog");
		}
		List values = new ArrayList();
		values.add(new BasicNameValuePair("app", "com.fenvatro.gpstask"));
		values.add(new BasicNameValuePair("version", appVersion));
		values.add(new BasicNameValuePair("osversion", deviceInfo));
		values.add(new BasicNameValuePair("level",
				Integer.toString(level)));
		values.add(new BasicNameValuePair("message", message));
		try {
			httpClient.post(url.toString(), values);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
