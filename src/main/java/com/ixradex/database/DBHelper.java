/*
 * Static query and update helpers over the LitePal tables for areas, car codes, product and store
 * categories, interests, enums, OBD devices and scan items. Each helper builds a where clause and
 * returns the matching rows, the first match or one field of it. Hierarchical codes are walked by
 * prefix: padding zeros are stripped from a parent code and the rest becomes a LIKE pattern,
 * combined with a level or citylevel filter. queryAreaByName falls back from name to Baidu name to
 * full names, and queryNameAreas3 and queryCarAreaByName build on it. When queryAreaByName fails
 * with an exception, it calls copyDatabase, schedules a relaunch of the app and exits the process.
 */
package com.ixradex.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ixradex.database.table.AcrProductBrand;
import com.ixradex.database.table.AcrProductCategory;
import com.ixradex.database.table.AcrStoreType;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.CarArea;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.Enums;
import com.ixradex.database.table.Interest;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.database.table.ObdScanVO;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.database.table.StoreCategory;
import com.ixradex.util.FileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.utils.CollectionUtil;

import org.litepal.LitePal;

public class DBHelper {
    /**
     * Column that groups rows of the Enums table; each constant below is one value of this column
     * and selects one group of enum rows.
     */
    private static final String ENUMNAME = "enumName";
    private static final String ENUMNAME_EXPERTTECHGRADE = "EnumExpertTechGrade";
    private static final String ENUMNAME_EXPERTSKILL = "EnumExpertSkill";
    /**
     * 获取不限这些汽车配置的名称
     */
    private static final String ENUMNAME_EnumCarConfiguration = "EnumCarConfiguration";
    /**
     * 获取不限这些汽车类型的名称
     */
    private static final String ENUMNAME_EnumCarType = "EnumCarType";

    /**
     * 兴趣一级标签
     */
    public static List<Interest> getInterests() {
        // A first-level interest code ends in "00", so this pattern matches every first-level code
        // and no second-level one.
        return LitePal.where("code like ? ", "%00").find(Interest.class);
    }


    /**
     * 兴趣二级标签
     */
    public static List<Interest> getInterests2(String onecode) {
        // The first two characters of a first-level code are the prefix shared by its children,
        // and the second condition drops the parent itself: for "1200" the query is code like
        // "12%" and code != "1200". A null code, or one shorter than two characters, throws here.
        String prefix = onecode.substring(0, 2);
        return LitePal.where("code like ? and code != ?", prefix + "%", onecode).find(Interest.class);
    }

    /**
     * 通过兴趣名称查找code
     */
    public static Interest getInterestsCode(String name) {
        List<Interest> intereses = LitePal.where("name=?", name).find(Interest.class);
        // When no interest has this name, an Interest built from two empty strings is returned
        // instead of null.
        return CollectionUtil.isEmpty(intereses) ? new Interest("", "") : intereses.get(0);
    }


    public static List<AcrProductBrand> queryAcrProductBrand(String brandType) {
        return LitePal.where("brandtype=?", brandType).find(AcrProductBrand.class);
    }

    public static List<AcrProductCategory> queryAcrProductCategories() {
        // Level "1" rows are the top of the category tree; the level is bound as a string
        // argument.
        return LitePal.where("level=?", "1").find(AcrProductCategory.class);
    }

    public static List<AcrProductCategory> queryAcrProductCategories(int level, long parentCode) {
        List<AcrProductCategory> acrProductCategories = null;
        // Only level 2 is handled; any other level returns null rather than an empty list.
        if (2 == level) {
            // Integer division by 1000 drops the last three digits to form the child prefix: a
            // parent of 123000 becomes 123, so level-2 codes starting with "123" match.
            parentCode = parentCode / 1000;
            acrProductCategories = LitePal.where("level=? and code like '" + String.valueOf(parentCode) + "%'", "2").find(AcrProductCategory.class);
        }
        return acrProductCategories;
    }


