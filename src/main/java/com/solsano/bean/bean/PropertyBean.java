/*
 * Gson fills return_data from the reply's array of services. Each entry is Serializable, which
 * lets it travel in an Intent extra or a Bundle.
 */
package com.solsano.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply of property/service: one row per property service.
 */
public class PropertyBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Serializable {
		/**
		 * service_id is parsed but has no getter, so only the name, intro and icon can be read.
		 */
		private String service_id, service_name, service_intro, service_ico;

		public String getService_name() {
			return service_name;
		}

		public String getService_intro() {
			return service_intro;
		}

		public String getService_ico() {
			return service_ico;
		}
	}
}
