/*
 * Carries one points-history entry as three text fields, with accessors and a toString for
 * logging. Nothing is parsed, so integral_points stays a String even when it holds a number.
 */
package com.solsano.bean.DBbean;

public class Integral_record {
	
	
	String integral_info,integral_points,post_time;


	public String getIntegral_info() {
		return integral_info;
	}


	public void setIntegral_info(String integral_info) {
		this.integral_info = integral_info;
	}


	public String getIntegral_points() {
		return integral_points;
	}


	public void setIntegral_points(String integral_points) {
		this.integral_points = integral_points;
	}


	public String getPost_time() {
		return post_time;
	}


	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}


	@Override
	public String toString() {
		// Fields that were never set print as the literal text null, because concatenation
		// converts them.
		return "Integral_record [integral_info=" + integral_info
				+ ", integral_points=" + integral_points + ", post_time="
				+ post_time + "]";
	}
	
	
	


}
