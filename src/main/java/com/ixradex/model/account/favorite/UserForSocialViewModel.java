/*
 * Holds one other user's social profile for display and turns its raw fields into text, drawable
 * ids and button labels for the views. Most of the display getters read the plain fields through
 * their getters and fall back to fixed placeholder text or an empty string when a value is empty.
 * getInterest4Show also reads the logged-in user from Const, and getDistance4Show asks CityHelper
 * for the current city, so their output depends on that global state at the moment of the call.
 */
package com.ixradex.model.account.favorite;

import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.UserBaseViewModel;
import com.ixradex.model.base.RequestFriendStatus;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;

import java.util.List;

import net.draberex.components.utils.CollectionUtil;

public class UserForSocialViewModel extends UserBaseViewModel {


	/**
	 * Boxed so that null can stand for an unknown age: getIntAge turns null into 0, getAgePrivacy
	 * shows an empty string, and getAgeAndBlood drops the age part.
	 */
	private Integer age;

	private String birth;
	private String constellation;
	private String zodiac;
	private String maritalStatus;
	private String bloodType;
	private List<String> interests;
	private String sex;

	private Double distance;
	private String mood;
	private String areaCode;
	private String areaName;
	/**
	 * A percentage value; getMatchLevel4Show prints it without decimals when it is a whole number.
	 */
	private double matchLevel;
	private String carNumber;
	private String carCode;
	private String carCodeName;
	/**
	 * When true, getAgePrivacy shows the fixed privacy text whatever age holds.
	 */
	private boolean isPrivacy;
	/**
	 * Read both by getFriendStatus4Show, which compares it with the literals 1 to 3, and by
	 * getFriendStatusPic, which compares it with the RequestFriendStatus values.
	 */
	private int friendStatus;
	private boolean haveStore;
	private boolean isGroupMember;
	private int friendRequestId;

	//view
	private String carNumberForView;

	public boolean isGroupMember() {
		return isGroupMember;
	}

	public void setGroupMember(boolean groupMember) {
		isGroupMember = groupMember;
	}

	public int getFriendRequestId() {
		return friendRequestId;
	}

	public void setFriendRequestId(int friendRequestId) {
		this.friendRequestId = friendRequestId;
	}