    public static List<Enums> queryInsurances() {

        return LitePal.where("enumName=?", "EnumInsurers").find(Enums.class);
    }

    public static String queryAcrStoreProductCategoryCodeByCode(Long code) {
        String storeProductCategoryCode = null;

        if (null != code) {
            // The Long is concatenated into text so it can bind to the placeholder; a null code
            // skips the query, and a null code or no match both return null.
            List<AcrProductCategory> acrProductCategories = LitePal.where("code=?", code + "").find(AcrProductCategory.class);
            if ((null != acrProductCategories) && (!acrProductCategories.isEmpty())) {
                storeProductCategoryCode = acrProductCategories.get(0).getStoreProductCategoryCode();
            }
        }
        return storeProductCategoryCode;
    }

    public static String queryStoreProductCategoryCodeByCode(Integer id) {
        String acrProductCategoryCode = null;

        if (null != id) {

            // Maps a ProductCategory id to its linked ACR category code; the first matching row
            // wins, and a null id or no match gives null.
            List<ProductCategory> acrProductCategories = LitePal.where("productcategoryid=?", id + "").find(ProductCategory.class);
            if ((null != acrProductCategories) && (!acrProductCategories.isEmpty())) {
                acrProductCategoryCode = acrProductCategories.get(0).getAcrProductCategoryCode();
            }
        }

        return acrProductCategoryCode;
    }


    public static List<AcrStoreType> queryAcrStoreTypes() {
        return LitePal.findAll(AcrStoreType.class);
    }


    public static Area queryAreaByCode(String code) {
        Area area = null;
        List<Area> list = null;

        // Only the first matching row is returned; an unknown code gives null.
        list = LitePal.where("code = ?", code).find(Area.class);

        if (null != list && !list.isEmpty()) {
            area = list.get(0);
        }


        return area;
    }

