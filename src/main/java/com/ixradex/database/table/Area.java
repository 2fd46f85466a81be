/*
 * Area is a LitePal-persisted record for one region: its name, code, first letter, insurance
 * flags, map names and coordinates. Its static factories also build trees of SelectItemModel for a
 * region picker. The root node is shown with ExiuLetterListView, and every child node uses
 * ExiuSlideSelectView, indented 300 per node level. Level-1 areas come from DBHelper.queryAreas1.
 * Deeper levels are loaded only when a node is expanded: a SelectListener receives the tapped Area
 * and passes its code to DBHelper.queryAreas2 or queryAreas3. Some variants put a nationwide entry
 * first, and some install a converter that picks one segment of a comma-separated result for
 * display.
 */
package com.ixradex.database.table;

import android.text.TextUtils;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSlideSelectView;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.CollectionUtil;

import org.litepal.crud.DataSupport;

/**
 * As a DataSupport subclass, its non-static fields are mapped by LitePal to table columns.
 * Instances returned by DBHelper queries serve both as data and as the node objects carried by
 * picker items.
 */
public class Area extends DataSupport {

    /**
     * LitePal treats this field as the row key and fills it when a record is saved or loaded.
     * Areas built in memory here keep 0.
     */
    private long id;
    private String name;
    /**
     * The parent key for hierarchy queries: the listeners pass it to DBHelper.queryAreas2 or
     * queryAreas3 to fetch the areas one level below.
     */
    private String code;
    /**
     * 是否拥有车险服务
     */
    private boolean isHaveInsurance;
    /**
     * 车险编码
     */
    private String insuranceAreaCode;

    /**
     * Copied into each picker item's first letter. The nationwide entry uses "#" instead of a
     * value from this field.
     */
    private String firstLetter;
    private boolean isCityBlock;
    private String fullName;

    /**
     * The factories also use this constructor for the nationwide placeholder, which sets only the
     * name. Its code stays null, and it is never given a listener, so the null code is never
     * queried.
     */
    public Area() {
        //必须要一个无参数的构造方法，不然会出异常
    }

