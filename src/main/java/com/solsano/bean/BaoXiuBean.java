/*
 * Maps a JSON response into a tree of nested beans. The top level holds state, data_ver, ico and
 * return_data, and return_data holds one room_data object and a repair_data array; each repair
 * entry nests an ivv_json group of media lists and a repaird record. Gson fills the fields by
 * reflection, matching each JSON key to the field with the same name, so renaming a field silently
 * stops that key from being read. Every class repeats four static parsers: whole string to one
 * bean, whole string to a list, and two keyed variants that open the string as a JSONObject and
 * parse only the value under key. The beans share no state, and each parser call builds its own
 * Gson.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the tree that the top-level parsers return. A key absent from the JSON leaves state and
 * data_ver at 0 and ico and return_data at null, so a caller cannot tell a missing number from a
 * real zero.
 */
public class BaoXiuBean {
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Filled from the nested return_data object. It stays null when the key is missing or its
     * value is JSON null, so callers need a null check before reaching room_data or repair_data.
     */
    private ReturnDataBean return_data;

    /**
     * Parses str as one JSON object. Gson returns null for null or empty input, and malformed JSON
     * throws an unchecked JsonSyntaxException that this method does not catch.
     */
    public static BaoXiuBean objectFromData(String str) {

        return new Gson().fromJson(str, BaoXiuBean.class);
    }

