/*
 * A recommended friend as parsed data, plus one piece of UI state, selected.
 */
package com.solsano.bean.bean;

/**
 * 推荐好友：头像、昵称、会员id，以及在选择列表里是否选中
 */
public class RecomFreinds {
    private String avatar;
    private String nick_name;
    private String member_id;
    /**
     * Defaults to false and has its own setter, so the list's checked state lives in these
     * objects.
     */
    private boolean selected;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
