/*
 * Base task listener whose get and update callbacks do nothing until overridden.
 */
package com.jalrito.task;

public class AbTaskListener {

    /**
     * 运行在UI线程中，在调用doInBackground()之前执行
     */
	public void get() {
	}
    
    /**
     * 运行在UI线程中
     */
	public void update() {
	}

}
