/*
 * Maps the feedback list reply onto nested plain objects through Gson. objectFromData parses the
 * whole string into Feedback, whose return_data holds one ReturnDataBean per entry, each with the
 * poster's UserInfoBean and an IvvJsonBean that groups its media lists. Gson fills the private
 * fields by reflection, matching JSON keys to field names, so the snake_case names must stay
 * exactly as they are; a renamed field is simply left null. Parsing is the only step, and no state
 * is shared between instances.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Gson reply of (feedback, get_feedback_list): the user's complaints and suggestions with their
 * pictures, videos, voice notes and the property's reply.
 */
public class Feedback {
	private List<ReturnDataBean> return_data;

	/**
	 * Makes a fresh Gson on each call. Malformed JSON makes fromJson throw JsonSyntaxException,
	 * while a key absent from the reply leaves its field null rather than failing.
	 */
	public static Feedback objectFromData(String str) {
		return new Gson().fromJson(str, Feedback.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Every value is kept as a String, including flags such as state and is_anonymous, so
		 * callers compare text, not numbers or booleans.
		 */
		private String feedback_id, content, post_time, state, room_info, contact_uname, is_anonymous, reply_content, reply_time;
		private UserInfoBean user_info;
		private IvvJsonBean ivv_json;

		public String getFeedback_id() {
			return feedback_id;
		}
		public String getContent() {
			return content;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getState() {
			return state;
		}
		public String getRoom_info() {
			return room_info;
		}
		public String getContact_uname() {
			return contact_uname;
		}
		public String getIs_anonymous() {
			return is_anonymous;
		}
		public String getReply_content() {
			return reply_content;
		}
		public String getReply_time() {
			return reply_time;
		}
		public UserInfoBean getUser_info() {
			return user_info;
		}
		public IvvJsonBean getIvv_json() {
			return ivv_json;
		}

		public static class UserInfoBean {
			private String true_name, avatar;

			public String getTrue_name() {
				return true_name;
			}
			public String getAvatar() {
				return avatar;
			}
		}

		/**
		 * The pictures, videos and voice notes attached to the feedback.
		 */
		public static class IvvJsonBean {
			/**
			 * Any of the three lists is null when the reply omits its key, so callers check before
			 * iterating.
			 */
			private List<ImagesBean> images;
			private List<VideoBean> video;
			private List<VoiceBean> voice;

			public List<ImagesBean> getImages() {
				return images;
			}
			public List<VideoBean> getVideo() {
				return video;
			}
			public List<VoiceBean> getVoice() {
				return voice;
			}

			public static class ImagesBean {
				/**
				 * images holds the full picture and images_ico its small version; only this media
				 * class has setters, so these paths can be replaced after parsing.
				 */
				private String images, images_ico;

				public String getImages() {
					return images;
				}
				public void setImages(String images) {
					this.images = images;
				}
				public String getImages_ico() {
					return images_ico;
				}
				public void setImages_ico(String images_ico) {
					this.images_ico = images_ico;
				}
			}

			public static class VideoBean {
				private String video, video_img, video_img_ico;

				public String getVideo() {
					return video;
				}
				public String getVideo_img() {
					return video_img;
				}
				public String getVideo_img_ico() {
					return video_img_ico;
				}
			}

			public static class VoiceBean {
				/**
				 * voice_time stays a String; any arithmetic on the length needs parsing first.
				 */
				private String voice, voice_time;

				public String getVoice() {
					return voice;
				}
				public String getVoice_time() {
					return voice_time;
				}
			}
		}
	}
}