	public String getMood() {
		return mood;
	}
	public String getMoodShow() {
		return TextUtils.isEmpty(mood) ? "暂无个性签名" : mood;
	}
	public void setMood(String mood) {
		this.mood = mood;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public double getMatchLevel() {
		return matchLevel;
	}
	public void setMatchLevel(double matchLevel) {
		this.matchLevel = matchLevel;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarCodeName() {
		return carCodeName;
	}

	public void setCarCodeName(String carCodeName) {
		this.carCodeName = carCodeName;
	}

	public boolean isPrivacy() {
		return isPrivacy;
	}
	public void setPrivacy(boolean privacy) {
		this.isPrivacy = privacy;
	}
	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Integer getFriendStatus() {
		return friendStatus;
	}
	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}
	public boolean isHaveStore() {
		return haveStore;
	}
	public void setHaveStore(boolean haveStore) {
		this.haveStore = haveStore;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String value) {
		this.birth = value;
	}
	/**
	 * Gives a fixed date string when birth is null or empty, so date parsers always get a value.
	 */
	public String getDefaultBirty(){
		return TextUtils.isEmpty(birth) ? "1980-01-01" : birth;
	}
	public String getConstellation() {
		// Maps null or empty to "" so that concatenation in the views never prints "null".
		return TextUtils.isEmpty(constellation) ? "" : constellation;
	}
	public void setConstellation(String value) {
		this.constellation = value;
	}
	public String getZodiac() {
		return zodiac;
	}
	public void setZodiac(String value) {
		this.zodiac = value;
	}
	public String getMaritalStatus() {
		return maritalStatus;
	}
	public void setMaritalStatus(String value) {
		this.maritalStatus = value;
	}
	public String getBloodType() {
		return TextUtils.isEmpty(bloodType) ? "" : bloodType;
	}
	public void setBloodType(String value) {
		this.bloodType = value;
	}
	public String getBloodType4Show() {
		return TextUtils.isEmpty(bloodType) ? "不清楚" : bloodType;
	}
	public List<String> getInterests() {
		return interests;
	}
	public void setInterests(List<String> value) {
		this.interests = value;
	}



	public String getSex() {
		return sex;
	}



	public void setSex(String value) {
		this.sex = value;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}
	public boolean Married;

	/**
	 * This boolean overload writes Married and leaves age unchanged.
	 */
	public void setAge(boolean Married) {
		this.Married = Married;
	}
	public boolean getMarried() {
		return Married;
	}

	public int getIntAge(){
		return age == null ? 0 : age;
	}

	/**
	 * The trailing spaces separate the zodiac from whatever text the view appends; getZodiac4Show2
	 * is the same without them.
	 */
	public String getZodiac4Show() {
		return TextUtils.isEmpty(zodiac) ? "" : "属" + zodiac + "   ";
	}

	public String getZodiac4Show2() {
		return TextUtils.isEmpty(zodiac) ? "" : "属" + zodiac;
	}

	public String getMatchLevel4Show() {
		double d =  getMatchLevel();
		// The cast check separates whole numbers, so 85.0 becomes "默契度85%" and 85.5 becomes
		// "默契度85.5%".
		return (int)d == d ?
				"默契度"+(int)d+"%" :
				"默契度"+d+"%";
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getDistance4Show() {
		// Cases in order: no distance and no area name give ""; no area name gives the formatted
		// distance, which is non-null here because of the first case; an area in the current city
		// gives the distance, or "" if it is null; an area in any other city gives that city's
		// name.
		return getDistance() == null && TextUtils.isEmpty(getAreaName()) ? "" :
				TextUtils.isEmpty(getAreaName()) ? FormatHelper.formatDistance(getDistance()) :
						(CityHelper.getCity(getAreaName()).equals(CityHelper.getCity()) ?
								(getDistance() == null ? "" : FormatHelper.formatDistance(getDistance())) :
								CityHelper.getCity(getAreaName())
						);
	}

	public String getInterest4Show() {

		String result = "";
		// An empty or null interest list leaves the result as "".
		if (CollectionUtil.isEmpty(getInterests())) {

		} else {
			String tarr = "";
			String farr = "";
			List<String> interests = null;
			// Interests are only compared when a user is logged in; otherwise the list stays null
			// and every interest counts as not shared.
			if (Const.isLogin())
				interests = Const.getUSER().getInterests();
			if (CollectionUtil.isEmpty(interests)) {
				// With nothing to compare against, the list's toString is flattened, so [a, b]
				// becomes "a  b" because each comma turns into a space.
				farr = getInterests().toString().replaceAll(",", " ").replace("[", "").replace("]", "");
			} else {
				for (String interest : getInterests()) {
					// Interests the logged-in user shares go into tarr and the rest go into farr,
					// each followed by four spaces.
					if (interests.contains(interest)) {
						tarr = tarr + interest + "    ";
					} else {
						farr = farr + interest + "    ";
					}
				}
			}
			// The result holds a font tag that sets the shared interests in a darker colour, so it
			// is meant for HTML rendering.
			result = "爱好：" + "<font color=\"#333333\">  " + tarr + "  </font> " + farr;
		}
		return result;
	}
	public String getCarNumber4Show() {

		// Reads carNumberForView, not carNumber.
		String s_carNumber = getCarNumberForView();
		if (TextUtils.isEmpty(s_carNumber)) {
			s_carNumber = "";
		} else if (s_carNumber.length() >= 3) {
			String s_a = s_carNumber.substring(0, 2);
			// Inserts a space after the first two characters, so "AB12345" becomes "AB 12345";
			// replace acts on every occurrence of that pair, so "ABAB1" becomes "AB AB 1".
			s_carNumber = s_carNumber.replace(s_a, s_a + " ");
		}

		return s_carNumber;
	}

	public String getAgePrivacy() {
		// Privacy is checked first and wins over any age value; otherwise the age is followed by
		// the years suffix, or "" when age is null.
		return isPrivacy ? "年龄保密" : (getAge() == null ? "" : getAge() + "岁");
	}

	public String getCarNumberForView() {
		return carNumberForView;
	}

	public int getSexImg() {
		// Returns 0, meaning no drawable, when sex matches neither EnumSex value.
		if (EnumSex.Female.equals(getSex())) {
			return R.drawable.car_lad_icon;
		} else if (EnumSex.Male.equals(getSex())) {
			return R.drawable.car_man_img;
		}
		return 0;
	}
	/**
	 * The same choice as getSexImg, but from a second pair of icons.
	 */
	public int getSexImgTwo() {
		if (EnumSex.Female.equals(getSex())) {
			return R.drawable.car_woman_icon;
		} else if (EnumSex.Male.equals(getSex())) {
			return R.drawable.car_man_icon;
		}
		return 0;
	}

	public String getFriendStatus4Show() {
		String result = "";
		// Status 1 shows the message label, 2 the resend label, 3 the agree label, and any other
		// value the add-friend label.
		switch (getFriendStatus()) {
			case 1:
				result = "发消息";
				break;
			case 2:
				result = "重新发送";
				break;
			case 3:
				result = "同意";
				break;
			default:
				result = "加好友+";
		}

		return result;
	}

	public String getAgeAndBlood(){
		// getBloodType already maps an empty value to "", so with a null age the result may be an
		// empty string.
		return getAge() == null ? getBloodType() : getAgePrivacy() + "  " + getBloodType();
	}

	public int getFriendStatusPic(){

		// Checks Friend, then Request, then Requested, and falls back to the default button image
		// for any other status.
		return RequestFriendStatus.Friend.getValue() == getFriendStatus() ? R.drawable.car_havefri_btn :
				(RequestFriendStatus.Request.getValue() == getFriendStatus() ? R.drawable.car_out_btn :
						(RequestFriendStatus.Requested.getValue() == getFriendStatus() ? R.drawable.car_agree_btn : R.drawable.car_btn_list_ad)
				);
	}
}
