/*
 * View model for a published rental car entry. It holds the car, its owner, the owner's documents,
 * price and review data, and a rental window, and it derives display strings when they are read.
 * Rental dates are stored as strings and parsed on demand; getRentalDays and getRentalRangeDate
 * first pass them through replace, which turns slashes into hyphens. rentalSchedule is a Boolean
 * list indexed from Sunday at 0 to Saturday at 6, and hasSchedule, getRentalScheduleString and
 * getDayWork turn it into a flag or text. Some getters write back into fields (rentalDays,
 * rentalDateNoYear, message), so reading them changes state.
 */
package com.ixradex.model.rentalcar;

import android.text.TextUtils;

import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.enums.EnumTimeType;
import com.ixradex.model.review.ReviewViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CollectionUtil;

public class RentalCarPublishViewModel {

	private int rentalCarPublishId;

	/**
	 * Cache filled by getRentalDays; it keeps its previous value (initially 0) whenever the dates
	 * are missing or fail to parse.
	 */
	private double rentalDays;
	
	private Double quotePrice;

	private boolean enable;

	private boolean isServiceProvider;

	/**
	 * Boxed, but getUserId and setUserId use int, so reading before any set throws
	 * NullPointerException.
	 */
	private Integer userId;

	private List<PicStorage> headPortrait;

	private String realName;

	private String phone;

	private List<PicStorage> carPics;

	private String carCode;

	private String carCodeName;

	private String carType;

	private String carNumber;

	private String carColor;

	private String gearBox;

	private String drivingMileage;

	private List<String> configuration;

	private List<PicStorage> compulsoryInsurancePic;

	private String compulsoryInsuranceAuthStatus;

	private List<PicStorage> drivingLicensePic;

	private String drivingLicenseAuthStatus;

	private String seatCount;
	private List<String> seatCountNeed;

	private String rentalStartDate;

	private String rentalEndDate;

	private Double evaluateAmount;

	private String message;

	private GeoLocationViewModel handOverPlace;

	private String createDate;

	private String lastModifyDate;

	private Integer currentOrderId;

	/** 是否为本地车牌 */
	private Boolean isLocalCarNumber;

	private Double distance;

	/**
	 * Written as a side effect by getRentalDateNoYear each time that method runs.
	 */
	private String rentalDateNoYear;

	/**
	 * Entries are unboxed when read, so a null entry makes hasSchedule, getRentalScheduleString
	 * and getDayWork throw NullPointerException.
	 */
	private List<Boolean> rentalSchedule;

	private String enumTimeType;
	
	/** 求租价格最小值 */
	private Double quotePriceNeedMin;
	
	/** 求租价格最大值 */
	private Double quotePriceNeedMax;
	
	/** 用来显示【求租车型】字段 */
	private List<String> carTypeNeed;
	
	/**
	 * score, reviews and reviewCount are public as well as having accessors, so callers can bypass
	 * the setters.
	 */
	public int score;
	
	public List<ReviewViewModel> reviews;
	
	public int reviewCount;
	
	private String displacement;

	/**
	 * Uses its parameter, not the rentalStartDate field. Input of the form yyyy-MM-dd HH:mm:ss
	 * becomes MM月dd日 HH:mm:ss, keeping the seconds. Input with no space, or fewer than two hyphens
	 * in the date part, throws ArrayIndexOutOfBoundsException; slashes are not handled.
	 */
	public String getRentalDateNoYear(String rentalStartDate) {

		if (TextUtils.isEmpty(rentalStartDate)) {
			rentalDateNoYear = "";
		} else {
			String front = rentalStartDate.split(" ")[0];// 日期
			String end = rentalStartDate.split(" ")[1]; // "时:分:秒"
			String[] str = front.split("-");
			rentalDateNoYear = str[1] + "月" + str[2] + "日" + " " + end;
		}
		return rentalDateNoYear;
	}