    /**
     * Two-step parse: str must be a JSON object, the value under key is read with getString, and
     * that text is parsed again by Gson. For {"data":"{\"state\":1}"} with key "data", the result
     * has state 1. A missing key or a str that is not an object raises JSONException, which is
     * only printed, so the caller gets null.
     */
    public static BaoXiuBean objectFromData(String str, String key) {

        // Stays null unless both the JSONObject parse and the Gson parse get past their first
        // step.
        BaoXiuBean baoXiuBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            baoXiuBean = new Gson().fromJson(jsonObject.getString(key), BaoXiuBean.class);
        } catch (JSONException e) {
            // The error is printed and then dropped, which is what turns a missing key into a null
            // return instead of a thrown exception.
            e.printStackTrace();
        }
        return baoXiuBean;
    }

    /**
     * Expects str to be a JSON array. It returns an ArrayList of beans, or null for null or empty
     * input; a JSON object at the top level makes Gson throw.
     */
    public static List<BaoXiuBean> arrayBaoXiuBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<BaoXiuBean> available
        // at runtime. Without it Gson would not know the element class and would fill the list
        // with generic maps instead of beans.
        Type listType = new TypeToken<ArrayList<BaoXiuBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Works like the keyed single-object parser, but the text under key must be a JSON array.
     */
    public static List<BaoXiuBean> arrayBaoXiuBeanFromData(String str, String key) {

        // Starts as an empty list, so the JSONException path returns an empty list rather than
        // null. On success Gson's result replaces it, and that result is itself null when the text
        // under key is empty.
        List<BaoXiuBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BaoXiuBean>>() {
            }.getType();

            list = new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            // Only JSONException is caught here; a JsonSyntaxException from Gson still propagates
            // to the caller.
            e.printStackTrace();
        }
        return list;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Payload of return_data. Gson builds each repair_data element as a RepairDataBean because it
     * reads the declared generic type of the field, so no TypeToken is needed for nested lists.
     */
    public static class ReturnDataBean {
        /**
         * Single object under room_data. A JSON array under this key makes the whole parse throw,
         * because Gson expects an object for a bean field.
         */
        private RoomDataBean room_data;
        /**
         * Keeps the array order from the JSON. An empty JSON array gives an empty list, and an
         * absent key gives null.
         */
        private List<RepairDataBean> repair_data;

        /**
         * Same contract as the root parser, for when the JSON text of return_data is held on its
         * own.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Same JSONObject-then-Gson sequence as the root keyed parser. A missing key or a
         * non-object str yields null after the stack trace is printed.
         */
        public static ReturnDataBean objectFromData(String str, String key) {

            ReturnDataBean returnDataBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                returnDataBean = new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                // Parse failures of the outer object and lookup failures of key both end here and
                // look the same to the caller.
                e.printStackTrace();
            }
            return returnDataBean;
        }

        /**
         * Needs a top-level JSON array whose elements each carry room_data and repair_data keys;
         * unknown keys in an element are ignored by Gson.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            // Captures ArrayList<ReturnDataBean> so Gson can build typed elements rather than
            // maps.
            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on a JSONException, and otherwise whatever Gson produces from the
         * text under key.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            List<ReturnDataBean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                list = new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        public RoomDataBean getRoom_data() {
            return room_data;
        }

        public void setRoom_data(RoomDataBean room_data) {
            this.room_data = room_data;
        }

        /**
         * Returns the list Gson built, not a copy, so changes made through it also change this
         * bean.
         */
        public List<RepairDataBean> getRepair_data() {
            return repair_data;
        }

        public void setRepair_data(List<RepairDataBean> repair_data) {
            this.repair_data = repair_data;
        }

        /**
         * Holds twelve values, all kept as strings, including the ids and building_area. Gson
         * reads a JSON number under any of these keys as its text, so no numeric conversion
         * happens in this class.
         */
        public static class RoomDataBean {
            /**
             * The same key name appears on RepairDataBean; nothing in these beans checks that the
             * two values agree.
             */
            private String room_id;
            private String province_id;
            private String city_id;
            private String city_name;
            private String property_id;
            private String property_full_name;
            private String property_telephone;
            private String community_id;
            private String community_name;
            private String room_address;
            private String owner_name;
            /**
             * Text, not a number: it must be parsed before any arithmetic, and it is null when the
             * key is absent.
             */
            private String building_area;

            /**
             * Parses a standalone room_data object. Its contract matches the other single-object
             * parsers: null on empty input and an exception on malformed JSON.
             */
            public static RoomDataBean objectFromData(String str) {

                return new Gson().fromJson(str, RoomDataBean.class);
            }

            /**
             * Reads the value under key from an outer JSON object, then maps that text onto a
             * RoomDataBean. Lookup failures give null.
             */
            public static RoomDataBean objectFromData(String str, String key) {

                RoomDataBean roomDataBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    roomDataBean = new Gson().fromJson(jsonObject.getString(key), RoomDataBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return roomDataBean;
            }

            /**
             * Expects a JSON array of room objects and keeps the array order in the returned list.
             */
            public static List<RoomDataBean> arrayRoomDataBeanFromData(String str) {

                // The type token carries RoomDataBean as the element type through erasure to Gson.
                Type listType = new TypeToken<ArrayList<RoomDataBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * An empty list comes back when str is not an object or key is missing, so callers can
             * iterate without a null check in that case.
             */
            public static List<RoomDataBean> arrayRoomDataBeanFromData(String str, String key) {

                List<RoomDataBean> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<RoomDataBean>>() {
                    }.getType();

                    list = new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getProperty_id() {
                return property_id;
            }

            public void setProperty_id(String property_id) {
                this.property_id = property_id;
            }

            public String getProperty_full_name() {
                return property_full_name;
            }

            public void setProperty_full_name(String property_full_name) {
                this.property_full_name = property_full_name;
            }

            public String getProperty_telephone() {
                return property_telephone;
            }

            public void setProperty_telephone(String property_telephone) {
                this.property_telephone = property_telephone;
            }

            public String getCommunity_id() {
                return community_id;
            }

            public void setCommunity_id(String community_id) {
                this.community_id = community_id;
            }

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            public String getRoom_address() {
                return room_address;
            }

            public void setRoom_address(String room_address) {
                this.room_address = room_address;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getBuilding_area() {
                return building_area;
            }

            public void setBuilding_area(String building_area) {
                this.building_area = building_area;
            }
        }

        /**
         * One element of repair_data. Apart from ivv_json and repaird every field is a String, so
         * status, payment flag, fee and times arrive as raw text, and any comparison or arithmetic
         * must parse them first.
         */
        public static class RepairDataBean {
            private String repair_id;
            private String repair_no;
            private String room_id;
            private String parent_class;
            private String sort_class;
            private String repair_time;
            private String serving_time;
            private String name;
            private String contact;
            private String description;
            /**
             * Nested object of media lists. If the JSON under ivv_json is a string or an array
             * instead of an object, Gson throws, and the exception escapes every parser in this
             * file.
             */
            private IvvJsonBean ivv_json;
            private String repair_status;
            /**
             * Kept as text; a JSON true or false under this key is read as the string "true" or
             * "false".
             */
            private String is_paid;
            private String pay_type;
            /**
             * Numeric text at best; a JSON number here becomes its string form, for example 12.5
             * becomes "12.5".
             */
            private String paid_fee;
            private String paid_time;
            private String cancel_reason;
            private String post_time;
            private String repair_qrcode;
            /**
             * Filled only when the JSON has a repaird object; otherwise it is null.
             */
            private RepairdBean repaird;

            /**
             * Parses one repair entry on its own, including its nested ivv_json and repaird
             * objects.
             */
            public static RepairDataBean objectFromData(String str) {

                return new Gson().fromJson(str, RepairDataBean.class);
            }

            /**
             * Looks up key in the outer object and hands that text to Gson. A missing key or a
             * non-object str yields null.
             */
            public static RepairDataBean objectFromData(String str, String key) {

                RepairDataBean repairDataBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    repairDataBean = new Gson().fromJson(jsonObject.getString(key), RepairDataBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return repairDataBean;
            }

            /**
             * Builds the list from a top-level JSON array of repair entries; a null or empty str
             * gives null.
             */
            public static List<RepairDataBean> arrayRepairDataBeanFromData(String str) {

                // The TypeToken fixes RepairDataBean as the element type, so nested ivv_json and
                // repaird are typed too.
                Type listType = new TypeToken<ArrayList<RepairDataBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list when the outer parse or the key lookup fails, and Gson's list
             * otherwise.
             */
            public static List<RepairDataBean> arrayRepairDataBeanFromData(String str, String key) {

                List<RepairDataBean> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<RepairDataBean>>() {
                    }.getType();

                    list = new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            public String getRepair_id() {
                return repair_id;
            }

            public void setRepair_id(String repair_id) {
                this.repair_id = repair_id;
            }

            public String getRepair_no() {
                return repair_no;
            }

            public void setRepair_no(String repair_no) {
                this.repair_no = repair_no;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public String getParent_class() {
                return parent_class;
            }

            public void setParent_class(String parent_class) {
                this.parent_class = parent_class;
            }

            public String getSort_class() {
                return sort_class;
            }

            public void setSort_class(String sort_class) {
                this.sort_class = sort_class;
            }

            public String getRepair_time() {
                return repair_time;
            }

            public void setRepair_time(String repair_time) {
                this.repair_time = repair_time;
            }

            public String getServing_time() {
                return serving_time;
            }

            public void setServing_time(String serving_time) {
                this.serving_time = serving_time;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Null when ivv_json was absent, so callers must check it before reading any media
             * list.
             */
            public IvvJsonBean getIvv_json() {
                return ivv_json;
            }

            public void setIvv_json(IvvJsonBean ivv_json) {
                this.ivv_json = ivv_json;
            }

            public String getRepair_status() {
                return repair_status;
            }

            public void setRepair_status(String repair_status) {
                this.repair_status = repair_status;
            }

            public String getIs_paid() {
                return is_paid;
            }

            public void setIs_paid(String is_paid) {
                this.is_paid = is_paid;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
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

            public String getCancel_reason() {
                return cancel_reason;
            }

            public void setCancel_reason(String cancel_reason) {
                this.cancel_reason = cancel_reason;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getRepair_qrcode() {
                return repair_qrcode;
            }

            public void setRepair_qrcode(String repair_qrcode) {
                this.repair_qrcode = repair_qrcode;
            }

            public RepairdBean getRepaird() {
                return repaird;
            }

            public void setRepaird(RepairdBean repaird) {
                this.repaird = repaird;
            }

            /**
             * Groups three media arrays. Declaration order differs from getter order, which has no
             * effect because Gson matches by name; any of the lists may be null when its key is
             * missing.
             */
            public static class IvvJsonBean {
                /**
                 * Each element maps to a VideoBean through the declared generic type of this
                 * field.
                 */
                private List<VideoBean> video;
                private List<ImagesBean> images;
                private List<VoiceBean> voice;

                /**
                 * Parses an ivv_json object held as its own string.
                 */
                public static IvvJsonBean objectFromData(String str) {

                    return new Gson().fromJson(str, IvvJsonBean.class);
                }

                /**
                 * Same keyed two-step parse; a failed lookup yields null after printing the trace.
                 */
                public static IvvJsonBean objectFromData(String str, String key) {

                    IvvJsonBean ivvJsonBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        ivvJsonBean = new Gson().fromJson(jsonObject.getString(key), IvvJsonBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return ivvJsonBean;
                }

                /**
                 * Expects an array of media groups, each shaped like an ivv_json object.
                 */
                public static List<IvvJsonBean> arrayIvvJsonBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<IvvJsonBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Returns an empty list on a JSONException, so only Gson's own result can be null.
                 */
                public static List<IvvJsonBean> arrayIvvJsonBeanFromData(String str, String key) {

                    List<IvvJsonBean> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<IvvJsonBean>>() {
                        }.getType();

                        list = new Gson().fromJson(jsonObject.getString(key), listType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return list;
                }

                /**
                 * Returns the stored list as is; an empty JSON array here gives an empty list.
                 */
                public List<ImagesBean> getImages() {
                    return images;
                }

                public void setImages(List<ImagesBean> images) {
                    this.images = images;
                }

                public List<VoiceBean> getVoice() {
                    return voice;
                }

                public void setVoice(List<VoiceBean> voice) {
                    this.voice = voice;
                }

                public List<VideoBean> getVideo() {
                    return video;
                }

                public void setVideo(List<VideoBean> video) {
                    this.video = video;
                }

                /**
                 * Element of the video array. Its field video has the same name as the enclosing
                 * list field, but each class binds its own key, so the inner string and the outer
                 * list do not clash.
                 */
                public static class VideoBean {
                    private String video;
                    private String video_img;
                    /**
                     * Plain text like the other two fields; nothing checks that the three values
                     * belong together.
                     */
                    private String video_img_ico;

                    /**
                     * Parses one video entry; a JSON array at the top level makes Gson throw.
                     */
                    public static VideoBean objectFromData(String str) {

                        return new Gson().fromJson(str, VideoBean.class);
                    }

                    /**
                     * Reads the value under key and parses it as a single video entry; failures
                     * give null.
                     */
                    public static VideoBean objectFromData(String str, String key) {

                        VideoBean videoBean = null;
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            videoBean = new Gson().fromJson(jsonObject.getString(key), VideoBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return videoBean;
                    }

                    /**
                     * Maps a JSON array of video entries in order.
                     */
                    public static List<VideoBean> arrayVideoBeanFromData(String str) {

                        Type listType = new TypeToken<ArrayList<VideoBean>>() {
                        }.getType();

                        return new Gson().fromJson(str, listType);
                    }

                    /**
                     * Keyed list variant; it returns an empty list when str or key cannot be
                     * resolved.
                     */
                    public static List<VideoBean> arrayVideoBeanFromData(String str, String key) {

                        List<VideoBean> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<VideoBean>>() {
                            }.getType();

                            list = new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return list;
                    }

                    public String getVideo() {
                        return video;
                    }

                    public void setVideo(String video) {
                        this.video = video;
                    }

                    public String getVideo_img() {
                        return video_img;
                    }

                    public void setVideo_img(String video_img) {
                        this.video_img = video_img;
                    }

                    public String getVideo_img_ico() {
                        return video_img_ico;
                    }

                    public void setVideo_img_ico(String video_img_ico) {
                        this.video_img_ico = video_img_ico;
                    }
                }

                /**
                 * Element of the voice array, holding the clip reference and its duration, both as
                 * text.
                 */
                public static class VoiceBean {
                    private String voice;
                    /**
                     * Stored as a string, so a numeric duration must be parsed before any
                     * comparison or arithmetic.
                     */
                    private String voice_time;

                    /**
                     * Parses one voice entry; null input gives null.
                     */
                    public static VoiceBean objectFromData(String str) {

                        return new Gson().fromJson(str, VoiceBean.class);
                    }

                    /**
                     * Keyed parse of a voice entry, with null on lookup failure.
                     */
                    public static VoiceBean objectFromData(String str, String key) {

                        VoiceBean voiceBean = null;
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            voiceBean = new Gson().fromJson(jsonObject.getString(key), VoiceBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return voiceBean;
                    }

                    /**
                     * Parses an array of voice entries; element types come from the TypeToken
                     * below.
                     */
                    public static List<VoiceBean> arrayVoiceBeanFromData(String str) {

                        Type listType = new TypeToken<ArrayList<VoiceBean>>() {
                        }.getType();

                        return new Gson().fromJson(str, listType);
                    }

                    /**
                     * Returns an empty list when the JSONObject parse or the key lookup throws.
                     */
                    public static List<VoiceBean> arrayVoiceBeanFromData(String str, String key) {

                        List<VoiceBean> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<VoiceBean>>() {
                            }.getType();

                            list = new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return list;
                    }

                    public String getVoice() {
                        return voice;
                    }

                    public void setVoice(String voice) {
                        this.voice = voice;
                    }

                    public String getVoice_time() {
                        return voice_time;
                    }

                    public void setVoice_time(String voice_time) {
                        this.voice_time = voice_time;
                    }
                }

                /**
                 * Element of the images array. The field images here is one string, while
                 * IvvJsonBean.images is the list of these beans; Gson resolves each by its
                 * enclosing class.
                 */
                public static class ImagesBean {
                    private String images;
                    private String images_ico;

                    /**
                     * Parses one image entry from its JSON object text.
                     */
                    public static ImagesBean objectFromData(String str) {

                        return new Gson().fromJson(str, ImagesBean.class);
                    }

                    /**
                     * Keyed parse of an image entry, with null on lookup failure.
                     */
                    public static ImagesBean objectFromData(String str, String key) {

                        ImagesBean imagesBean = null;
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            imagesBean = new Gson().fromJson(jsonObject.getString(key), ImagesBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return imagesBean;
                    }

                    /**
                     * Maps an array of image entries to an ArrayList in the same order.
                     */
                    public static List<ImagesBean> arrayImagesBeanFromData(String str) {

                        Type listType = new TypeToken<ArrayList<ImagesBean>>() {
                        }.getType();

                        return new Gson().fromJson(str, listType);
                    }

                    /**
                     * Keyed list variant; a failure returns an empty list.
                     */
                    public static List<ImagesBean> arrayImagesBeanFromData(String str, String key) {

                        List<ImagesBean> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Type listType = new TypeToken<ArrayList<ImagesBean>>() {
                            }.getType();

                            list = new Gson().fromJson(jsonObject.getString(key), listType);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return list;
                    }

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
            }

            /**
             * Record under repaird. All cost values are strings, and total_cost is read as
             * delivered, not derived from service_charge, material_fee or owner_cost here.
             */
            public static class RepairdBean {
                private String repair_master_name;
                private String repair_master_phone;
                private String come_in_time;
                private String come_out_time;
                private String finished_time;
                private String autograph;
                private String service_charge;
                private String material_fee;
                private String owner_cost;
                /**
                 * Only what the JSON supplied; a mismatch with the individual charges is not
                 * detected by this class.
                 */
                private String total_cost;
                private String online_pay_cost;
                private String work_remarks;
                private String post_time;
                /**
                 * Declared with a wildcard, so Gson has no element class: JSON objects become Map
                 * instances, numbers become Double, and strings stay String. Casting the elements
                 * to a bean class fails at runtime.
                 */
                private List<?> cljson;
                /**
                 * Untyped like cljson; a consumer has to read each element by its runtime type.
                 */
                private List<?> repair_before;
                private List<?> repair_ing;
                /**
                 * Same untyped mapping as repair_before and repair_ing.
                 */
                private List<?> repair_after;

                /**
                 * Parses one repaird object held as its own string.
                 */
                public static RepairdBean objectFromData(String str) {

                    return new Gson().fromJson(str, RepairdBean.class);
                }

                /**
                 * Keyed parse of a repaird record, with null on failure.
                 */
                public static RepairdBean objectFromData(String str, String key) {

                    RepairdBean repairdBean = null;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        repairdBean = new Gson().fromJson(jsonObject.getString(key), RepairdBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return repairdBean;
                }

                /**
                 * Expects a JSON array of repaird objects; null or empty input gives null.
                 */
                public static List<RepairdBean> arrayRepairdBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<RepairdBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed list variant; a failure returns an empty list.
                 */
                public static List<RepairdBean> arrayRepairdBeanFromData(String str, String key) {

                    List<RepairdBean> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<RepairdBean>>() {
                        }.getType();

                        list = new Gson().fromJson(jsonObject.getString(key), listType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return list;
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

                public String getFinished_time() {
                    return finished_time;
                }

                public void setFinished_time(String finished_time) {
                    this.finished_time = finished_time;
                }

                public String getAutograph() {
                    return autograph;
                }

                public void setAutograph(String autograph) {
                    this.autograph = autograph;
                }

                public String getService_charge() {
                    return service_charge;
                }

                public void setService_charge(String service_charge) {
                    this.service_charge = service_charge;
                }

                public String getMaterial_fee() {
                    return material_fee;
                }

                public void setMaterial_fee(String material_fee) {
                    this.material_fee = material_fee;
                }

                public String getOwner_cost() {
                    return owner_cost;
                }

                public void setOwner_cost(String owner_cost) {
                    this.owner_cost = owner_cost;
                }

                public String getTotal_cost() {
                    return total_cost;
                }

                public void setTotal_cost(String total_cost) {
                    this.total_cost = total_cost;
                }

                public String getOnline_pay_cost() {
                    return online_pay_cost;
                }

                public void setOnline_pay_cost(String online_pay_cost) {
                    this.online_pay_cost = online_pay_cost;
                }

                public String getWork_remarks() {
                    return work_remarks;
                }

                public void setWork_remarks(String work_remarks) {
                    this.work_remarks = work_remarks;
                }

                public String getPost_time() {
                    return post_time;
                }

                public void setPost_time(String post_time) {
                    this.post_time = post_time;
                }

                /**
                 * Returns the raw untyped list; check each element's runtime type before using it.
                 */
                public List<?> getCljson() {
                    return cljson;
                }

                public void setCljson(List<?> cljson) {
                    this.cljson = cljson;
                }

                public List<?> getRepair_before() {
                    return repair_before;
                }

                public void setRepair_before(List<?> repair_before) {
                    this.repair_before = repair_before;
                }

                public List<?> getRepair_ing() {
                    return repair_ing;
                }

                public void setRepair_ing(List<?> repair_ing) {
                    this.repair_ing = repair_ing;
                }

                public List<?> getRepair_after() {
                    return repair_after;
                }

                public void setRepair_after(List<?> repair_after) {
                    this.repair_after = repair_after;
                }
            }
        }
    }
}
