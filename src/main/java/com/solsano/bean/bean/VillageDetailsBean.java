/*
 * Gson builds the tree from the reply. Each section object and each photo implements Parcelable by
 * hand. In each one, the Parcel constructor reads strings in exactly the order writeToParcel
 * writes them, and CREATOR gives Android the way to rebuild the object. ReturnDataBean itself is
 * not Parcelable, so the sections travel one by one.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson reply of a community's detail page: its introduction, education and business around it
 * and its photos. Each part is Parcelable and goes to its tab fragment as an argument.
 */
public class VillageDetailsBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Each section field is null if its key is missing from the reply, so a fragment given it
		 * must expect null.
		 */
		private BaseIntroBean base_intro;
		private EducationBean education;
		private BusinessBean business;
		/**
		 * Elements are Parcelable, so once copied into an ArrayList the photos fit
		 * Bundle.putParcelableArrayList.
		 */
		private List<PhotosBean> photos;

		public BaseIntroBean getBase_intro() {
			return base_intro;
		}
		public EducationBean getEducation() {
			return education;
		}
		public BusinessBean getBusiness() {
			return business;
		}
		public List<PhotosBean> getPhotos() {
			return photos;
		}

		public static class BaseIntroBean implements Parcelable {
			/**
			 * All thirteen are text as sent, rates and charges included, so no unit or range is
			 * checked here.
			 */
			private String community_name, community_logo, community_introduction, address, zipcode, building_age, building_area, building_type, plot_rate, greening_rate, property_charges, property_company, property_developers;

			public String getCommunity_name() {
				return community_name;
			}
			public String getCommunity_logo() {
				return community_logo;
			}
			public String getCommunity_introduction() {
				return community_introduction;
			}
			public String getAddress() {
				return address;
			}
			public String getZipcode() {
				return zipcode;
			}
			public String getBuilding_age() {
				return building_age;
			}
			public String getBuilding_area() {
				return building_area;
			}
			public String getBuilding_type() {
				return building_type;
			}
			public String getPlot_rate() {
				return plot_rate;
			}
			public String getGreening_rate() {
				return greening_rate;
			}
			public String getProperty_charges() {
				return property_charges;
			}
			public String getProperty_company() {
				return property_company;
			}
			public String getProperty_developers() {
				return property_developers;
			}

			/**
			 * Android finds this public static final field named CREATOR by reflection when
			 * unparcelling; it delegates to the Parcel constructor below.
			 */
			public static final Creator<BaseIntroBean> CREATOR = new Creator<BaseIntroBean>() {
				public BaseIntroBean createFromParcel(Parcel source) {
					return new BaseIntroBean(source);
				}

				// Android calls this to allocate arrays when unparcelling several objects; the
				// slots start null.
				public BaseIntroBean[] newArray(int size) {
					return new BaseIntroBean[size];
				}
			};

			/**
			 * Declaring the Parcel constructor removes the implicit default one, so this keeps a
			 * plain way to create an empty instance.
			 */
			public BaseIntroBean() {
			}

			/**
			 * Reads in the order writeToParcel writes, community_name first and
			 * property_developers thirteenth. Swapping two lines on only one side shifts every
			 * later value into the wrong field.
			 */
			protected BaseIntroBean(Parcel in) {
				this.community_name = in.readString();
				this.community_logo = in.readString();
				this.community_introduction = in.readString();
				this.address = in.readString();
				this.zipcode = in.readString();
				this.building_age = in.readString();
				this.building_area = in.readString();
				this.building_type = in.readString();
				this.plot_rate = in.readString();
				this.greening_rate = in.readString();
				this.property_charges = in.readString();
				this.property_company = in.readString();
				this.property_developers = in.readString();
			}

			@Override
			public int describeContents() {
				// 0, because only strings are written and no file descriptors.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.community_name);
				dest.writeString(this.community_logo);
				dest.writeString(this.community_introduction);
				dest.writeString(this.address);
				dest.writeString(this.zipcode);
				dest.writeString(this.building_age);
				dest.writeString(this.building_area);
				dest.writeString(this.building_type);
				dest.writeString(this.plot_rate);
				dest.writeString(this.greening_rate);
				dest.writeString(this.property_charges);
				dest.writeString(this.property_company);
				// This last write pairs with the last read in the Parcel constructor.
				dest.writeString(this.property_developers);
			}
		}

		/**
		 * Same Parcelable pattern with three fields, kept in the order kindergarten,
		 * primary_middle_school, university.
		 */
		public static class EducationBean implements Parcelable {
			private String kindergarten, primary_middle_school, university;

			public String getKindergarten() {
				return kindergarten;
			}
			public String getPrimary_middle_school() {
				return primary_middle_school;
			}
			public String getUniversity() {
				return university;
			}

			/**
			 * Rebuilds through the protected Parcel constructor below.
			 */
			public static final Creator<EducationBean> CREATOR = new Creator<EducationBean>() {
				public EducationBean createFromParcel(Parcel source) {
					return new EducationBean(source);
				}

				public EducationBean[] newArray(int size) {
					return new EducationBean[size];
				}
			};

			/**
			 * Needed because the Parcel constructor removes the implicit default constructor.
			 */
			public EducationBean() {
			}

			/**
			 * Matches writeToParcel's order; a new field must go in at the same position in both
			 * methods.
			 */
			protected EducationBean(Parcel in) {
				this.kindergarten = in.readString();
				this.primary_middle_school = in.readString();
				this.university = in.readString();
			}

			@Override
			public int describeContents() {
				// 0: no file descriptors among the contents.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.kindergarten);
				dest.writeString(this.primary_middle_school);
				dest.writeString(this.university);
			}
		}

		/**
		 * Same Parcelable pattern with five fields, kept in the order bank, hospital, post_office,
		 * supermarket, other.
		 */
		public static class BusinessBean implements Parcelable {
			private String bank, hospital, post_office, supermarket, other;

			public String getBank() {
				return bank;
			}
			public String getHospital() {
				return hospital;
			}
			public String getPost_office() {
				return post_office;
			}
			public String getSupermarket() {
				return supermarket;
			}
			public String getOther() {
				return other;
			}

			/**
			 * Rebuilds through the protected Parcel constructor below.
			 */
			public static final Creator<BusinessBean> CREATOR = new Creator<BusinessBean>() {
				public BusinessBean createFromParcel(Parcel source) {
					return new BusinessBean(source);
				}

				public BusinessBean[] newArray(int size) {
					return new BusinessBean[size];
				}
			};

			/**
			 * Keeps an empty constructor alongside the Parcel one.
			 */
			public BusinessBean() {
			}

			/**
			 * Reads the five strings in the exact order writeToParcel writes them.
			 */
			protected BusinessBean(Parcel in) {
				this.bank = in.readString();
				this.hospital = in.readString();
				this.post_office = in.readString();
				this.supermarket = in.readString();
				this.other = in.readString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.bank);
				dest.writeString(this.hospital);
				dest.writeString(this.post_office);
				dest.writeString(this.supermarket);
				dest.writeString(this.other);
			}
		}

		/**
		 * One photo: its name, the full picture address and a thumbnail address, parcelled in that
		 * order.
		 */
		public static class PhotosBean implements Parcelable {
			private String photos_name, photo_address, photo_address_thumbnail;

			public String getPhotos_name() {
				return photos_name;
			}
			public String getPhoto_address() {
				return photo_address;
			}
			public String getPhoto_address_thumbnail() {
				return photo_address_thumbnail;
			}

			/**
			 * Rebuilds through the protected Parcel constructor below.
			 */
			public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
				public PhotosBean createFromParcel(Parcel source) {
					return new PhotosBean(source);
				}

				public PhotosBean[] newArray(int size) {
					return new PhotosBean[size];
				}
			};

			/**
			 * Keeps an empty constructor alongside the Parcel one.
			 */
			public PhotosBean() {
			}

			/**
			 * Reads in the order photos_name, photo_address, photo_address_thumbnail, matching
			 * writeToParcel.
			 */
			protected PhotosBean(Parcel in) {
				this.photos_name = in.readString();
				this.photo_address = in.readString();
				this.photo_address_thumbnail = in.readString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.photos_name);
				dest.writeString(this.photo_address);
				dest.writeString(this.photo_address_thumbnail);
			}
		}
	}
}