	/**
	 * Both dates must be non-empty; otherwise the cached value is returned unchanged.
	 */
	public double getRentalDays() {

		if (!TextUtils.isEmpty(rentalStartDate) && !TextUtils.isEmpty(rentalEndDate)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// replace turns slashes into hyphens so that slash-separated stored dates still fit
			// the hyphen pattern above.
			String start = this.replace(getRentalStartDate());
			String end = this.replace(getRentalEndDate());

			Date startDate1 = null, endDate2 = null;
			try {
				startDate1 = sdf.parse(start);
				endDate2 = sdf.parse(end);
				// The value assigned here is DateUtil.formatDuring of the two parsed dates, and it
				// stays cached in rentalDays for later calls.
				rentalDays = DateUtil.formatDuring(startDate1, endDate2);
			} catch (ParseException e) {
				// On a parse failure the stack trace is printed and the last cached rentalDays is
				// returned instead of an error.
				e.printStackTrace();
			}
		}
		return rentalDays;
	}
	
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public List<ReviewViewModel> getReviews() {
		return reviews;
	}

	public void setReviews(List<ReviewViewModel> reviews) {
		this.reviews = reviews;
	}
	
	public Double getQuotePriceNeedMin() {
		return quotePriceNeedMin;
	}

	public void setQuotePriceNeedMin(Double quotePriceNeedMin) {
		this.quotePriceNeedMin = quotePriceNeedMin;
	}

	public Double getQuotePriceNeedMax() {
		return quotePriceNeedMax;
	}

	public void setQuotePriceNeedMax(Double quotePriceNeedMax) {
		this.quotePriceNeedMax = quotePriceNeedMax;
	}

	public List<String> getCarTypeNeed() {
		return carTypeNeed;
	}

	public void setCarTypeNeed(List<String> carTypeNeed) {
		this.carTypeNeed = carTypeNeed;
	}

	public int getRentalCarPublishId() {
		return rentalCarPublishId;
	}

	public void setRentalCarPublishId(int value) {
		this.rentalCarPublishId = value;
	}

	public Double getQuotePrice() {
		return quotePrice;
	}

	public void setQuotePrice(Double value) {
		this.quotePrice = value;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean value) {
		this.enable = value;
	}

	public boolean getIsServiceProvider() {
		return isServiceProvider;
	}

	public void setIsServiceProvider(boolean value) {
		this.isServiceProvider = value;
	}

	/**
	 * Unboxes userId; throws NullPointerException if no id was ever set.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int value) {
		this.userId = value;
	}

	public List<PicStorage> getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(List<PicStorage> value) {
		this.headPortrait = value;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String value) {
		this.realName = value;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public List<PicStorage> getCarPics() {
		return carPics;
	}

	public void setCarPics(List<PicStorage> value) {
		this.carPics = value;
	}

	/**
	 * A null or empty carPics yields a fresh one-element list holding a blank PicStorage, so
	 * callers always have an element to show. Otherwise the stored list itself is returned, not a
	 * copy.
	 */
	public List<PicStorage> getDefaultCarPics() {
		List<PicStorage> result;
		if (CollectionUtil.isEmpty(carPics)) {
			result = new ArrayList<PicStorage>();
			result.add(new PicStorage());
		} else {
			result = carPics;
		}
		return result;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String value) {
		this.carCode = value;
	}

	public String getCarCodeName() {
		return carCodeName;
	}

