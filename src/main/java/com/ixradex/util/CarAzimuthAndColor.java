/*
 * Picks a drawable resource for a vehicle marker from one device status record by combining the
 * vehicle's heading with its state. The constructor first reduces the record to a two-value
 * status, then icon() maps the azimuth to one of sixteen carColorN methods and keeps element 0 of
 * the pair that method returns. Each carColorN method builds an image id and a dot id for its
 * heading sector. The colour is yellow when status is 0; otherwise it is red for a fault reading,
 * blue for zero speed, or green. status must be settled before icon() runs, because every
 * carColorN method branches on it.
 */
package com.ixradex.util;

import com.ixradex.R;
import com.ixradex.model.account.DevicestatusVO;

public class CarAzimuthAndColor {

	/**
	 * Record passed to the constructor. The carColorN methods read obdifc and speed from it on
	 * every call, while status and icon are fixed when the object is built.
	 */
	DevicestatusVO carStatus = null;
	/**
	 * Image resource id chosen once by icon() during construction. getIcon returns it without
	 * recomputing.
	 */
	private int icon;
	/**
	 * Only ever 0 or 1. It is 1 when the device is online and acc is "1"; it stays 0 in every
	 * other case, including online with acc null or any other string.
	 */
	int status = 0;

	/**
	 * A null argument throws NullPointerException at the getOl call. Example: ol 1 with acc "0"
	 * leaves status at its initial 0, so the marker is yellow, the same as for an offline device.
	 */
	public CarAzimuthAndColor(DevicestatusVO devicestatus) {
		this.carStatus = devicestatus;
		if (carStatus.getOl() == 0) {
			status = 0; // 设备不在线
		} else {
			// equals is called on the literal, so a null acc yields false instead of throwing, and
			// status stays 0.
			if ("1".equals(carStatus.getAcc())) {
				status = 1; // acc开设备在线
			}
		}
		// Must come after status is set, because the carColorN method that icon() calls picks
		// yellow or the other colours from status.
		icon();
	}

	/**
	 * Returns the direction-specific image id, never the dot id that the carColorN methods also
	 * compute.
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * Chooses the sector by testing upper bounds in ascending order, so each branch covers from
	 * one above the previous bound up to its own. For example, 100 fails <=79 and passes <=101,
	 * which selects carColor5. The sectors are about 22 degrees wide but not equal: 213–232 holds
	 * 20 values and 299–323 holds 25.
	 */
	private void icon() {

		int azimuth = carStatus.getAzimuth();// 方位
		// North wraps around: values above 348 and values up to 13 both use carColor1, so 350 and
		// 5 give the same image. Negative azimuths also fall into the <=13 branch.
		if (azimuth > 348) {
			int[] str = carColor1();
			icon = str[0];
		} else if (azimuth <= 13) {
			int[] str = carColor1();
			icon = str[0];
		} else if (azimuth <= 35) {
			int[] str = carColor2();
			icon = str[0];
		} else if (azimuth <= 57) {
			int[] str = carColor3();
			icon = str[0];
		} else if (azimuth <= 79) {
			int[] str = carColor4();
			icon = str[0];

		} else if (azimuth <= 101) {

			int[] str = carColor5();
			icon = str[0];
		} else if (azimuth <= 123) {

			int[] str = carColor6();
			icon = str[0];
		} else if (azimuth <= 145) {

			int[] str = carColor7();
			icon = str[0];
		} else if (azimuth <= 168) {
			// This sector, 146–168, holds 23 values, one more than most of its neighbours.
			int[] str = carColor8();
			icon = str[0];
		} else if (azimuth <= 190) {
			int[] str = carColor9();
			icon = str[0];
		} else if (azimuth <= 212) {
			int[] str = carColor10();
			icon = str[0];
		} else if (azimuth <= 232) {

			int[] str = carColor11();
			icon = str[0];

		} else if (azimuth <= 254) {

			int[] str = carColor12();
			icon = str[0];

		} else if (azimuth <= 276) {

			int[] str = carColor13();
			icon = str[0];
		} else if (azimuth <= 298) {
			int[] str = carColor14();
			icon = str[0];
		}

		else if (azimuth <= 323) {
			int[] str = carColor15();
			icon = str[0];
		}

		else if (azimuth <= 348) {
			// Covers 324–348. Together with the first branch, this means every int azimuth assigns
			// icon.
			int[] str = carColor16();
			icon = str[0];
		}
	}

