/*
 * Holds an expert's profile for display and editing: account, contact, store, work history,
 * skills, location and photo lists. Most members just store and return a field, but several add
 * logic. Some getters substitute defaults for missing values. Setting the address also recomputes
 * the coordinates. The photo setters used by controls hand the existing lists to BitmapHelper
 * instead of replacing them. User name and password can be read and written together as one
 * '#'-joined string. Coordinates start from the current LBSInfo position when the object is built,
 * so a freshly created model already has a location before any address is set.
 */
package com.ixradex.model.expert;

import android.text.TextUtils;

import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.util.BitmapHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.LBSInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class ExpertViewModel {

	private boolean isReviewed;

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getSecureContactPhone() {
		return secureContactPhone;
	}

	public void setSecureContactPhone(String secureContactPhone) {
		this.secureContactPhone = secureContactPhone;
	}

	private String contactPhone;
	private String secureContactPhone;
	private boolean isMarked;
	
	public boolean isMarked() {
		return isMarked;
	}

	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String value) {
		this.applyStatus = value;
	}

	public Timestamp getBirth() {
		return birth;
	}

	public void setBirth(Timestamp value) {
		this.birth = value;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double value) {
		this.distance = value;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public void setHomeTown(String value) {
		this.homeTown = value;
	}

	public Integer getJoinedStoreId() {
		return joinedStoreId;
	}

	public void setJoinedStoreId(Integer value) {
		this.joinedStoreId = value;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double value) {
		this.latitude = value;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double value) {
		this.longitude = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String value) {
		this.realName = value;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either case returns the fixed
	 * placeholder text instead of the stored value.
	 */
	public String getResume() {
		return TextUtils.isEmpty(resume) ? "暂无" : resume;
	}

	public void setResume(String value) {
		this.resume = value;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int value) {
		this.score = value;
	}

	public int getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(int value) {
		this.scoreLevel = value;
	}

	public String getStoreOwnerUserName() {
		return storeOwnerUserName;
	}

	public void setStoreOwnerUserName(String value) {
		this.storeOwnerUserName = value;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer value) {
		this.userId = value;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	/**
	 * A null start year is reported as the current calendar year from the default Calendar. For
	 * example, an unset field read during 2030 returns 2030, which makes any years-worked figure
	 * computed from it come out as zero.
	 */
	public Integer getWorkStartYears() {
		if (workStartYears == null) {
			return Calendar.getInstance().get(Calendar.YEAR);
		} else {
			return workStartYears;
		}
	}

	public void setWorkStartYears(Integer value) {
		this.workStartYears = value;
	}

	public Integer getWorkYears() {
		return workYears;
	}

	public void setWorkYears(Integer value) {
		this.workYears = value;
	}

	public Integer getWorkYears4S() {
		return workYears4S;
	}

	public void setWorkYears4S(Integer value) {
		this.workYears4S = value;
	}

	public String getSltTechGrade() {
		return sltTechGrade;
	}

	public void setSltTechGrade(String sltTechGrade) {
		this.sltTechGrade = sltTechGrade;
	}

	public String getSltAddress() {
		return sltAddress;
	}

	/**
	 * Writing the address also overwrites latitude and longitude with what CityHelper returns for
	 * it. Any coordinates set earlier, including the LBSInfo defaults, are lost, and calling
	 * setLatitude or setLongitude afterwards overrides the address-derived values.
	 */
	public void setSltAddress(String sltAddress) {
		this.sltAddress = sltAddress;
		this.latitude = CityHelper.getLatitude(sltAddress);
		this.longitude = CityHelper.getLongitude(sltAddress);
	}
	
	public boolean isReviewed() {
		return isReviewed;
	}

	public void setReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}

	public String getSltGoodBrands() {
		return sltGoodBrands;
	}

	public void setSltGoodBrands(String sltGoodBrands) {
		this.sltGoodBrands = sltGoodBrands;
	}

	public String getSltGoodSkills() {
		return sltGoodSkills;
	}

	public void setSltGoodSkills(String sltGoodSkills) {
		this.sltGoodSkills = sltGoodSkills;
	}

	/**
	 * When the field is null a new empty list is returned without being stored. Items added to
	 * that returned list therefore do not reach this object.
	 */
	public List<PicStorage> getPersonalPhoto() {
		return personalPhoto == null ? new ArrayList<>() : personalPhoto;
	}

	public void setPersonalPhoto(List<PicStorage> personalPhoto) {
		this.personalPhoto = personalPhoto;
	}
	
	/**
	 * Same null rule as getPersonalPhoto: the empty substitute is not kept in the field.
	 */
	public List<PicStorage> getCredentialsPics() {
		return credentialsPics == null ? new ArrayList<>() : credentialsPics;
	}

	public void setCredentialsPics(List<PicStorage> credentialsPics) {
		this.credentialsPics = credentialsPics;
	}

	public String getPersonalPhotoOri() {
		return personalPhotoOri;
	}

	public void setPersonalPhotoOri(String value) {
		this.personalPhotoOri = value;
	}

	/**
	 * Unlike getPersonalPhoto, this returns the field itself with no null substitute, so it can
	 * return null after setPersonalPhoto(null).
	 */
	public List<PicStorage> getPersonalPhotoForCtrl() {
		return personalPhoto;
	}

	/**
	 * Does not assign the field. It passes the incoming list and the current personalPhoto list,
	 * with the Expert upload type, to BitmapHelper, so any change to the stored photos comes from
	 * that helper. It therefore needs personalPhoto to be non-null.
	 */
	public void setPersonalPhotoForCtrl(List<PicStorage> bitmapList) {
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList, personalPhoto,
				EnumUploadPicType.Expert);
	}
	
	public List<PicStorage> getCredentialsPicsForCtrl() {
		return credentialsPics;
	}

	/**
	 * Mirrors setPersonalPhotoForCtrl for credentialsPics, using the ExpertAuthen upload type, and
	 * also relies on that list being non-null.
	 */
	public void setCredentialsPicsForCtrl(List<PicStorage> bitmapList) {
		BitmapHelper.convertExiuBitmap2PicStorage(bitmapList, credentialsPics,
				EnumUploadPicType.ExpertAuthen);
	}

	public String getJoinedStoreName() {
		return joinedStoreName;
	}

	public void setJoinedStoreName(String value) {
		this.joinedStoreName = value;
	}

	public boolean getHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(boolean value) {
		this.hasFavorite = value;
	}
	
	public String getJoinedStoreSltCategory() {
		return joinedStoreSltCategory;
	}

	public void setJoinedStoreSltCategory(String joinedStoreSltCategory) {
		this.joinedStoreSltCategory = joinedStoreSltCategory;
	}

	/**
	 * Joins the two fields with '#'. With a null user name the result is "#" whatever the password
	 * is. With user "a" and a null password it is "a#". With user "a" and password "b" it is
	 * "a#b". The setter below reads these same shapes back.
	 */
	public String getUserNameAndPassword() {
		return getUserName() == null ? "#" : (getPassword() == null ? getUserName() + "#"
				: getUserName() + "#" + getPassword());
	}

	/**
	 * Null, empty, or '#'-free input leaves both fields unchanged. split drops trailing empty
	 * strings, so "a#" sets only the user name and "#" sets nothing. "#b" sets the user name to ""
	 * and the password to "b". The password is all that follows the first '#', as the getter joins
	 * them, so "a#b#c" sets the password to "b#c".
	 */
	public void setUserNameAndPassword(String up) {
		if (!TextUtils.isEmpty(up)) {
			if (up.contains("#")) {
				String[] split = up.split("#");
				// With split("#"), "a#b" gives two parts, while "a#" gives one part because
				// trailing empty strings are dropped.
				if (split.length > 1) {
					setUserName(split[0]);
					// The password is taken from the original string rather than split[1], so any
					// further '#' stays part of the password.
					setPassword(up.substring(up.indexOf('#') + 1));
				} else if (split.length == 1) {
					setUserName(split[0]);
				}
			}
		}
	}

	private String applyStatus;
	private Timestamp birth;
	private double distance;
	private String homeTown;
	private Integer joinedStoreId;
	/**
	 * Both coordinates are read from the LBSInfo singleton when the object is constructed. The
	 * model therefore starts at that current position until an address or explicit coordinates are
	 * set.
	 */
	private double latitude = LBSInfo.getInstance().getLatitude();
	private double longitude = LBSInfo.getInstance().getLongitude();
	private String password;
	private String realName;
	private String resume;
	private int score;
	private int scoreLevel;
	private String storeOwnerUserName;
	private Integer userId;
	private String userName;
	/**
	 * Nullable on purpose: getWorkStartYears turns null into the current year.
	 */
	private Integer workStartYears;
	private Integer workYears;
	private String sltTechGrade;
	private String sltGoodBrands;
	private String sltGoodSkills;
	private Integer workYears4S;
	/**
	 * Both photo lists start empty and non-null, which the ForCtrl setters depend on. The plain
	 * setters can still replace them with null.
	 */
	private List<PicStorage> personalPhoto = new ArrayList<PicStorage>();
	private List<PicStorage> credentialsPics = new ArrayList<PicStorage>();
	private String personalPhotoOri;
	private String sltAddress;
	private boolean hasFavorite;
	private String joinedStoreName;
	private String joinedStoreSltCategory;
 
}