	public void setCarCodeName(String value) {
		this.carCodeName = value;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String value) {
		this.carType = value;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String value) {
		this.carNumber = value;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String value) {
		this.carColor = value;
	}

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String value) {
		this.gearBox = value;
	}

	public String getDrivingMileage() {
		return drivingMileage;
	}

	public void setDrivingMileage(String value) {
		this.drivingMileage = value;
	}

	public List<String> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(List<String> value) {
		this.configuration = value;
	}

	public List<PicStorage> getCompulsoryInsurancePic() {
		return compulsoryInsurancePic;
	}

	public void setCompulsoryInsurancePic(List<PicStorage> value) {
		this.compulsoryInsurancePic = value;
	}

	public String getCompulsoryInsuranceAuthStatus() {
		return compulsoryInsuranceAuthStatus;
	}

	public void setCompulsoryInsuranceAuthStatus(String value) {
		this.compulsoryInsuranceAuthStatus = value;
	}

	public List<PicStorage> getDrivingLicensePic() {
		return drivingLicensePic;
	}

	public void setDrivingLicensePic(List<PicStorage> value) {
		this.drivingLicensePic = value;
	}

	public String getDrivingLicenseAuthStatus() {
		return drivingLicenseAuthStatus;
	}

	public void setDrivingLicenseAuthStatus(String value) {
		this.drivingLicenseAuthStatus = value;
	}

	public String getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(String value) {
		this.seatCount = value;
	}

	public List<String> getSeatCountNeed() {
		return seatCountNeed;
	}

	public void setSeatCountNeed(List<String> seatCountNeed) {
		this.seatCountNeed = seatCountNeed;
	}

	public String getRentalStartDate() {
		return rentalStartDate;
	}

	public void setRentalStartDate(String value) {
		this.rentalStartDate = value;
	}

	public String getRentalEndDate() {
		return rentalEndDate;
	}

	public void setRentalEndDate(String value) {
		this.rentalEndDate = value;
	}

	public Double getEvaluateAmount() {
		return evaluateAmount;
	}

	public void setEvaluateAmount(Double value) {
		this.evaluateAmount = value;
	}

	public String getMessage() {
		// The placeholder is written into the field, so later reads return it and setMessage must
		// be called to clear it.
		if (message == null || message.equals("")) {
			message = "暂无留言";
		}
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public GeoLocationViewModel getHandOverPlace() {
		return handOverPlace;
	}

	public void setHandOverPlace(GeoLocationViewModel value) {
		this.handOverPlace = value;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String value) {
		this.createDate = value;
	}

	public String getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(String value) {
		this.lastModifyDate = value;
	}

	public Integer getCurrentOrderId() {
		return currentOrderId;
	}

	public void setCurrentOrderId(Integer value) {
		this.currentOrderId = value;
	}

	public Boolean getIsLocalCarNumber() {
		return isLocalCarNumber;
	}

	public void setIsLocalCarNumber(Boolean value) {
		this.isLocalCarNumber = value;
	}

	/**
	 * distance is boxed and stays null until it is set.
	 */
	public Double getDistance() {
		return distance;
	}

	/**
	 * Takes a primitive, so once this setter runs, distance can no longer read as null.
	 */
	public void setDistance(double value) {
		this.distance = value;
	}

	public List<Boolean> getRentalSchedule() {
		return rentalSchedule;
	}

	public void setRentalSchedule(List<Boolean> value) {
		this.rentalSchedule = value;
	}

	public String getEnumTimeType() {
		return enumTimeType;
	}

	public void setEnumTimeType(String value) {
		this.enumTimeType = value;
	}

	/**
	 * True if at least one day is flagged. A null or empty list, or a list of all false, gives
	 * false.
	 */
	public boolean hasSchedule() {
		if (getRentalSchedule() == null || getRentalSchedule().isEmpty()) {
			return false;
		}
		for (Boolean b : getRentalSchedule()) {
			if (b) {
				return true;
			}
		}
		return false;
	}

	public boolean isAnyTime() {
		// Calls equals on the constant, so a null enumTimeType simply gives false.
		return EnumTimeType.Any.equals(enumTimeType);
	}

	/**
	 * Passing false leaves enumTimeType untouched rather than clearing it.
	 */
	public void setAnyTime(boolean b) {
		if (b) {
			enumTimeType = EnumTimeType.Any;
		}
	}

	/**
	 * Example: [true, false, true, false, false, false, false] builds 周日、二、 and the trailing
	 * separator is then stripped, giving 周日、二. A null or empty list gives an empty string, an
	 * all-false list gives 周, and indices past 6 are ignored.
	 */
	public String getRentalScheduleString() {
		if (getRentalSchedule() == null || getRentalSchedule().isEmpty()) {
			return "";
		}
		StringBuffer result = new StringBuffer("周");
		for (int i = 0; i < getRentalSchedule().size(); i++) {
			boolean b = getRentalSchedule().get(i);
			if (b) {
				if (i == 0) {
					result.append("日、");
				} else if (i == 1) {
					result.append("一、");
				} else if (i == 2) {
					result.append("二、");
				} else if (i == 3) {
					result.append("三、");
				} else if (i == 4) {
					result.append("四、");
				} else if (i == 5) {
					result.append("五、");
				} else if (i == 6) {
					// Saturday is appended without a trailing separator, because as the last index
					// it never needs one stripped.
					result.append("六");
				}
			}
		}
		{
			// Removes a trailing 、 only when it is the final character; an all-false result of 周
			// has no 、, so it is left as is.
			int lastIndexOf = result.lastIndexOf("、");
			if (lastIndexOf == result.length() - 1) {
				result = new StringBuffer(result.substring(0, result.length() - 1));
			}
		}
		return result.toString();
	}

	// 显示车型车型
	public String getCarTypesWithBlank() {
		String str = "----";
		if (carTypeNeed == null || carTypeNeed.size() < 1) {
			return str;
		}
		StringBuilder temp = new StringBuilder();
		for (String carType : carTypeNeed) {
			temp.append(carType).append(" ");
		}
		return temp.toString();
	}

	/**
	 * Output is "MM/dd HH:mm-MM/dd HH:mm". Each side falls back to "----" on its own when it is
	 * empty or unparsable. As in getRentalDays, slashes are replaced with hyphens before parsing.
	 */
	public String getRentalRangeDate() {
		// After slashes become hyphens, stored dates must fit this parse pattern; the output
		// pattern then drops the year and the seconds.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		Date date = null;
		String startDate = "----";
		String endDate = "----";
		if (!TextUtils.isEmpty(rentalStartDate)) {
			try {
				date = sdf1.parse(this.replace(rentalStartDate));
				startDate = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(rentalEndDate)) {
			try {
				date = sdf1.parse(this.replace(rentalEndDate));
				endDate = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return startDate + "-" + endDate;
	}

	/**
	 * Null or empty input is returned unchanged, so callers still receive null back for a null
	 * date.
	 */
	private String replace(String startDate) {
		if (!TextUtils.isEmpty(startDate)) {
			return startDate.replace("/", "-");
		}
		return startDate;
	}

	/**
	 * Day names are concatenated with no separator. Example: Monday and Friday flagged gives
	 * 每周一周五. A null or empty list gives an empty string, and an all-false list gives 每.
	 */
	public String getDayWork() {
		String string = "每";
		if (rentalSchedule != null && rentalSchedule.size() > 0) {
			for (int i = 0; i < rentalSchedule.size(); i++) {
				if (rentalSchedule.get(i)) {
					string += getday(i);
				}
			}
		} else {
			string = "";
		}
		return string;
	}

	/**
	 * Maps indices 0 to 6 onto Sunday through Saturday. Any other index returns null, which the
	 * string concatenation in getDayWork appends as the text null.
	 */
	private String getday(int i) {
		String string = null;
		if (i == 0) {
			string = "周日";
		} else if (i == 1) {
			string = "周一";
		} else if (i == 2) {
			string = "周二";
		} else if (i == 3) {
			string = "周三";
		} else if (i == 4) {
			string = "周四";
		} else if (i == 5) {
			string = "周五";
		} else if (i == 6) {
			string = "周六";
		}
		return string;
	}

}
