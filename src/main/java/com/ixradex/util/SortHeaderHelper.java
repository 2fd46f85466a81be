/*
 * Builds the option lists and menu trees used by the list sort header. Some are flat SortItemModel
 * lists of fixed labels; others are ExiuListSortHeader.MenuItem trees filled from local database
 * tables or from distance ranges. Level-1 items hang under the caller's parent item. The product
 * trees attach level-2 children at once, while the area and car trees give each level-1 item a
 * shared SelectListener that queries its children when asked. The indicator arrows depend on which
 * variant check in Const returns true.
 */
package com.ixradex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.AcrProductCategory;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.database.table.StoreCategory;
import com.ixradex.model.enums.EnumDistanceRange;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.filter.SortItemModel;
import net.draberex.components.utils.CollectionUtil;

public class SortHeaderHelper {

	/* 时间限制 */
	public static List<SortItemModel> getTimeModels() {
		// Double-brace initialization creates an anonymous ArrayList subclass whose instance
		// initializer adds the labels. A new list is built on every call, so callers may change it
		// freely.
		return new ArrayList<SortItemModel>() {
			{
				add(new SortItemModel("不限"));
				add(new SortItemModel("今天"));
				add(new SortItemModel("明天"));
			}
		};
	}

	/* 拼车类型 */
	public static List<SortItemModel> getPoolType() {
		// Same pattern with two fixed labels, in display order.
		return new ArrayList<SortItemModel>() {
			{
				add(new SortItemModel("附近乘客"));
				add(new SortItemModel("附近车辆"));
			}
		};
	}

	/* 拼车排序方式 */
	public static List<SortItemModel> getPoolSortType() {
		// Same pattern with two fixed labels, in display order.
		return new ArrayList<SortItemModel>() {
			{
				add(new SortItemModel("起点距离"));
				add(new SortItemModel("时间"));
			}
		};
	}

	/* Indicator 箭头 */
	public static Drawable[] getIndicator(Context context) {
		// Slot 0 receives the ic_sort_u_* drawable and slot 1 the ic_sort_d_* one. The variant
		// checks run in order and the first true one decides. If none is true, both slots stay
		// null.
		Drawable indicator[] = new Drawable[2];
		if (Const.isMer()) {
			indicator[0] = context.getResources().getDrawable(R.drawable.ic_sort_u_green);
			indicator[1] = context.getResources().getDrawable(R.drawable.ic_sort_d_green);
		} else if (Const.isData()) {
			indicator[0] = context.getResources().getDrawable(R.drawable.ic_sort_u_blue);
			indicator[1] = context.getResources().getDrawable(R.drawable.ic_sort_d_blue);
		} else if (Const.isExp()) {
			indicator[0] = context.getResources().getDrawable(R.drawable.ic_sort_u_blu);
			indicator[1] = context.getResources().getDrawable(R.drawable.ic_sort_d_blu);
		} else if (Const.isAcr()) {
			indicator[0] = context.getResources().getDrawable(R.drawable.ic_sort_u_red);
			indicator[1] = context.getResources().getDrawable(R.drawable.ic_sort_d_red);
		} else if (Const.isCarOwner()) {
			indicator[0] = context.getResources().getDrawable(R.drawable.ic_sort_u_yellow);
			indicator[1] = context.getResources().getDrawable(R.drawable.ic_sort_d_yellow);
		}
		return indicator;
	}

	/* 行政区域 */
	public static List<ExiuListSortHeader.MenuItem> getAreas(ExiuListSortHeader.MenuItem pItem) {
		// Only level-1 areas are loaded here. Their children are queried later, when the header
		// calls the listener.
		List<Area> lv1Areas = DBHelper.queryAreas1();
		List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<ExiuListSortHeader.MenuItem>();
		// One listener instance is shared by every level-1 item. It receives the chosen item's
		// node, casts it back to Area and builds that area's level-2 list.
		ExiuListSortHeader.MenuItem.SelectListener listener = new ExiuListSortHeader.MenuItem.SelectListener() {
			@Override
			public List<ExiuListSortHeader.MenuItem> getChildList(int level, Object node, ExiuListSortHeader.MenuItem parentItem) {
				Area lv1Area = (Area) node;
				List<Area> lv2Areas = DBHelper.queryAreas2(lv1Area.getCode());
				// If an area has no sub-areas, the area itself becomes its only child, so the
				// second column still has one entry.
				if (CollectionUtil.isEmpty(lv2Areas)) {
					lv2Areas = new ArrayList<Area>();
					lv2Areas.add(lv1Area);
				}
				List<ExiuListSortHeader.MenuItem> lv2List = new ArrayList<ExiuListSortHeader.MenuItem>();
				for (Area area : lv2Areas) {
					ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
					itemModel.setNode(area);
					itemModel.setValue(area.getName());
					// Children point to the level-1 item the header passes in, not to pItem.
					itemModel.setParentItem(parentItem);
					itemModel.setNodeLevel(2);
					lv2List.add(itemModel);
				}
				return lv2List;
			}
		};
		for (Area area : lv1Areas) {
			ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
			itemModel.setNode(area);
			itemModel.setValue(area.getName());
			itemModel.setParentItem(pItem);
			itemModel.setNodeLevel(1);
			// Only level-1 items get the listener; the level-2 items built above have none.
			itemModel.setListener(listener);
			lv1List.add(itemModel);
		}
		return lv1List;
	}

