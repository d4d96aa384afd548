/*
 * Plain mutable holder for one phone row of a contact: name, number, index letter, pinyin, photo
 * and two ids, with no logic of its own.
 */
package net.alpha;

import android.graphics.Bitmap;

/**
 * One phone row of a contact, as PhoneTool.getAllContacts builds it.
 */
public class ContactItem {
	private long _id;
	private String name;
	private String number;
	private String alpha;		//首字母 A-Z 或 #
	private String pingyin;		//姓名拼音
	private Bitmap photo;
	private long row_id;

	/**
	 * _id and row_id have setters but no getters, so nothing in this class reads them back.
	 */
	public void set_id(long _id) {
		this._id = _id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getAlpha() {
		return alpha;
	}
	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
	public String getPingyin() {
		return pingyin;
	}
	public void setPingyin(String pingyin) {
		this.pingyin = pingyin;
	}
	public Bitmap getPhoto() {
		return photo;
	}
	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
	public void setRow_id(long row_id) {
		this.row_id = row_id;
	}
}
