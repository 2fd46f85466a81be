/*
 * Holds one node of a leveled car-code tree stored through LitePal, where a child row sits at its
 * parent's level plus one and is found by querying DBHelper with that level and the parent's code.
 * The two static builders turn a list of top-level nodes into a selection-view model: a
 * letter-indexed root whose level-1 items open slide views, and whose deeper items are loaded only
 * when a listener asks for them. getChildren does the same parent-to-child lookup directly on an
 * entity, caching the result in a field that is not persisted.
 */
package com.ixradex.database.table;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSlideSelectView;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.CollectionUtil;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CarCode extends DataSupport implements Serializable {

    /**
     * Builds the multi-select tree. needLevelSum is the deepest level a user can drill to. An item
     * gets the expanding listener only while needLevelSum is greater than its own level. With
     * needLevelSum 3, items at levels 1 and 2 expand and level-3 items are leaves. With
     * needLevelSum 1 or less, no item expands.
     */
    public static IExiuSelectView.SelectItemModel setSelectmodel(List<CarCode> car_Codes, final int needLevelSum) {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                // query must be the CarCode stored as the node of the item being opened, since it
                // is cast without a check. level is that item's level, so its children are read at
                // level + 1 under its code.
                CarCode carCode = (CarCode) query;
                List<CarCode> cars = DBHelper.queryCarCodes(level + 1, carCode.getCode());
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<IExiuSelectView.SelectItemModel>();
                for (CarCode car_Code2 : cars) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(car_Code2);
                    selectItemModel2.setFirstLetter(car_Code2.getCodeFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    // Indents each level by 300 per level, so a level-2 item gets 600 and a
                    // level-3 item gets 900.
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    selectItemModel2.setMulti(true);
                    // Passing this hands the same listener down, so each further level is fetched
                    // the same way until the needLevelSum limit stops it.
                    selectItemModel2.setListener(needLevelSum > selectItemModel2.getNodeLevel() ? this : null);
                    secondSelectItemModels.add(selectItemModel2);
                }
                return secondSelectItemModels;
            }
        };
        List<IExiuSelectView.SelectItemModel> lv1Models = new ArrayList<>();
        for (CarCode car_Code : car_Codes) {
            IExiuSelectView.SelectItemModel lv1Model = new IExiuSelectView.SelectItemModel();
            lv1Model.setNode(car_Code);
            lv1Model.setMulti(true);
            lv1Model.setNodeLevel(1);
            lv1Model.setSlideLeftPadding(300);
            lv1Model.setFirstLetter(car_Code.getCodeFirstLetter());
            // All level-1 items share the one listener built above. Nothing below level 1 is
            // queried until an item is opened.
            lv1Model.setListener(needLevelSum > lv1Model.getNodeLevel() ? listener : null);
            lv1Model.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            lv1Models.add(lv1Model);
        }
        // The root item carries no node. It only wraps the level-1 list in a letter-indexed view,
        // which groups items by the first letter set on each.
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(true);
        selectItemModel.setHeadTitle("品牌选择");
        selectItemModel.setChildList(lv1Models);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        return selectItemModel;
    }

    /**
     * Builds the same tree as setSelectmodel, except that every node, the root included, is
     * single-select and the root's header color is left unset.
     */
    public static IExiuSelectView.SelectItemModel setSelectmodelSingle(List<CarCode> car_Codes, final int needLevelSum) {
        IExiuSelectView.SelectItemModel.SelectListener listener = new IExiuSelectView.SelectItemModel.SelectListener() {
            @Override
            public List<IExiuSelectView.SelectItemModel> getChildList(int level, Object query) {
                // As in the multi-select listener, query is cast straight to the CarCode node of
                // the opened item, and its children are read at level + 1.
                CarCode carCode = (CarCode) query;
                List<CarCode> cars = DBHelper.queryCarCodes(level + 1, carCode.getCode());
                List<IExiuSelectView.SelectItemModel> secondSelectItemModels = new ArrayList<IExiuSelectView.SelectItemModel>();
                for (CarCode car_Code2 : cars) {
                    IExiuSelectView.SelectItemModel selectItemModel2 = new IExiuSelectView.SelectItemModel();
                    selectItemModel2.setNode(car_Code2);
                    selectItemModel2.setFirstLetter(car_Code2.getCodeFirstLetter());
                    selectItemModel2.setNodeLevel(level + 1);
                    selectItemModel2.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    selectItemModel2.setSlideLeftPadding(selectItemModel2.getNodeLevel() * 300);
                    selectItemModel2.setMulti(false);
                    // Reuses this listener for deeper levels until nodeLevel reaches needLevelSum,
                    // where items become leaves.
                    selectItemModel2.setListener(needLevelSum > selectItemModel2.getNodeLevel() ? this : null);
                    secondSelectItemModels.add(selectItemModel2);
                }
                return secondSelectItemModels;
            }
        };
        List<IExiuSelectView.SelectItemModel> lv1Models = new ArrayList<>();
        for (CarCode car_Code : car_Codes) {
            IExiuSelectView.SelectItemModel lv1Model = new IExiuSelectView.SelectItemModel();
            lv1Model.setNode(car_Code);
            lv1Model.setMulti(false);
            lv1Model.setNodeLevel(1);
            lv1Model.setSlideLeftPadding(300);
            lv1Model.setFirstLetter(car_Code.getCodeFirstLetter());
            lv1Model.setListener(needLevelSum > lv1Model.getNodeLevel() ? listener : null);
            lv1Model.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            lv1Models.add(lv1Model);
        }
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("品牌选择");
        selectItemModel.setChildList(lv1Models);
        return selectItemModel;
    }

    private long id;
    /**
     * 辅助字段 ,车辆品牌采样用的图片
     */
    private String brandPicUrl;
    /**
     * 辅助字段,品牌的首字母
     */
    private String codeFirstLetter;
    /**
     * Excluded from the LitePal table. It only caches the rows that getChildren loads.
     */
    @Column(ignore = true)
    private List<CarCode> children;

    private String code;

    private String name;
    /**
     * 展示时候的品牌图片
     */
    private List<PicStorage> brandPic;
    /**
     * 是否为热门品牌
     */
    private boolean isHot;
    /**
     * 层级（子级为 level + 1）
     */
    private int level;

    private int displacement;

    private String fullName;


    private int year;

    /**
     * Boxed, so a price can be null. Unboxing it to a double without a check would throw.
     */
    private Double price;
    private boolean showLetter;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getBrandPicUrl() {
        return brandPicUrl;
    }

    public void setBrandPicUrl(String brandPicUrl) {
        this.brandPicUrl = brandPicUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeFirstLetter() {
        return codeFirstLetter;
    }

    public void setCodeFirstLetter(String codeFirstLetter) {
        this.codeFirstLetter = codeFirstLetter;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<PicStorage> getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(List<PicStorage> brandPic) {
        this.brandPic = brandPic;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * Gives the name as display text, so it returns null when no name has been set.
     */
    @Override
    public String toString() {
        return getName();
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getDisplacement() {
        return displacement;
    }

    public void setDisplacement(int displacement) {
        this.displacement = displacement;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isShowLetter() {
        return showLetter;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    /**
     * Loads children lazily. When the cached list is empty and this node is below level 4, it
     * queries level + 1 under this node's code and keeps the result. A node at level 4 or deeper
     * never queries and returns whatever was set, possibly null. An empty query result is stored
     * as well, so the next call queries again.
     */
    public List<CarCode> getChildren() {
        if (CollectionUtil.isEmpty(children)) {
            if (getLevel() < 4) {
                children = DBHelper.queryCarCodes(getLevel() + 1, getCode());
            }
        }

        return children;
    }

    /**
     * Setting a non-empty list stops getChildren from querying.
     */
    public void setChildren(List<CarCode> children) {
        this.children = children;
    }
}
