/*
 * One attachment slot that exists in two forms: a local pick holds the Bitmap and File, a server
 * item holds the strings. After the grid passes through JSON, getBm and getFile return null, so
 * code on that side must use filepath and path.
 */
package com.solsano.bean.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A picture, video or voice note of a form's attachment grid. While picking, bm and file hold the
 * local picture; for an attachment from the server type is "1" picture, "2" video or "3" voice,
 * filepath the picture (or video thumbnail), path the video or voice file and time the voice
 * length in seconds. The grid is handed to the big picture screen as JSON, so bm and file are
 * left out of it (transient).
 */
public class Type {
	transient Bitmap bm;
	transient File file;
	/**
	 * All four are text; time "15" is the length as a string and needs Integer.parseInt before any
	 * arithmetic.
	 */
	String type, filepath, path, time;

	public Bitmap getBm() {
		return bm;
	}
	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