    /**
     * Builds a pseudo-area whose code equals its label, as used for the all-districts entry at
     * level 3. Its first letter and coordinates stay null.
     */
    public Area(String name) {
        this.code = name;
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCityBlock() {
        return isCityBlock;
    }

    public void setCityBlock(boolean isCityBlock) {
        this.isCityBlock = isCityBlock;
    }

    /**
     * The picker displays node objects as text, so this returns the plain name. It is null if no
     * name was set.
     */
    public String toString() {
        return getName();
    }

    /**
     * Together with baiduFullName below, this holds the region's naming on the Baidu map side,
     * next to this class's own name and fullName.
     */
    private String baiduName;
    private String cityLevel;
    /**
     * 百度地图该地区标准名称
     */
    private String baiduFullName;
    /**
     * Boxed Doubles, so an area without coordinates holds null rather than 0.0.
     */
    private Double longitude;
    private Double latitude;

    public String getBaiduFullName() {
        return baiduFullName;
    }

    public void setBaiduFullName(String baiduFullName) {
        this.baiduFullName = baiduFullName;
    }

    public String getBaiduName() {
        return baiduName;
    }

    public void setBaiduName(String baiduName) {
        this.baiduName = baiduName;
    }

    public String getCityLevel() {
        return cityLevel;
    }

    public void setCityLevel(String cityLevel) {
        this.cityLevel = cityLevel;
    }

    /**
     * 层级式选择器，两层级别，可以选择全国。
     */
    public static IExiuSelectView.SelectItemModel getSelectModel2_WithAll() {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                // The query is the Area that was set as the expanded item's node, so the cast
                // holds only for nodes built in this class.
                Area area = (Area) query;
                List<Area> areas = DBHelper.queryAreas2(area.getCode());
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<>();
                for (Area area_Code2 : areas) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(area_Code2);
                    selectItemModel2.setFirstLetter(area_Code2.getFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    selectItemModel2.setMulti(false);
                    // The indent grows with depth. Expanding a level-1 node gives children at
                    // level 2, so the padding is 2 * 300 = 600, against 300 for the level-1
                    // entries.
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    secondSelectItemModels.add(selectItemModel2);

                }
                return secondSelectItemModels;
            }
        };
        List<Area> list_area = DBHelper.queryAreas1();
        List<IExiuSelectView.SelectItemModel> Firstmodels = new ArrayList<>();
        // If the level-1 query is empty, the nationwide entry is skipped as well, and the root
        // ends up with no children.
        if (!CollectionUtil.isEmpty(list_area)) {
            IExiuSelectView.SelectItemModel firstSelectItemModel1 = new IExiuSelectView.SelectItemModel();
            Area area = new Area();
            area.setName("全国");
            firstSelectItemModel1.setNode(area);
            firstSelectItemModel1.setMulti(false);
            firstSelectItemModel1.setFirstLetter("#");
            firstSelectItemModel1.setNodeLevel(1);
            // With no listener, choosing the nationwide entry opens no sub-list. That makes it a
            // terminal choice at level 1.
            firstSelectItemModel1.setListener(null);
            firstSelectItemModel1.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            firstSelectItemModel1.setSlideLeftPadding(300);
            Firstmodels.add(firstSelectItemModel1);
            for (Area area_Code : list_area) {
                IExiuSelectView.SelectItemModel firstSelectItemModel = new IExiuSelectView.SelectItemModel();
                firstSelectItemModel.setNode(area_Code);
                firstSelectItemModel.setMulti(false);
                firstSelectItemModel.setFirstLetter(area_Code.getFirstLetter());
                firstSelectItemModel.setNodeLevel(1);
                firstSelectItemModel.setListener(listener);
                firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                firstSelectItemModel.setSlideLeftPadding(300);
                Firstmodels.add(firstSelectItemModel);
            }
        }
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        // Reduces a comma-joined result to one part. For "A,B" it returns "B". For "A," Java's
        // split drops the trailing empty string, leaving ["A"], so it returns "A". A result
        // without a comma is returned as is.
        selectItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
            @Override
            public String convert(String result, List<String> detail) {
                if (result.contains(",")) {
                    String[] split = result.split(",");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        return split[1];
                    } else {
                        return split[0];
                    }
                } else {
                    return result;
                }
            }
        });
        return selectItemModel;
    }

    /**
     * 层级式选择器，三层级别，可以选择全国。
     */
    public static IExiuSelectView.SelectItemModel getSelectModel3_WithAll() {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                Area area = (Area) query;
                // Only levels 1 and 2 assign a list here. The listener is attached only to nodes
                // below level 3, so expansion never asks for deeper levels.
                List<Area> areas = null;
                if (level == 1) {
                    areas = DBHelper.queryAreas2(area.getCode());
                    //如果没有二级区域,使用一级区域作为二级区域
                    if (CollectionUtil.isEmpty(areas)) {
                        // The fallback list is built anew instead of adding to the query result,
                        // so it works whether the query gave null or an empty list. The level-1
                        // area then appears as its own single level-2 child and can still be
                        // expanded to level 3.
                        areas = new ArrayList<>();
                        areas.add(area);
                    }
                } else if (level == 2) {
                    areas = DBHelper.queryAreas3(area.getCode());
                    // Puts the all-districts pseudo-area at index 0, so it comes first in every
                    // level-3 list. This insert needs the list returned by queryAreas3 to be
                    // mutable.
                    areas.add(0, new Area("全部区县"));
                }
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<>();
                for (Area area_Code2 : areas) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(area_Code2);
                    selectItemModel2.setFirstLetter(area_Code2.getFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    selectItemModel2.setMulti(false);
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    // Only level-2 nodes get the listener again. Passing this reuses the same
                    // anonymous listener, so their expansion enters the level == 2 branch. Level-3
                    // nodes get no listener and are leaves.
                    if (selectItemModel2.getNodeLevel() < 3) {
                        selectItemModel2.setListener(this);
                    }
                    secondSelectItemModels.add(selectItemModel2);

                }
                return secondSelectItemModels;
            }
        };
        List<Area> list_area = DBHelper.queryAreas1();
        List<IExiuSelectView.SelectItemModel> Firstmodels = new ArrayList<>();
        if (!CollectionUtil.isEmpty(list_area)) {
            IExiuSelectView.SelectItemModel firstSelectItemModel1 = new IExiuSelectView.SelectItemModel();
            Area area = new Area();
            area.setName("全国");
            firstSelectItemModel1.setNode(area);
            firstSelectItemModel1.setMulti(false);
            firstSelectItemModel1.setFirstLetter("#");
            firstSelectItemModel1.setNodeLevel(1);
            firstSelectItemModel1.setListener(null);
            firstSelectItemModel1.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            firstSelectItemModel1.setSlideLeftPadding(300);
            Firstmodels.add(firstSelectItemModel1);
            for (Area area_Code : list_area) {
                IExiuSelectView.SelectItemModel firstSelectItemModel = new IExiuSelectView.SelectItemModel();
                firstSelectItemModel.setNode(area_Code);
                firstSelectItemModel.setMulti(false);
                firstSelectItemModel.setFirstLetter(area_Code.getFirstLetter());
                firstSelectItemModel.setNodeLevel(1);
                firstSelectItemModel.setListener(listener);
                firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                firstSelectItemModel.setSlideLeftPadding(300);
                Firstmodels.add(firstSelectItemModel);
            }
        }
        // Unlike the two-level variants, this root sets no display converter.
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        return selectItemModel;
    }

    /**
     * 层级式选择器，两层级别，没有选择全国。
     */
    public static IExiuSelectView.SelectItemModel getSelectModel2() {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                Area area = (Area) query;
                List<Area> areas = DBHelper.queryAreas2(area.getCode());
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<>();
                for (Area area_Code2 : areas) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(area_Code2);
                    selectItemModel2.setFirstLetter(area_Code2.getFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    selectItemModel2.setMulti(false);
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    secondSelectItemModels.add(selectItemModel2);

                }
                return secondSelectItemModels;
            }
        };
        // When the level-1 list is empty, the guard below leaves the root with no children.
        List<Area> list_area = DBHelper.queryAreas1();
        List<IExiuSelectView.SelectItemModel> Firstmodels = new ArrayList<>();
        if (!CollectionUtil.isEmpty(list_area)) {
            for (Area area_Code : list_area) {
                IExiuSelectView.SelectItemModel firstSelectItemModel = new IExiuSelectView.SelectItemModel();
                firstSelectItemModel.setNode(area_Code);
                firstSelectItemModel.setMulti(false);
                firstSelectItemModel.setFirstLetter(area_Code.getFirstLetter());
                firstSelectItemModel.setNodeLevel(1);
                firstSelectItemModel.setListener(listener);
                firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                firstSelectItemModel.setSlideLeftPadding(300);
                Firstmodels.add(firstSelectItemModel);
            }
        }
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        selectItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
            @Override
            public String convert(String result, List<String> detail) {
                if (result.contains(",")) {
                    String[] split = result.split(",");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        return split[1];
                    } else {
                        return split[0];
                    }
                } else {
                    return result;
                }
            }
        });
        return selectItemModel;
    }

    /**
     * 仅仅显示三级地区选择
     */
    public static IExiuSelectView.SelectItemModel getSelectModelOnly3(String level2Code) {
        // This loop has no empty check. It relies on queryAreas3 returning a list rather than
        // null.
        List<Area> list_area = DBHelper.queryAreas3(level2Code);
        List<IExiuSelectView.SelectItemModel> Firstmodels = new ArrayList<>();
        for (Area area_Code : list_area) {
            IExiuSelectView.SelectItemModel firstSelectItemModel = new IExiuSelectView.SelectItemModel();
            firstSelectItemModel.setNode(area_Code);
            firstSelectItemModel.setMulti(false);
            firstSelectItemModel.setFirstLetter(area_Code.getFirstLetter());
            firstSelectItemModel.setNodeLevel(1);
            firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            firstSelectItemModel.setSlideLeftPadding(300);
            Firstmodels.add(firstSelectItemModel);
        }
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        // Uses the same comma-splitting display rule as the two-level pickers: the second
        // non-empty segment if there is one, otherwise the first.
        selectItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
            @Override
            public String convert(String result, List<String> detail) {
                if (result.contains(",")) {
                    String[] split = result.split(",");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        return split[1];
                    } else {
                        return split[0];
                    }
                } else {
                    return result;
                }
            }
        });
        return selectItemModel;
    }

    /**
     * 层级式选择器，三层级别，没有选择全国。
     */
    public static IExiuSelectView.SelectItemModel getSelectModel3() {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                Area area = (Area) query;
                List<Area> areas = null;
                if (level == 1) {
                    areas = DBHelper.queryAreas2(area.getCode());
                    //如果没有二级区域,使用一级区域作为二级区域
                    if (CollectionUtil.isEmpty(areas)) {
                        areas = new ArrayList<>();
                        areas.add(area);
                    }
                } else if (level == 2) {
                    // Here the level-3 query result is used as is. A level-2 area with no
                    // districts therefore gets an empty child list.
                    areas = DBHelper.queryAreas3(area.getCode());
                }
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<>();
                for (Area area_Code2 : areas) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(area_Code2);
                    selectItemModel2.setFirstLetter(area_Code2.getFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    selectItemModel2.setMulti(false);
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    if (selectItemModel2.getNodeLevel() < 3) {
                        selectItemModel2.setListener(this);
                    }
                    secondSelectItemModels.add(selectItemModel2);
                }
                return secondSelectItemModels;
            }
        };
        List<Area> list_area = DBHelper.queryAreas1();
        List<IExiuSelectView.SelectItemModel> Firstmodels = new ArrayList<>();
        // This variant iterates the level-1 query result without the emptiness guard the other
        // tree builders use.
        for (Area area_Code : list_area) {
            IExiuSelectView.SelectItemModel firstSelectItemModel = new IExiuSelectView.SelectItemModel();
            firstSelectItemModel.setNode(area_Code);
            firstSelectItemModel.setMulti(false);
            firstSelectItemModel.setFirstLetter(area_Code.getFirstLetter());
            firstSelectItemModel.setNodeLevel(1);
            firstSelectItemModel.setListener(listener);
            firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            firstSelectItemModel.setSlideLeftPadding(300);
            Firstmodels.add(firstSelectItemModel);
        }
        // No display converter is set, so the picker shows the raw result.
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        return selectItemModel;
    }

    /**
     * Reports whether the region has car-insurance service. The setter drops the "is" prefix from
     * the field name, so the accessor pair is isHaveInsurance and setHaveInsurance.
     */
    public boolean isHaveInsurance() {
        return isHaveInsurance;
    }

    public void setHaveInsurance(boolean isHaveInsurance) {
        this.isHaveInsurance = isHaveInsurance;
    }

    /**
     * This code belongs to the insurance side and is stored apart from this area's own code, which
     * the hierarchy queries use.
     */
    public String getInsuranceAreaCode() {
        return insuranceAreaCode;
    }

    public void setInsuranceAreaCode(String insuranceAreaCode) {
        this.insuranceAreaCode = insuranceAreaCode;
    }

    /**
     * May return null when no longitude is stored, so callers that unbox it need a null check.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Same rule as the longitude: it is null when absent, and unboxing it without a check throws.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }


}
