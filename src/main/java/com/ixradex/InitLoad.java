/*
 * Registers app-specific implementations of several library hooks: a city picker data source, an
 * image host and upload service, and a phone-number lookup for the LinPhone layer. initLoad queues
 * all three registrations as one task, and the libraries later call back into the anonymous
 * classes defined here. The city source reads area rows from the local database, adds pinyin
 * spellings used for sorting, and keeps the results in its own fields. Recent-city history is
 * stored as a JSON string list in preferences, keyed by data type. Image uploads go through the
 * app's network factory, and the returned remote paths are written back into the caller's
 * PicStorage objects.
 */
package com.ixradex;

import android.text.TextUtils;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.AddressDao;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;
import com.zaaach.citypicker.adapter.CityLoadListener;
import com.zaaach.citypicker.model.City;

import exiu.LinPhoneServiceLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.draberex.component.image.InitImageNetBase;
import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class InitLoad {


    /**
     * Hands the three registrations to ExiuCommonUtil.runOnThread as one Runnable, so they run one
     * after another in the listed order.
     */
    static void initLoad() {
        ExiuCommonUtil.runOnThread(new Runnable() {
            @Override
            public void run() {
                initCityLoad();
                initImageLoader();
                initLinPhone();
            }
        });
    }


    private static void initLinPhone() {

        // Each lookup builds a new AddressDao and returns whatever its lookup gives for the
        // number.
        LinPhoneServiceLoad.setLoader(new LinPhoneServiceLoad() {
            @Override
            public String lookup(final String number) {
                AddressDao dao = new AddressDao();
                return dao.lookup(number);
            }
        });
    }


    /**
     * Pinyin format shared by both city builders: lowercase, tone marks dropped, and ü written as
     * u followed by a colon.
     */
    private static HanyuPinyinOutputFormat getDefaultOutputFormat() {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        return defaultFormat;
    }

    /**
     * The registered instance keeps the city and county lists it builds, the county list for the
     * last city loaded, and the city that list was built for, so repeated picker calls reuse them
     * instead of querying again.
     */
    private static void initCityLoad() {

        CityLoadListener.setLoader(new CityLoadListener() {

            // Once filled, these lists are returned as they are, without another database query.
            private List<City> modelsTwo = new ArrayList<>();
            private List<City> modelsThree = new ArrayList<>();
            // County names for the city held in hisCity; an empty hisCity means no city has been
            // loaded yet.
            private List<String> countyCity = new ArrayList<>();
            private String hisCity = "";

            @Override
            public List<City> getCity() {
                // An empty cache means either a first call or an earlier query that found no rows,
                // so the query runs again in both cases.
                if (!CollectionUtil.isEmpty(modelsTwo)) {
                    return modelsTwo;
                }

                List<Area> list_area = DBHelper.queryAreas2();
                if (!CollectionUtil.isEmpty(list_area)) {
                    for (Area area_Code : list_area) {
                        City city = new City();
                        city.setName(area_Code.getName());
                        StringBuilder stringBuilderPY = new StringBuilder();
                        StringBuilder stringBuilderPYF = new StringBuilder();
                        char[] chars = area_Code.getName().toCharArray();
                        // If conversion throws, the loop stops and the city keeps the spelling
                        // built so far instead of being dropped.
                        try {
                            for (char aChar : chars) {
                                // Each character is converted on its own; only the first reading
                                // of a character is used, and characters with no reading (a null
                                // array, as for digits or Latin letters) are skipped. Example: a
                                // two-character name read as bei and jing gives pinyin beijing and
                                // pyFirst bj.
                                String[] strings = PinyinHelper.toHanyuPinyinStringArray(aChar, getDefaultOutputFormat());
                                if (strings != null) {
                                    stringBuilderPY.append(strings[0]);
                                    stringBuilderPYF.append(strings[0].charAt(0));
                                }
                            }
                        } catch (Exception e) {
                        }

                        city.setPinyin(stringBuilderPY.toString());
                        city.pyFirst = stringBuilderPYF.toString();
                        city.fullName = area_Code.getFullName();
                        modelsTwo.add(city);
                    }
                }

                try {
                    // Sorting uses only the first pinyin letter (see CityComparator); if it
                    // throws, the error is reported through BugtagsHelper and the list is returned
                    // as it stands.
                    Collections.sort(modelsTwo, new CityComparator());
                } catch (Exception e) {
                    BugtagsHelper.sendException(DevConfig.MODE, e);
                }

                return modelsTwo;
            }

            @Override
            public List<String> getHotCity() {
                final ArrayList<String> mCities = new ArrayList<>();
                // Data types 1 and 3 get a nationwide entry ahead of the fixed cities; any other
                // value gets only the eleven cities below.
                switch (mDataType) {
                    case 1:
                    case 3:
                        mCities.add("全国");
                        break;
                    default:
                        break;
                }
                mCities.add("北京市");
                mCities.add("上海市");
                mCities.add("广州市");
                mCities.add("深圳市");
                mCities.add("武汉市");
                mCities.add("天津市");
                mCities.add("西安市");
                mCities.add("南京市");
                mCities.add("杭州市");
                mCities.add("成都市");
                mCities.add("重庆市");
                return mCities;
            }

            @Override
            public void saveHisCity(String city) {
                List<String> temp = new ArrayList<>();
                // History is stored per data type under selectCityHis plus mDataType, so each type
                // keeps its own list.
                List<String> hisCity = GsonHelper.fromJson2ListString(SPHelper.getIndividualInstance().getString("selectCityHis" + mDataType, ""));

                // With no stored history, the list is seeded with the user's own area city, so
                // after this save that city becomes the second entry.
                if(CollectionUtil.isEmpty(hisCity)){
                    hisCity = new ArrayList<>();
                    hisCity.add(CityHelper.getCity(Const.getUSER().getAreaName()));
                }
                // Walks backward so that a removal does not shift the next item to be checked;
                // every copy of the chosen city is dropped, so it never appears twice.
                for (int i = hisCity.size() - 1; i > -1; i--) {
                    if (hisCity.get(i).equals(city)) {
                        hisCity.remove(i);
                    }
                }

                // Copies at most the first five older entries (the loop stops after index 4), and
                // the new city then goes in front, so at most six are saved. Example: stored
                // A,B,C,D,E,F with C chosen becomes A,B,D,E,F, and then C,A,B,D,E,F.
                for (int i = 0; i < hisCity.size(); i++) {
                    temp.add(hisCity.get(i));
                    if (i == 4) {
                        break;
                    }
                }

                temp.add(0, city);
                SPHelper.getIndividualInstance().putString("selectCityHis" + mDataType, GsonHelper.toJson(temp));
            }

            @Override
            public List<String> getHisCity() {
                // Reads and seeds history the same way as saveHisCity, but writes nothing back.
                List<String> selectCityHisList = GsonHelper.fromJson2ListString(SPHelper.getIndividualInstance().getString("selectCityHis" + mDataType, ""));
                if(CollectionUtil.isEmpty(selectCityHisList)){
                    selectCityHisList = new ArrayList<>();
                    selectCityHisList.add(CityHelper.getCity(Const.getUSER().getAreaName()));
                }
                // Hides the current city from the history; List.remove(Object) drops only the
                // first match, compared in the form that getAreaNameTwo produces.
                selectCityHisList.remove(CityHelper.getAreaNameTwo(mCurrentCity));
                return selectCityHisList;
            }

            @Override
            public List<String> getCityCounty() {


                // The county list is rebuilt only when mCurrentCity is non-empty and differs from
                // the city last loaded; otherwise the previous list is returned, which is empty
                // before any city has been loaded.
                if (!hisCity.equals(mCurrentCity) && !TextUtils.isEmpty(mCurrentCity)) {
                    hisCity = mCurrentCity;
                    // Cleared in place, so a caller still holding an earlier result sees it change
                    // on the next rebuild.
                    countyCity.clear();
                    List<Area> areas = DBHelper.queryNameAreas3(CityHelper.getAreaNameTwo(mCurrentCity));
                    for (Area area_Code : areas) {
                        countyCity.add(area_Code.getName());
                    }
                }
                return countyCity;
            }

            @Override
            public List<City> getAllCityCounty() {
                // Built the same lazy way as getCity, but from DBHelper.queryAreas3 and kept in
                // modelsThree.
                if (!CollectionUtil.isEmpty(modelsThree)) {
                    return modelsThree;
                }

                List<Area> list_area = DBHelper.queryAreas3();
                if (!CollectionUtil.isEmpty(list_area)) {
                    for (Area area_Code : list_area) {
                        City city = new City();
                        city.setName(area_Code.getName());
                        StringBuilder stringBuilderPY = new StringBuilder();
                        StringBuilder stringBuilderPYF = new StringBuilder();
                        char[] chars = area_Code.getName().toCharArray();
                        try {
                            for (char aChar : chars) {
                                String[] strings = PinyinHelper.toHanyuPinyinStringArray(aChar, getDefaultOutputFormat());
                                if (strings != null) {
                                    stringBuilderPY.append(strings[0]);
                                    stringBuilderPYF.append(strings[0].charAt(0));
                                }
                            }
                        } catch (Exception e) {
                        }

                        city.setPinyin(stringBuilderPY.toString());
                        city.pyFirst = stringBuilderPYF.toString();
                        city.fullName = area_Code.getFullName();
                        modelsThree.add(city);
                    }
                }

                try {
                    Collections.sort(modelsThree, new CityComparator());
                } catch (Exception e) {
                    BugtagsHelper.sendException(DevConfig.MODE, e);
                }

                return modelsThree;
            }
        });
    }


    /**
     * Orders cities by the first letter of their pinyin only; a null city or one with empty pinyin
     * counts as the empty string and sorts first. Names sharing a first letter compare equal, and
     * because Collections.sort is stable they keep their query order; beijing and baoding, for
     * example, stay in database order.
     */
    private static class CityComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            String a = "";
            String b = "";
            if (lhs != null && !TextUtils.isEmpty(lhs.getPinyin())) {
                a = lhs.getPinyin().substring(0, 1);
            }
            if (rhs != null && !TextUtils.isEmpty(rhs.getPinyin())) {
                b = rhs.getPinyin().substring(0, 1);
            }
            return a.compareTo(b);
        }
    }

    private static void initImageLoader() {


        // Registers the image component's host lookup and upload hooks.
        InitImageNetBase.setLoader(new InitImageNetBase() {
            @Override
            public String getImageHost() {
                String result = "http://img.app.example/";
                // The dev and test API hosts both map to the test image host; any other host gets
                // the default image host set just above.
                switch (Url.getHostName()) {
                    case "http://devapi.app.example":
                    case "http://testapi.app.example":
                        result = "http://testimg.app.example/";
                        break;
                    default:
                        break;
                }
                return result;
            }

            @Override
            public void uploadPic(final PicStorage picStorage, final CallBack<PicStorage> exiuCallBack) {
                // On success, the remote path from the server result is copied into the caller's
                // own PicStorage, which is marked uploaded and passed on, so the callback receives
                // the same object that was sent.
                ExiuCallBack<PicStorage> tempCallBack = new ExiuCallBack<PicStorage>() {
                    @Override
                    public void onSuccess(PicStorage url) {
                        picStorage.setPicPath(url.getPicPath());
                        picStorage.setUpload(true);
                        if (exiuCallBack != null) {
                            exiuCallBack.onSuccess(picStorage);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (exiuCallBack != null) {
                            exiuCallBack.onFailure();
                        }
                    }
                };
                ExiuNetWorkFactory.getInstance().uploadPicStorage(picStorage, tempCallBack);
            }

            @Override
            public void uploadPics(final List<PicStorage> picStorages, final CallBack<List<PicStorage>> exiuCallBack) {
                // Null or empty input succeeds at once with that same value, so the callback can
                // receive null.
                if (picStorages == null || picStorages.isEmpty()) {
                    if (exiuCallBack != null) {
                        exiuCallBack.onSuccess(picStorages);
                    }
                } else {
                    final List<PicStorage> list = new ArrayList<>();
                    for (PicStorage picStorage : picStorages) {
                        // Only pictures not yet uploaded that have both a local path and a type
                        // are sent; the others are left untouched but still appear in the final
                        // list.
                        if (!picStorage.isUpload() && !TextUtils.isEmpty(picStorage.getLocalPath()) && !TextUtils.isEmpty(picStorage.getType())) {
                            KLog.e("---", "uploadPicStorages 111 add " + picStorage.getLocalPath());
                            list.add(picStorage);
                        }
                    }
                    // Nothing needs sending, so success is reported with the original list and no
                    // network call is made.
                    if (list.isEmpty()) {
                        if (exiuCallBack != null) {
                            exiuCallBack.onSuccess(picStorages);
                        }
                    } else {
                        ExiuCallBack<List<PicStorage>> tempCallBack = new ExiuCallBack<List<PicStorage>>() {
                            @Override
                            public void onSuccess(List<PicStorage> urls) {

                                // Results are matched by position: the i-th returned item supplies
                                // the remote path for the i-th filtered picture. The callback then
                                // receives the full original list, with uploaded and skipped
                                // pictures together.
                                for (int i = 0; i < list.size(); i++) {
                                    KLog.e("---", "uploadPicStorages 222 add " + urls.get(i).getPicPath());
                                    PicStorage picStorage = list.get(i);
                                    picStorage.setPicPath(urls.get(i).getPicPath());
                                    picStorage.setUpload(true);
                                }
                                if (exiuCallBack != null) {
                                    KLog.e("---", "uploadPicStorages 222 onSuccess ");
                                    exiuCallBack.onSuccess(picStorages);

                                }
                            }

                            @Override
                            public void onFailure() {
                                // On failure no filtered picture is given a path or marked
                                // uploaded, because only onSuccess changes them.
                                KLog.e("---", "uploadPicStorages 222 onFailure ");
                                super.onFailure();
                                if (exiuCallBack != null) {
                                    exiuCallBack.onFailure();
                                }
                            }
                        };
                        ExiuNetWorkFactory.getInstance().uploadPicStorages(list, tempCallBack);
                    }
                }
            }
        });
    }
}
