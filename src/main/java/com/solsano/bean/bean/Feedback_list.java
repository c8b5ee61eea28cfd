/*
 * Carries one feedback entry between screens through Java serialization rather than Parcel. When
 * the extra is written, the whole object graph goes with it, including the images list and every
 * Reply_images entry, so each referenced type must implement Serializable or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding or removing a field changes it. All values are strings, so flags such as
 * is_reply and is_anonymous are compared as text.
 */
package com.solsano.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One praise or suggestion of the feedback lists with the room it was sent for and the
 * property's reply. Passed to the detail screen as the Serializable extra "list".
 */
public class Feedback_list implements Serializable {
	/**
	 * The declaration order has no effect on serialization, which stores fields by name; the field
	 * set itself is what the derived serialVersionUID is computed from.
	 */
	private String feedback_id, type, member_id, room_id, content, contact, post_time, post_ip, is_anonymous, reply_content, reply_time, is_reply, building_area, owner_name, room_address, community_name, community_id, property_telephone, property_full_name, property_id;
	/**
	 * images holds plain path strings, while reply_images holds path and icon pairs, so the two
	 * picture lists are read differently.
	 */
	private List<String> images;
	private List<Reply_images> reply_images;

	public String getFeedback_id() {
		return feedback_id;
	}
	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public void setPost_ip(String post_ip) {
		this.post_ip = post_ip;
	}
	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
	/**
	 * Returns the flag as text, for example a value compared with a string literal rather than
	 * parsed; null when it was never set.
	 */
	public String getIs_reply() {
		return is_reply;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public void setBuilding_area(String building_area) {
		this.building_area = building_area;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public String getRoom_address() {
		return room_address;
	}
	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}
	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public void setProperty_telephone(String property_telephone) {
		this.property_telephone = property_telephone;
	}
	public void setProperty_full_name(String property_full_name) {
		this.property_full_name = property_full_name;
	}
	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public List<Reply_images> getReply_images() {
		return reply_images;
	}
	public void setReply_images(List<Reply_images> reply_images) {
		this.reply_images = reply_images;
	}

	/**
	 * A picture the property attached to its reply.
	 */
	public static class Reply_images implements Serializable {
		/**
		 * file is the picture path and file_ico its icon; both serialize by name along with the
		 * enclosing entry.
		 */
		private String file, file_ico;

		public String getFile() {
			return file;
		}
		public void setFile(String file) {
			this.file = file;
		}
		public String getFile_ico() {
			return file_ico;
		}
		public void setFile_ico(String file_ico) {
			this.file_ico = file_ico;
		}
	}
}