	/* 商户分类 */
	public static List<ExiuListSortHeader.MenuItem> getStoreCategories(ExiuListSortHeader.MenuItem pItem) {
		// Store categories form a flat list with no level, children or listener. The node holds
		// the name string rather than the database row.
		List<StoreCategory> lv1Areas = DBHelper.queryStoreCategories();
		List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<ExiuListSortHeader.MenuItem>();
		for (StoreCategory area : lv1Areas) {
			ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
			itemModel.setNode(area.getName());
			itemModel.setValue(area.getName());
			itemModel.setParentItem(pItem);
			lv1List.add(itemModel);
		}
		return lv1List;
	}

	/* 车类型 */
	public static List<ExiuListSortHeader.MenuItem> getCars(ExiuListSortHeader.MenuItem pItem) {
		List<CarCode> lv1Areas = DBHelper.queryCarCodes();
		List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<ExiuListSortHeader.MenuItem>();
		ExiuListSortHeader.MenuItem.SelectListener listener = new ExiuListSortHeader.MenuItem.SelectListener() {
			@Override
			public List<ExiuListSortHeader.MenuItem> getChildList(int level, Object node, ExiuListSortHeader.MenuItem parentItem) {
				CarCode lv1Area = (CarCode) node;
				// Children are queried with level + 1 and the parent's code. Unlike the area
				// listener, nothing replaces an empty result, so an empty list is returned.
				List<CarCode> lv2Areas = DBHelper.queryCarCodes(level + 1, lv1Area.getCode());
				List<ExiuListSortHeader.MenuItem> lv2List = new ArrayList<ExiuListSortHeader.MenuItem>();
				for (CarCode area : lv2Areas) {
					ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
					itemModel.setNode(area);
					itemModel.setValue(area.getName());
					itemModel.setParentItem(parentItem);
					// The level is fixed at 2 whatever level the header passed in.
					itemModel.setNodeLevel(2);
					lv2List.add(itemModel);
				}
				return lv2List;
			}
		};
		for (CarCode area : lv1Areas) {
			ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
			itemModel.setNode(area);
			itemModel.setValue(area.getName());
			itemModel.setParentItem(pItem);
			itemModel.setNodeLevel(1);
			itemModel.setListener(listener);
			lv1List.add(itemModel);
		}
		return lv1List;
	}

	/* 商户搜索 */
	public static List<ExiuListSortHeader.MenuItem> getStoreFilter(ExiuListSortHeader.MenuItem pItem) {
        // Builds two level-1 roots in a fixed order: a distance menu and an administrative-area
        // menu. Each root gets its children at once, and a no-limit entry comes first.
        List<ExiuListSortHeader.MenuItem> roots = new ArrayList<>();
        ExiuListSortHeader.MenuItem menuItem1 = new ExiuListSortHeader.MenuItem();
		menuItem1.setNode("附近");
		menuItem1.setValue("附近");
		menuItem1.setParentItem(pItem);
        menuItem1.setNodeLevel(1);
        List<ExiuListSortHeader.MenuItem> childList1 = new ArrayList<>();
        putAllDistanceRange(childList1, menuItem1);
        menuItem1.setChildList(childList1);
        roots.add(menuItem1);

        ExiuListSortHeader.MenuItem menuItem2 = new ExiuListSortHeader.MenuItem();
		menuItem2.setNode("行政区");
		menuItem2.setValue("行政区");
		menuItem2.setParentItem(pItem);
        menuItem2.setNodeLevel(1);
        List<ExiuListSortHeader.MenuItem> childList2 = new ArrayList<>();
        // Areas come from queryAreas3 for the city code LBSInfo holds at call time.
        List<Area> areas = DBHelper.queryAreas3(LBSInfo.getInstance().getExiuCityCode());
        ExiuListSortHeader.MenuItem nolimitItem = new ExiuListSortHeader.MenuItem();
        nolimitItem.setNode("不限");
        nolimitItem.setValue("不限");
        nolimitItem.setParentItem(menuItem2);
        nolimitItem.setNodeLevel(2);
        // The no-limit entry is added before the loop, so it stays first ahead of the database
        // areas.
        childList2.add(nolimitItem);
        for (Area area : areas) {
            ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
            menuItem.setNode(area);
            // Area children carry the area code as their value and the Area row as their node. The
            // no-limit entry carries its label in both.
            menuItem.setValue(area.getCode());
            menuItem.setParentItem(menuItem2);
            menuItem.setNodeLevel(2);
            childList2.add(menuItem);
        }
        menuItem2.setChildList(childList2);
        roots.add(menuItem2);
		return roots;
	}


