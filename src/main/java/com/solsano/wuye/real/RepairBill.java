/*
 * Holds one repair order as plain Serializable data. Every scalar value, including fees, times,
 * status and flags, is a String; images is a list of strings, and the owner's acceptance is a
 * nested object. Apart from getters and setters there is no logic: nothing is parsed, checked or
 * defaulted, so a value that is never set stays null. Because the class is Serializable, a whole
 * order, its acceptance included, can be put into an Intent extra or a Bundle.
 */
package com.solsano.wuye.real;

import java.io.Serializable;
import java.util.List;

/**
 * One repair work order (repair/repair_detail, flattened): the order, its room, the repair
 * record (repaird), media (images, video, voice) and, once finished, the owner's acceptance.
 * Also cached as JSON while an upload is pending (repair_id "cache").
 */
public class RepairBill implements Serializable {
    /**
     * Declares all scalar fields at once. Money values such as material_fee, service_charge,
     * owner_cost, paid_fee and total_cost are text, so any sum or comparison needs parsing by the
     * caller.
     */
    private String city_name, come_in_time, come_out_time, community_name, contact, cancel_reason, description, finished_time, is_paid, material_fee, name, owner_cost, owner_name, paid_fee, paid_time, parent_class, pay_type, post_time, repair_id, repair_master_name, repair_master_phone, repair_no, repair_qrcode, repair_status, repair_time, room_address, room_id, service_charge, serving_time, sort_class, total_cost, video, video_img, voice, voice_time;
    /**
     * List itself is not Serializable, so serializing an order works only if the list stored here
     * is a serializable implementation such as ArrayList.
     */
    private List<String> images;
    /**
     * The field and its type share the name acceptance. Java keeps type names and variable names
     * separate, so this compiles, and inside this class a bare acceptance in an expression means
     * the field.
     */
    private acceptance acceptance;

    public String getCity_name() {
        return city_name;
    }

    /**
     * Setters store the value as given, with no trimming and no null check.
     */
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * come_in_time and the other time fields keep whatever text they arrive as; no format is
     * enforced here.
     */
    public String getCome_in_time() {
        return come_in_time;
    }

    public void setCome_in_time(String come_in_time) {
        this.come_in_time = come_in_time;
    }

    public String getCome_out_time() {
        return come_out_time;
    }

    public void setCome_out_time(String come_out_time) {
        this.come_out_time = come_out_time;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFinished_time() {
        return finished_time;
    }

    public void setFinished_time(String finished_time) {
        this.finished_time = finished_time;
    }

    /**
     * is_paid is text rather than a boolean, so callers must compare it as a string and allow for
     * null.
     */
    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getMaterial_fee() {
        return material_fee;
    }

    public void setMaterial_fee(String material_fee) {
        this.material_fee = material_fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner_cost() {
        return owner_cost;
    }

    public void setOwner_cost(String owner_cost) {
        this.owner_cost = owner_cost;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getPaid_fee() {
        return paid_fee;
    }

    public void setPaid_fee(String paid_fee) {
        this.paid_fee = paid_fee;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getParent_class() {
        return parent_class;
    }

    public void setParent_class(String parent_class) {
        this.parent_class = parent_class;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getRepair_id() {
        return repair_id;
    }

    public void setRepair_id(String repair_id) {
        this.repair_id = repair_id;
    }

    public String getRepair_master_name() {
        return repair_master_name;
    }

    public void setRepair_master_name(String repair_master_name) {
        this.repair_master_name = repair_master_name;
    }

    public String getRepair_master_phone() {
        return repair_master_phone;
    }

    public void setRepair_master_phone(String repair_master_phone) {
        this.repair_master_phone = repair_master_phone;
    }

    public String getRepair_no() {
        return repair_no;
    }

    public void setRepair_no(String repair_no) {
        this.repair_no = repair_no;
    }

    public String getRepair_qrcode() {
        return repair_qrcode;
    }

    public void setRepair_qrcode(String repair_qrcode) {
        this.repair_qrcode = repair_qrcode;
    }

    /**
     * repair_status is free text; this class enforces no set of allowed values.
     */
    public String getRepair_status() {
        return repair_status;
    }

    public void setRepair_status(String repair_status) {
        this.repair_status = repair_status;
    }

    public String getRepair_time() {
        return repair_time;
    }

    public void setRepair_time(String repair_time) {
        this.repair_time = repair_time;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getServing_time() {
        return serving_time;
    }

    public void setServing_time(String serving_time) {
        this.serving_time = serving_time;
    }

    public String getSort_class() {
        return sort_class;
    }

    public void setSort_class(String sort_class) {
        this.sort_class = sort_class;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * video_img is set separately from video, and nothing here ties the two together.
     */
    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * voice and voice_time are set separately, so either can be present without the other.
     */
    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The list is stored by reference, not copied. Later changes to the caller's list show through
     * getImages, and changes made through getImages reach this order.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Null until an acceptance is set, so callers must check before reading its fields.
     */
    public acceptance getAcceptance() {
        return acceptance;
    }

    /**
     * The parameter shadows the field, so this. is required; a bare acceptance = acceptance would
     * leave the field unchanged.
     */
    public void setAcceptance(acceptance acceptance) {
        this.acceptance = acceptance;
    }

    /** 验收: the owner's acceptance of a finished repair. */
    public static class acceptance implements Serializable {
        /**
         * The class is static nested, so an acceptance needs no enclosing RepairBill and can be
         * serialized on its own. It also keeps every value as text, stars and satisfied included,
         * so a rating must be parsed by the caller, with null or non-numeric text handled.
         */
        private String acceptance_id, accrepair_status, contents, satisfied, service_quality, stars, post_time, reply_content, reply_time;
        /**
         * The same rule as images applies: the list must be a serializable implementation for the
         * order to serialize.
         */
        private List<String> images_json;

        public String getAcceptance_id() {
            return acceptance_id;
        }

        public void setAcceptance_id(String acceptance_id) {
            this.acceptance_id = acceptance_id;
        }

        public String getAccrepair_status() {
            return accrepair_status;
        }

        public void setAccrepair_status(String accrepair_status) {
            this.accrepair_status = accrepair_status;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getSatisfied() {
            return satisfied;
        }

        public void setSatisfied(String satisfied) {
            this.satisfied = satisfied;
        }

        public String getService_quality() {
            return service_quality;
        }

        public void setService_quality(String service_quality) {
            this.service_quality = service_quality;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public String getReply_time() {
            return reply_time;
        }

        public void setReply_time(String reply_time) {
            this.reply_time = reply_time;
        }

        public List<String> getImages_json() {
            return images_json;
        }

        /**
         * Like setImages, this stores the caller's list by reference.
         */
        public void setImages_json(List<String> images_json) {
            this.images_json = images_json;
        }
    }
}
