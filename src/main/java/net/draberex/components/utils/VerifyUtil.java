package net.draberex.components.utils;

/**
 * 输入格式校验: 结果的 success 为 false 时 errmsg 为提示语
 */
public class VerifyUtil {

	public static class VerifyResult {
		public boolean success;
		public String errmsg;

		VerifyResult(boolean success, String errmsg) {
			this.success = success;
			this.errmsg = errmsg;
		}
	}

	public static VerifyResult verifyCarPlateNum(String plate) {
		return verify(plate, "^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{4,5}[A-Za-z0-9\u4e00-\u9fa5]$", "车牌号");
	}

	public static VerifyResult verifyEngineNumber(String engineNumber) {
		return verify(engineNumber, "^[A-Za-z0-9-]{4,20}$", "发动机号");
	}

	public static VerifyResult verifyVin(String vin) {
		return verify(vin, "^[A-HJ-NPR-Za-hj-npr-z0-9]{17}$", "车架号");
	}

	public static VerifyResult verifyTelPhoneNo(String phone) {
		return verify(phone, "^1\\d{10}$", "手机号码");
	}

	public static VerifyResult isEmail(String email) {
		return verify(email, "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", "邮箱");
	}

	/**
	 * 18 位身份证号, 含末位校验码
	 */
	public static VerifyResult verifyIDCard(String id) {
		VerifyResult result = verify(id, "^\\d{17}[\\dXx]$", "身份证号码");
		if (result.success) {
			id = id.trim();
			int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * weights[i];
			}
			if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
				return new VerifyResult(false, "请输入正确的身份证号码");
			}
		}
		return result;
	}

	private static VerifyResult verify(String value, String regex, String name) {
		if (StringUtil.isEmpty(value)) {
			return new VerifyResult(false, "请输入" + name);
		}
		if (!value.trim().matches(regex)) {
			return new VerifyResult(false, "请输入正确的" + name);
		}
		return new VerifyResult(true, null);
	}
}
