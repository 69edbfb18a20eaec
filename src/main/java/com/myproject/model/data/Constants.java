/*
 * Shared string keys: the JSON error-code field and, in Config, short parameter names for device
 * and app details.
 */
package com.myproject.model.data;

public class Constants {

	private Constants() {
	}

	public static final String JSON_ERR_CODE = "error_code";

	public interface Config {
		String VERSION = "os";
		String PRODUCT_ID = "productid";
		String DEVICE_TYPE = "devicetype";
		String APP_VERSION = "version";
		String LANGUAGE = "la";
		String COUNTRY = "co";
		String SDK_VERSION = "sdk";
	}

}