	/* 商品类型 */
	public static List<ExiuListSortHeader.MenuItem> getProduct(ExiuListSortHeader.MenuItem pItem) {
		// Both levels load eagerly, with one child query per top-level category. For example, 10
		// categories cost 11 database queries.
		List<ProductCategory> categorts = DBHelper.queryProductCategoryRealGoods();
		List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<>();
		for (ProductCategory productCategory : categorts) {
			ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
			// Node and value both hold the category name, not the row, so a selection reports the
			// name.
			itemModel.setNode(productCategory.getName());
			itemModel.setParentItem(pItem);
			itemModel.setNodeLevel(1);
			itemModel.setValue(productCategory.getName());
			List<ExiuListSortHeader.MenuItem> lv2List = new ArrayList<>();
			List<ProductCategory> sonProductCategories = DBHelper.querySonProductCategories(productCategory.getProductCategoryID());
			for (ProductCategory productCategory2 : sonProductCategories) {
				ExiuListSortHeader.MenuItem itemModel2 = new ExiuListSortHeader.MenuItem();
				itemModel2.setNode(productCategory2.getName());
				itemModel2.setValue(productCategory2.getName());
				// Level-2 items point to their level-1 item, and level-1 items point to pItem.
				itemModel2.setParentItem(itemModel);
				itemModel2.setNodeLevel(2);
				lv2List.add(itemModel2);
			}
			itemModel.setChildList(lv2List);
			lv1List.add(itemModel);
		}
		return lv1List;
	}

	/* acr商品类别 */
	public static List<ExiuListSortHeader.MenuItem> getAcrProduct(ExiuListSortHeader.MenuItem pItem) {
		// Same shape as getProduct, but the categories come from the ACR category table.
		List<AcrProductCategory> categorts = DBHelper.queryAcrProductCategories();
		List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<>();
		for (AcrProductCategory acrProductCategory : categorts) {
			ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
			itemModel.setNode(acrProductCategory.getName());
			itemModel.setParentItem(pItem);
			itemModel.setNodeLevel(1);
			itemModel.setValue(acrProductCategory.getName());
			List<ExiuListSortHeader.MenuItem> lv2List = new ArrayList<>();
			// Children are looked up by level 2 and the parent's code, one query per top-level
			// category.
			List<AcrProductCategory> sonProductCategories = DBHelper.queryAcrProductCategories(2, acrProductCategory.getCode());
			for (AcrProductCategory acrProductCategory2 : sonProductCategories) {
				ExiuListSortHeader.MenuItem itemModel2 = new ExiuListSortHeader.MenuItem();
				itemModel2.setNode(acrProductCategory2.getName());
				itemModel2.setValue(acrProductCategory2.getName());
				itemModel2.setParentItem(itemModel);
				itemModel2.setNodeLevel(2);
				lv2List.add(itemModel2);
			}
			itemModel.setChildList(lv2List);
			lv1List.add(itemModel);
		}
		return lv1List;
	}

