/*
 * ORMLite row for a phone contact. The raw contact id, display name, number and photo id are
 * stored columns. The photo Bitmap has no DatabaseField, so it lives only in memory and is null
 * for rows read back from the table.
 */
package com.solsano.bean.DBbean;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录联系人：姓名、号码、头像
 */
@DatabaseTable(tableName = "contact")
public class Contact {
	/**
	 * Assigned by the database when the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private long rawContactId;
	@DatabaseField
	private String displayName;
	@DatabaseField
	private String number;
	@DatabaseField
	private long photoId;
	/**
	 * Not persisted; it must be set again after loading.
	 */
	private Bitmap photo;

	public long getRawContactId() {
		return rawContactId;
	}
	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	public Bitmap getPhoto() {
		return photo;
	}
	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
}