    public static Area queryAreaByName(String name) {
        Area area = null;
        List<Area> list = null;
        try {
            // Lookup order is exact name, then baiduname, then full name or Baidu full name
            // through queryAreaByFullName; the first non-empty result wins, and null comes back
            // only when all three find nothing.
            list = LitePal.
                    where("name = ?", name).
                    find(Area.class);
            if (CollectionUtil.isEmpty(list))
                list = LitePal.
                        where("baiduname = ?", name).
                        find(Area.class);

            if (null != list && !list.isEmpty()) {
                area = list.get(0);
            } else {
                area = queryAreaByFullName(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the lookups ends here. copyDatabase runs first and a restart is
            // posted, and the caller still receives the fallback area set below before the process
            // ends. The no-argument Handler binds to the calling thread's Looper, so this path
            // needs a thread that has one.
            FileHelper.copyDatabase(true);
            //延时杀死App
            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The launcher intent for this package is wrapped in a one-shot
                            // PendingIntent so the alarm can start the app again after the process
                            // has exited.
                            Intent intent = BaseApplication.getInstance().getPackageManager().
                                    getLaunchIntentForPackage(
                                            BaseApplication.getInstance().
                                                    getPackageName());
                            PendingIntent restartIntent = PendingIntent.getActivity(
                                    BaseApplication.getInstance(),
                                    0,
                                    intent,
                                    PendingIntent.FLAG_ONE_SHOT);
                            AlarmManager mgr = (AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                            // The alarm fires half a second after this runnable, which itself runs
                            // one second after the failure; System.exit right after setting it
                            // ends the process, so the alarm starts a fresh one.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
                                    restartIntent); // 0.5秒钟后重启应用
                            System.exit(0);
                        }
                    }, 1000);// 1秒钟后强制关闭
            //默认返回上海
            area = new Area("310000");
        }
        return area;
    }

    public static Area queryAreaByBaiDuFullName(String baiDuName) {
        Area area = null;
        List<Area> list = null;

        // This is a substring match on the Baidu full name; any % or _ inside the argument also
        // acts as a wildcard.
        list = LitePal.where("baidufullname like ?", "%" + baiDuName + "%").find(Area.class);

        // Fewer than two matches gives null, even when exactly one row matched.
        if (null != list && list.size() > 1) {
            area = list.get(1); //取第二条匹配
        }
        return area;
    }

    public static Area queryAreaByFullName(String fullname) {
        Area area = null;
        List<Area> list = null;

        // The same string is compared with both the local full name and the Baidu full name.
        list = LitePal.where("fullname = ? or baidufullname = ?", fullname, fullname).find(Area.class);

        if (null != list && !list.isEmpty()) {
            area = list.get(0);
        }
        return area;
    }

    public static List<Area> queryAreas1() {
        List<Area> areaList = null;
        try {
            // A query error is only printed, and the method then returns null rather than an empty
            // list.
            areaList = LitePal.where("citylevel='1'").find(Area.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    public static List<Area> queryAreas2() {
        List<Area> areaList = null;

        try{
            // Level-2 areas plus every area with a positive insuranceareacode, whatever its own
            // level; null on a query error.
            areaList = LitePal.where("citylevel='2' or insuranceareacode>0").find(Area.class);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return areaList;
    }

    public static List<Area> queryAreas3() {
        List<Area> areaList = null;
        try {
            // Level-3 areas plus every area with a positive insuranceareacode; null on a query
            // error.
            areaList = LitePal.where("citylevel='3' or insuranceareacode>0").find(Area.class);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return areaList;
    }


    public static List<Area> queryAreas3(String code) {
        // Strips zero padding to build a prefix: "310000" becomes "31" and "310100" becomes
        // "3101". Only trailing zeros are removed, so zero pairs inside the code are kept.
        String newcode = code.endsWith("0000") ? code.substring(0, code.length() - 4) : code.endsWith("00") ? code.substring(0, code.length() - 2) : code;
        return LitePal.where("code like ? and citylevel='3'", newcode + "%").find(Area.class);
    }

    public static List<Area> queryNameAreas3(String name) {
        // The lookup goes through the full name fallback chain, including its recovery and restart
        // path on a query error.
        Area area = DBHelper.queryAreaByName(name);
        List<Area> areaList = null;
        if (area != null && area.getCode() != null) {
            String code = area.getCode();
            // The same zero stripping as queryAreas3(String), applied to the code found by name;
            // an unknown name gives an empty list, not null.
            String newcode = code.endsWith("0000") ? code.substring(0, code.length() - 4) : code.endsWith("00") ? code.substring(0, code.length() - 2) : code;
            areaList = LitePal.where("code like ? and citylevel='3'", newcode + "%").find(Area.class);
        } else {
            areaList = new ArrayList<>();
        }

        return areaList;
    }

    public static List<Area> queryAreas2(String code) {

        // replace removes every occurrence of "0000", so "310000" becomes the prefix "31" and
        // matches level-2 codes starting with it.
        return LitePal.where("code like ? and citylevel='2'", code.replace("0000", "") + "%").find(Area.class);
    }

    public static List<String> queryCarCodeCodeByName(List<String> names) {
        List<String> result = null;
        // Null or empty input gives null. Names without a CarCode are skipped, so the result can
        // be shorter than the input and positions need not line up with it.
        if (null != names && !names.isEmpty()) {
            result = new ArrayList<String>();
            for (String name : names) {
                List<CarCode> carCodes = LitePal.where("name=?", name).find(CarCode.class);
                if (null != carCodes && !carCodes.isEmpty()) {
                    String code = carCodes.get(0).getCode();
                    result.add(code);
                }
            }
        }
        return result;
    }

    public static List<CarCode> queryCarCodes() {
        List<CarCode> carCodes = LitePal.where("level=?", "1").find(CarCode.class);
        if (!CollectionUtil.isEmpty(carCodes)) {
            // Level-1 codes are ordered by their first letter. Collections.sort is stable, so
            // codes sharing a letter keep query order; a null first letter would throw.
            Collections.sort(carCodes, new Comparator<CarCode>() {
                @Override
                public int compare(CarCode carCode1, CarCode carCode2) {
                    return carCode1.getCodeFirstLetter().compareTo(carCode2.getCodeFirstLetter());
                }
            });
        }
        return carCodes;
    }

    public static List<CarCode> queryCarCodes(int level, String parentCode) {
        List<CarCode> carCodes = null;
        // Level 2 lists level-3 children and level 3 lists level-4 children; other levels return
        // null. For level 2 each "000000" is removed from the parent code and for level 3 each
        // "000", and the rest becomes the LIKE prefix.
        if (2 == level) {
            carCodes = LitePal.where("level=? and code like ?", "3", parentCode.replace("000000", "") + "%").find(CarCode.class);
        } else if (3 == level) {
            carCodes = LitePal.where("level=? and code like ?", "4", parentCode.replace("000", "") + "%").find(CarCode.class);
        }


        return carCodes;
    }


    public static List<CarCode> queryCarCodesByCodes(List<String> carCodeCodes) {
        List<CarCode> carCodes = new ArrayList<CarCode>();
        // The result stays aligned with the input: an unknown code adds null at its position, so
        // callers must check each element. A null input list throws.
        for (String carCodeCode : carCodeCodes) {
            List<CarCode> carCodeList1 = LitePal.where("code = ?", carCodeCode).find(CarCode.class);
            if (carCodeList1 != null && !carCodeList1.isEmpty()) {
                carCodes.add(carCodeList1.get(0));
            } else {
                carCodes.add(null);
            }
        }


        return carCodes;
    }

    public static List<ProductCategory> queryProductCategories(int parentId) {
        // The int id is concatenated into text to bind to the placeholder.
        return LitePal.where("parentId = ?", parentId + "").find(ProductCategory.class);
    }

    public static List<String> queryExpertTechGrades() {
        List<String> list = null;
        // Only the value field of each enum in the group is kept, in query order; an empty group
        // gives null, not an empty list.
        List<Enums> enumList = LitePal.where(ENUMNAME + " = ?", ENUMNAME_EXPERTTECHGRADE).find(Enums.class);
        if ((null != enumList) && (!enumList.isEmpty())) {
            list = new ArrayList<String>();
            for (Enums enums : enumList) {
                list.add(enums.getValue());
            }
        }
        return list;
    }

    public static List<String> queryExpertSkill() {
        List<String> list = null;
        // Same extraction as queryExpertTechGrades, for the expert skill group; null when the
        // group is empty.
        List<Enums> enumList = LitePal.where(ENUMNAME + " = ?", ENUMNAME_EXPERTSKILL).find(Enums.class);
        if ((null != enumList) && (!enumList.isEmpty())) {
            list = new ArrayList<String>();
            for (Enums enums : enumList) {
                list.add(enums.getValue());
            }
        }
        return list;
    }


    public static List<StoreCategory> queryStoreCategories() {
        return LitePal.findAll(StoreCategory.class);
    }


    public static List<String> queryEnumCarConfigurations() {
        List<String> list = null;

        // Values of the car configuration enum group; null when the group has no rows.
        List<Enums> enumList = LitePal.where(ENUMNAME + " = ?", ENUMNAME_EnumCarConfiguration).find(Enums.class);

        if ((null != enumList) && (!enumList.isEmpty())) {
            list = new ArrayList<String>();
            for (Enums enums : enumList) {
                list.add(enums.getValue());
            }
        }

        return list;
    }

    public static List<String> queryEnumCarType() {
        List<String> list = null;

        // Values of the car type enum group; null when the group has no rows.
        List<Enums> enumList = LitePal.where(ENUMNAME + " = ?", ENUMNAME_EnumCarType).find(Enums.class);

        if ((null != enumList) && (!enumList.isEmpty())) {
            list = new ArrayList<String>();
            for (Enums enums : enumList) {
                list.add(enums.getValue());
            }
        }
        return list;
    }

    /**
     * 获取车系首字母
     */
    public static List<String> queryCarAreas() {
        // Collects the distinct first characters of every CarArea abbreviation in table order; the
        // contains check keeps duplicates out. An empty or null abbName would throw.
        List<String> list = new ArrayList<>();
        List<CarArea> list1 = LitePal.findAll(CarArea.class);
        for (CarArea carArea : list1) {
            String abbName = carArea.getAbbName();
            String firstLetter = abbName.substring(0, 1);
            if (!list.contains(firstLetter))
                list.add(firstLetter);
        }
        return list;
    }

    /**
     * 获取车辆区域
     */
    public static CarArea queryCarAreaByName(String address) {
        CarArea carArea = null;
        // An empty address, an unknown area or no CarArea for the area's code all give null. After
        // a query error, queryAreaByName returns its fallback area, so the lookup runs against
        // that area's code.
        if (!TextUtils.isEmpty(address)) {
            Area area = queryAreaByName(address);
            if (area != null) {
                List<CarArea> carAreas = LitePal
                        .where("areacode = ?", area.getCode()).
                                find(CarArea.class);
                if (!CollectionUtil.isEmpty(carAreas)) {
                    carArea = carAreas.get(0);
                } else {
                    return null;
                }
            }
        }
        return carArea;
    }

    public static List<ProductCategory> queryProductCategoryRealGoods() {
        // Top-level categories are rows with a null parentId, filtered here by one fixed
        // productType value.
        return LitePal.where("parentId is null and productType = ?", "实物商品").find(ProductCategory.class);
    }

    public static List<ProductCategory> queryProductCategoryService() {
        // Top-level categories whose productType is either of two fixed values.
        return LitePal.where("parentId is null and (productType = ? or productType = ?)", "非标准化服务", "标准化服务").find(ProductCategory.class);
    }


    public static List<ProductCategory> queryServiceProductCategories() {
        // Takes every top-level category whose type differs from the given value, then moves the
        // last row to the front: rows A, B, C come back as C, A, B. An empty result makes remove
        // throw.
        List<ProductCategory> list = LitePal.where("parentId is null and productType != ?", "实物商品").find(ProductCategory.class);
        ProductCategory productCategory = list.remove(list.size() - 1);
        list.add(0, productCategory);
        return list;
    }

    /**
     * The productCategoryID of the category with this name; 0 when there is none.
     */
    public static int queryProductIdByName(String name) {
        ProductCategory category = CollectionUtil.getFirstItem(LitePal.where("name = ?", name).find(ProductCategory.class));
        return category == null ? 0 : category.getProductCategoryID();
    }

    public static List<ProductCategory> querySonProductCategories(int productCategoryId) {

        // Children are ordered by ascending productcategoryid, unlike queryProductCategories,
        // which applies no order.
        return LitePal.where("parentId = ?", productCategoryId + "").order("productcategoryid asc").find(ProductCategory.class);
    }


    public static List<Area> queryAreas01() {
        List<Area> areaList1 = queryAreas1();
        // Level-0 areas come first, followed by the level-1 areas. With no level-0 rows, the
        // level-1 list is returned as it is, which may be null after a query error.
        List<Area> areaList0 = LitePal.where("citylevel = ?", "0").find(Area.class);
        List<Area> areaList2;
        if (!CollectionUtil.isEmpty(areaList0)) {
            areaList0.addAll(areaList1);
            areaList2 = areaList0;
        } else {
            areaList2 = areaList1;
        }
        return areaList2;
    }


    public static String queryCongfigs(String enumKey) {
        String enumValue = null;
        // When several rows share the key, the value of the last returned row wins; no row gives
        // null.
        List<Enums> enumsList = LitePal.where(" enumName = ? and key= ?", "configs", enumKey).find(Enums.class);
        if ((enumsList != null) && (!enumsList.isEmpty())) {
            enumValue = enumsList.get(enumsList.size() - 1).getValue();
        }

        return enumValue;
    }

    public static String queryEnumCongfigs(String enumKey) {
        String enumValue = null;
        // Same lookup as queryCongfigs, but in the EnumConfigs group.
        List<Enums> enumsList = LitePal.where(" enumName = ? and key= ?", "EnumConfigs", enumKey).find(Enums.class);
        if ((enumsList != null) && (!enumsList.isEmpty())) {
            enumValue = enumsList.get(enumsList.size() - 1).getValue();
        }

        return enumValue;
    }

    public static DataTime dataTime() {
        // Returns the first stored sync timestamp row; parseData uses it to choose between
        // inserting and updating the row.
        return CollectionUtil.getFirstItem(LitePal.findAll(DataTime.class));
    }

    public static List<ObdScanVO> QueryScanItem(String deviceno) {
        // Top-level scan items of a device carry the myLevel value "max"; child items have other
        // myLevel values and are read by queryChildScanItem.
        return LitePal.where("deviceno = ? and myLevel = ?", deviceno, "max").find(ObdScanVO.class);
    }

    public static List<ObdScanVO> queryChildScanItem(String deviceno, String myLevel) {
        return LitePal.where("deviceno = ? and mylevel = ?", deviceno, myLevel).find(ObdScanVO.class);
    }

    public static void deleteScanItemByDeviceno(String deviceno) {
        // Removes every scan row of the device, at all levels.
        LitePal.deleteAll(ObdScanVO.class, "deviceno = ?", deviceno);
    }

    public static void deleteScanChildItemByDeviceno(String deviceno, String myLevel) {
        LitePal.deleteAll(ObdScanVO.class, "deviceno = ? and mylevel = ?", deviceno, myLevel);
    }

    public static List<ObdDeviceVO> queryAllCarByUserName(String userName) {

        // Sorting by isselected descending puts the selected device first.
        return LitePal.where("username = ?", userName).order("isselected desc").find(ObdDeviceVO.class);
    }

    public static List<ObdDeviceVO> querySelectedCarByUserName(String userName) {

        // Selected devices are those whose isselected column equals "1".
        return LitePal.where("username = ? and isselected = ?", userName, "1").find(ObdDeviceVO.class);

    }


    /**
     * This sets the flag on one row only and clears no other; setAllCarSelectedFalse is the call
     * that clears a user's devices.
     */
    public static void UpdateSelectedbyId(ObdDeviceVO obdDeviceVO) {
        ContentValues values = new ContentValues();
        values.put("isselected", true);
        LitePal.update(ObdDeviceVO.class, values, obdDeviceVO.getId());
    }

    public static void setAllCarSelectedFalse(String userName) {
        ContentValues values = new ContentValues();
        values.put("isselected", false);
        // Clears the selection flag on every device of the user.
        LitePal.updateAll(ObdDeviceVO.class, values, "username = ?", userName);

    }

    public static void deleteDevive(ObdDeviceVO deviceInfo) {
        // Deletes by the LitePal row id held in the given object.
        LitePal.delete(ObdDeviceVO.class, deviceInfo.getId());
    }

    public static void deleteCarByUserName(String userName) {
        LitePal.deleteAll(ObdDeviceVO.class, "username = ?", userName);
    }

    public static void updateCarInfo(ObdDeviceVO obdDeviceVO) {
        ContentValues values = new ContentValues();
        // Only oil type and oil fee are written; other fields of the object are not stored by this
        // call.
        values.put("oiltype", obdDeviceVO.getOiltype());
        values.put("oilfee", obdDeviceVO.getOilfee());
        LitePal.update(ObdDeviceVO.class, values, obdDeviceVO.getId());
    }
}