    /* 商户搜索，行政区按 cityCode 查询 */
    public static List<ExiuListSortHeader.MenuItem> getStoreFilter(ExiuListSortHeader.MenuItem pItem, String cityCode) {
        // Identical to getStoreFilter(pItem), except that areas are looked up by the given city
        // code instead of the LBS city.
        List<ExiuListSortHeader.MenuItem> roots = new ArrayList<>();
        ExiuListSortHeader.MenuItem menuItem1 = new ExiuListSortHeader.MenuItem();
        menuItem1.setNode("附近");
        menuItem1.setValue("附近");
        menuItem1.setParentItem(pItem);
        menuItem1.setNodeLevel(1);
        List<ExiuListSortHeader.MenuItem> childList1 = new ArrayList<>();

        putAllDistanceRange(childList1, menuItem1);

        menuItem1.setChildList(childList1);
        roots.add(menuItem1);

        ExiuListSortHeader.MenuItem menuItem2 = new ExiuListSortHeader.MenuItem();
        menuItem2.setNode("行政区");
        menuItem2.setValue("行政区");
        menuItem2.setParentItem(pItem);
        menuItem2.setNodeLevel(1);
        List<ExiuListSortHeader.MenuItem> childList2 = new ArrayList<>();
        // An empty result leaves only the no-limit entry under the area menu.
        List<Area> areas = DBHelper.queryAreas3(cityCode);
        ExiuListSortHeader.MenuItem nolimitItem = new ExiuListSortHeader.MenuItem();
        nolimitItem.setNode("不限");
        nolimitItem.setValue("不限");
        nolimitItem.setParentItem(menuItem2);
        nolimitItem.setNodeLevel(2);
        childList2.add(nolimitItem);
        for (Area area : areas) {
            ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
            menuItem.setNode(area);
            menuItem.setValue(area.getCode());
            menuItem.setParentItem(menuItem2);
            menuItem.setNodeLevel(2);
            childList2.add(menuItem);
        }
        menuItem2.setChildList(childList2);
        roots.add(menuItem2);
        return roots;
    }

    /**
     * Appends five level-2 children to the given list under the given parent: the no-limit label,
     * then the four EnumDistanceRange constants FiveHundredMeters through FiveThousandMeters, in
     * that order.
     */
    private static void putAllDistanceRange(List<ExiuListSortHeader.MenuItem> childList1, ExiuListSortHeader.MenuItem menuItem2) {
        ExiuListSortHeader.MenuItem nolimitItem = new ExiuListSortHeader.MenuItem();
        nolimitItem.setNode("不限");
        nolimitItem.setValue("不限");
        nolimitItem.setParentItem(menuItem2);
        nolimitItem.setNodeLevel(2);
        childList1.add(nolimitItem);

        ExiuListSortHeader.MenuItem fiveHundredMeters = new ExiuListSortHeader.MenuItem();
        // For the ranges, node and value are the same enum constant, unlike the string no-limit
        // entry.
        fiveHundredMeters.setNode(EnumDistanceRange.FiveHundredMeters);
        fiveHundredMeters.setValue(EnumDistanceRange.FiveHundredMeters);
        fiveHundredMeters.setParentItem(menuItem2);
        fiveHundredMeters.setNodeLevel(2);
        childList1.add(fiveHundredMeters);

        ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
        menuItem.setNode(EnumDistanceRange.OneThousandMeters);
        menuItem.setValue(EnumDistanceRange.OneThousandMeters);
        menuItem.setParentItem(menuItem2);
        menuItem.setNodeLevel(2);
        childList1.add(menuItem);

        ExiuListSortHeader.MenuItem menuItem3 = new ExiuListSortHeader.MenuItem();
        menuItem3.setNode(EnumDistanceRange.TwoThousandMeters);
        menuItem3.setValue(EnumDistanceRange.TwoThousandMeters);
        menuItem3.setParentItem(menuItem2);
        menuItem3.setNodeLevel(2);
        childList1.add(menuItem3);

        ExiuListSortHeader.MenuItem menuItem4 = new ExiuListSortHeader.MenuItem();
        menuItem4.setNode(EnumDistanceRange.FiveThousandMeters);
        menuItem4.setValue(EnumDistanceRange.FiveThousandMeters);
        menuItem4.setParentItem(menuItem2);
        menuItem4.setNodeLevel(2);
        childList1.add(menuItem4);
    }

    public static ExiuListSortHeader.MenuItem getCarMatchMenuItem() {
        // Returns a root without a parent or label. Its three children are sort choices, each with
        // type 1 and a key string: dD_All, date and distance. Each child's node holds its label;
        // no value or level is set.
        ExiuListSortHeader.MenuItem root = new ExiuListSortHeader.MenuItem();
        List<ExiuListSortHeader.MenuItem> childList = new ArrayList<>();

        ExiuListSortHeader.MenuItem child = new ExiuListSortHeader.MenuItem();
        child.setNode("综合排序");
        child.setType(1);
        child.setKey("dD_All");
        childList.add(child);

        // child is reassigned to a fresh item each time, so the list holds three distinct objects.
        child = new ExiuListSortHeader.MenuItem();
        child.setNode("按时间");
        child.setType(1);
        child.setKey("date");
        childList.add(child);

        child = new ExiuListSortHeader.MenuItem();
        child.setNode("按距离");
        child.setType(1);
        child.setKey("distance");
        childList.add(child);

        root.setChildList(childList);
        return root;
    }
}
