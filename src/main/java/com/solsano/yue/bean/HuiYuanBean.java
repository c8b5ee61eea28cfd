/*
 * Parsed by Gson straight into the private fields, so only getters are needed; the reply's
 * return_data object holds the member's figures and a list of levels.
 */
package com.solsano.yue.bean;

import java.util.List;

/**
 * Gson reply of user/home: the member's rank, reward text and the member levels.
 */
public class HuiYuanBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String rank, member_reward;
		private List<MemberLevelBean> member_level;

		public String getRank() {
			return rank;
		}

		public String getMember_reward() {
			return member_reward;
		}

		public List<MemberLevelBean> getMember_level() {
			return member_level;
		}

		public static class MemberLevelBean {
			private String name, fee;
			/**
			 * select is the only field with a setter, so it is the one value that can change after
			 * parsing; it stays false unless the reply sets it.
			 */
			private boolean select;

			public String getName() {
				return name;
			}

			public String getFee() {
				return fee;
			}

			public boolean isSelect() {
				return select;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}
		}
	}
}
