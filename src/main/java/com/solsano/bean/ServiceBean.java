/*
 * Holds one service record parsed from JSON with Gson and passed between Android components as a
 * Parcelable. The outer bean carries an int state, an int data_ver and a string ico, and wraps a
 * ReturnDataBean with the service's text fields, a HomeServiceCommentBean of rating strings and a
 * list of ImgJsonBean image entries. Each class has static objectFromData and array…FromData
 * helpers that build a new Gson per call and map JSON keys onto fields of the same name. Each
 * class writes its fields in a fixed order in writeToParcel and reads them back in that order in
 * its Parcel constructor, so the two must change together.
 */
package com.solsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills these fields by reflection, matching JSON keys to the exact field names, so renaming
 * a field silently stops it from being read unless the JSON key changes too.
 */
public class ServiceBean implements Parcelable {

    private int state;
    private int data_ver;
    private String ico;
    /**
     * Stays null when the JSON has no return_data key, and the parcel code carries that null
     * through.
     */
    private ReturnDataBean return_data;

    /**
     * Gson returns null for a null or empty string, and keys that match no field are ignored.
     */
    public static ServiceBean objectFromData(String str) {
        return new Gson().fromJson(str, ServiceBean.class);
    }

    public static List<ServiceBean> arrayServiceBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<ServiceBean>, which a
        // plain class literal would lose, so Gson builds ServiceBean elements and not untyped
        // maps.
        Type listType = new TypeToken<ArrayList<ServiceBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in as int, int, string, parcelable, and the Parcel constructor must read them
        // in that same order or every later value is misread.
        dest.writeInt(this.state);
        dest.writeInt(this.data_ver);
        dest.writeString(this.ico);
        // A null return_data is written as a null marker, and readParcelable gives null back for
        // it.
        dest.writeParcelable(this.return_data, flags);
    }

    /**
     * The public no-argument constructor lets Gson and callers create an empty bean to fill field
     * by field.
     */
    public ServiceBean() {
    }

    protected ServiceBean(Parcel in) {
        this.state = in.readInt();
        this.data_ver = in.readInt();
        this.ico = in.readString();
        // The class loader of ReturnDataBean is passed so the nested parcelable's class can be
        // found when it is rebuilt.
        this.return_data = in.readParcelable(ReturnDataBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild ServiceBean objects and arrays
     * from a parcel.
     */
    public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel source) {
            return new ServiceBean(source);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };

    /**
     * Maps the return_data JSON object; prices, sale counts and ids are all held as strings
     * exactly as they come from the JSON, so any numeric use needs parsing by the caller.
     */
    public static class ReturnDataBean implements Parcelable {

        private String service_id;
        private String mch_id;
        private String service_name;
        private String logo;
        private String service_price;
        private String market_price;
        private String standard;
        private String service_intro;
        private String sale_nums;
        private HomeServiceCommentBean home_service_comment;
        /**
         * Holds the img_json array; each element is built as an ImgJsonBean because the field's
         * generic type is visible to Gson.
         */
        private List<ImgJsonBean> img_json;

        public static ReturnDataBean objectFromData(String str) {
            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {
            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getService_intro() {
            return service_intro;
        }

        public void setService_intro(String service_intro) {
            this.service_intro = service_intro;
        }

        public String getSale_nums() {
            return sale_nums;
        }

        public void setSale_nums(String sale_nums) {
            this.sale_nums = sale_nums;
        }

        public HomeServiceCommentBean getHome_service_comment() {
            return home_service_comment;
        }

        public void setHome_service_comment(HomeServiceCommentBean home_service_comment) {
            this.home_service_comment = home_service_comment;
        }

        public List<ImgJsonBean> getImg_json() {
            return img_json;
        }

        public void setImg_json(List<ImgJsonBean> img_json) {
            this.img_json = img_json;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nine strings, then the comment bean, then the image list, and the constructor below
            // reads them back in this order.
            dest.writeString(this.service_id);
            dest.writeString(this.mch_id);
            dest.writeString(this.service_name);
            dest.writeString(this.logo);
            dest.writeString(this.service_price);
            dest.writeString(this.market_price);
            dest.writeString(this.standard);
            dest.writeString(this.service_intro);
            dest.writeString(this.sale_nums);
            dest.writeParcelable(this.home_service_comment, flags);
            // writeList records each element as a parcelable; a null list is written as a negative
            // count.
            dest.writeList(this.img_json);
        }

        public ReturnDataBean() {
        }

        protected ReturnDataBean(Parcel in) {
            this.service_id = in.readString();
            this.mch_id = in.readString();
            this.service_name = in.readString();
            this.logo = in.readString();
            this.service_price = in.readString();
            this.market_price = in.readString();
            this.standard = in.readString();
            this.service_intro = in.readString();
            this.sale_nums = in.readString();
            this.home_service_comment = in.readParcelable(HomeServiceCommentBean.class.getClassLoader());
            // readList appends into the list it is given, so a fresh list is created first. With a
            // negative count nothing is appended, so an img_json that was null before parceling
            // comes back as an empty list and not null.
            this.img_json = new ArrayList<ImgJsonBean>();
            in.readList(this.img_json, ImgJsonBean.class.getClassLoader());
        }

        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };

        /**
         * Maps the home_service_comment object; its three rates are kept as raw strings.
         */
        public static class HomeServiceCommentBean implements Parcelable {

            private String praise_rate;
            private String good_rate;
            private String bad_rate;

            public static HomeServiceCommentBean objectFromData(String str) {
                return new Gson().fromJson(str, HomeServiceCommentBean.class);
            }

            public static List<HomeServiceCommentBean> arrayHomeServiceCommentBeanFromData(String str) {
                Type listType = new TypeToken<ArrayList<HomeServiceCommentBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getPraise_rate() {
                return praise_rate;
            }

            public void setPraise_rate(String praise_rate) {
                this.praise_rate = praise_rate;
            }

            public String getGood_rate() {
                return good_rate;
            }

            public void setGood_rate(String good_rate) {
                this.good_rate = good_rate;
            }

            public String getBad_rate() {
                return bad_rate;
            }

            public void setBad_rate(String bad_rate) {
                this.bad_rate = bad_rate;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Three strings in a fixed order that the Parcel constructor below reads back
                // identically.
                dest.writeString(this.praise_rate);
                dest.writeString(this.good_rate);
                dest.writeString(this.bad_rate);
            }

            public HomeServiceCommentBean() {
            }

            protected HomeServiceCommentBean(Parcel in) {
                this.praise_rate = in.readString();
                this.good_rate = in.readString();
                this.bad_rate = in.readString();
            }

            public static final Creator<HomeServiceCommentBean> CREATOR = new Creator<HomeServiceCommentBean>() {
                @Override
                public HomeServiceCommentBean createFromParcel(Parcel source) {
                    return new HomeServiceCommentBean(source);
                }

                @Override
                public HomeServiceCommentBean[] newArray(int size) {
                    return new HomeServiceCommentBean[size];
                }
            };
        }

        /**
         * One entry of the img_json array, holding the file_ico and file strings.
         */
        public static class ImgJsonBean implements Parcelable {

            private String file_ico;
            private String file;

            public static ImgJsonBean objectFromData(String str) {
                return new Gson().fromJson(str, ImgJsonBean.class);
            }

            public static List<ImgJsonBean> arrayImgJsonBeanFromData(String str) {
                Type listType = new TypeToken<ArrayList<ImgJsonBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // file_ico is written before file and must be read back in that order.
                dest.writeString(this.file_ico);
                dest.writeString(this.file);
            }

            public ImgJsonBean() {
            }

            protected ImgJsonBean(Parcel in) {
                this.file_ico = in.readString();
                this.file = in.readString();
            }

            public static final Creator<ImgJsonBean> CREATOR = new Creator<ImgJsonBean>() {
                @Override
                public ImgJsonBean createFromParcel(Parcel source) {
                    return new ImgJsonBean(source);
                }

                @Override
                public ImgJsonBean[] newArray(int size) {
                    return new ImgJsonBean[size];
                }
            };
        }
    }
}