	/**
	 * North sector, 349–13 degrees. The dot id ends in 0 for every sector of a given colour, so
	 * only the image changes with heading. When status is 1, a red fault outranks blue stopped,
	 * which outranks the green default. A status of 0 gives yellow without reading obdifc or
	 * speed.
	 */
	public int[] carColor1() {
		// Element 0 holds the image and element 1 the dot. icon() reads only element 0.
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen1;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）

			// Same fault rule as carColor2–16: a null, empty or negative value means a fault.
			// The null and empty checks come first, so parseFloat never sees null or "".
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {

				azimuthImage = R.drawable.ic_car_colorred1;
				azimuthDot = R.drawable.ic_car_colorred0; // 有故障，车辆行驶,红色
			} else {

				// Reached only when obdifc parsed to zero or more, so a stopped car with a fault
				// stays red. Example: obdifc "0" with speed 0 gives blue, while obdifc "-1" with
				// speed 0 gives red.
				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue1;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			// Reached for an offline device and also for an online one whose acc is not "1".
			azimuthImage = R.drawable.ic_car_coloryellow1;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 14–35 degrees. The colour rules are those of carColor1, applied to the 2-suffixed
	 * images.
	 */
	public int[] carColor2() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen2;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）

			// Text that parseFloat cannot read, such as letters, throws NumberFormatException.
			// Nothing here or in the constructor catches it. Any value of zero or more, such as
			// "0.5", counts as no fault.
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred2;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				// Any nonzero speed leaves the green ids assigned above in place.
				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue2;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow2;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 36–57 degrees.
	 */
	public int[] carColor3() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			// The green ids are assigned first so that they stand whenever neither the fault test
			// nor the stopped test replaces them.
			azimuthImage = R.drawable.ic_car_colorgreen3;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred3;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue3;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			// Yellow is used regardless of speed or fault reading, since neither is consulted when
			// status is 0.
			azimuthImage = R.drawable.ic_car_coloryellow3;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 58–79 degrees. This method also runs on an instance after construction, using the
	 * status fixed then and the record's current values.
	 */
	public int[] carColor4() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen4;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred4;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue4;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow4;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		// A new array is allocated on each call, so a caller can change the returned pair without
		// affecting later calls or the stored icon.
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 80–101 degrees, which is where an azimuth of 90 lands.
	 */
	public int[] carColor5() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen5;
			azimuthDot = R.drawable.ic_car_colorgreen0;// 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred5;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue5;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow5;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 102–123 degrees.
	 */
	public int[] carColor6() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen6;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred6;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue6;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow6;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 124–145 degrees.
	 */
	public int[] carColor7() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen7;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred7;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue7;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow7;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 146–168 degrees, the widest of the sixteen except 299–323.
	 */
	public int[] carColor8() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen8;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred8;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue8;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow8;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 169–190 degrees, which is where an azimuth of 180 lands.
	 */
	public int[] carColor9() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen9;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred9;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue9;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow9;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 191–212 degrees.
	 */
	public int[] carColor10() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen10;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred10;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue10;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow10;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 213–232 degrees, the narrowest at 20 values.
	 */
	public int[] carColor11() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen11;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred11;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue11;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow11;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 233–254 degrees.
	 */
	public int[] carColor12() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen12;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred12;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue12;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow12;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 255–276 degrees, which is where an azimuth of 270 lands.
	 */
	public int[] carColor13() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen13;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred13;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue13;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow13;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 277–298 degrees.
	 */
	public int[] carColor14() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen14;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred14;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {
					azimuthImage = R.drawable.ic_car_colorblue14;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow14;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;

	}

	/**
	 * Sector 299–323 degrees, the widest at 25 values.
	 */
	public int[] carColor15() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen15;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred15;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue15;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow15;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}

	/**
	 * Sector 324–348 degrees, the last before the wrap back to carColor1 at 349.
	 */
	public int[] carColor16() {
		int[] azimuthArray = new int[2];
		int azimuthImage;
		int azimuthDot;
		if (status == 1) { // ACC开, 设备在线

			azimuthImage = R.drawable.ic_car_colorgreen16;
			azimuthDot = R.drawable.ic_car_colorgreen0; // 没有故障，车辆行驶,绿色（启动点火）
			if ((carStatus.getObdifc() == null || carStatus.getObdifc()
					.equals(""))
					|| (Float.parseFloat(carStatus.getObdifc()) < 0)) {
				// 有故障，车辆行驶,红色
				azimuthImage = R.drawable.ic_car_colorred16;
				azimuthDot = R.drawable.ic_car_colorred0;

			} else {

				if (carStatus.getSpeed() == 0) {

					azimuthImage = R.drawable.ic_car_colorblue16;
					azimuthDot = R.drawable.ic_car_colorblue0; // 没有故障，车辆停车，蓝色
				}
			}

		} else {

			azimuthImage = R.drawable.ic_car_coloryellow16;
			azimuthDot = R.drawable.ic_car_coloryellow0; // 熄火，黄色
		}
		azimuthArray[0] = azimuthImage;
		azimuthArray[1] = azimuthDot;
		return azimuthArray;
	}
}
