/*
 * Maps a product category row, linked to its parent through parentId, and builds two-level menus
 * from it. Each builder takes the top categories from one DBHelper query (service categories or
 * real goods). It then asks DBHelper for the sons of each one by productCategoryID, so n top
 * categories cost n + 1 queries. Two builders produce selection-view models for a two-level
 * selector, with icons on the second level. Two produce ExiuListSortHeader menu items whose node
 * and value are both the category name. get finds a category by name in a list that is already
 * loaded.
 */
package com.ixradex.database.table;

import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.Exiu2LevelSelectView;
import net.draberex.components.ExiuListSortHeader;
import net.draberex.components.IExiuSelectView;

import org.litepal.crud.DataSupport;

public class ProductCategory extends DataSupport {
  private int id;
  /** 父类id */
  private Integer parentId;
  /** 分类名称（鞋子、座套） */
  private String name;

  private String productType;

  private int productCategoryID;
  /** 商品图标URL */
  private String icon;

  private List<PicStorage> iconUrl;
  /** 编码 */
  private String acrProductCategoryCode;

  /** 获取服务项目ui数据 */
  public static IExiuSelectView.SelectItemModel getServiceModel() {
    // The root holds the header title and the level-1 list; it has no node of its own.
    IExiuSelectView.SelectItemModel rootModel =
        new IExiuSelectView.SelectItemModel();
    rootModel.setHeadTitle("请选择服务项目");
    List<ProductCategory> categorts =
        DBHelper.queryServiceProductCategories();
    List<IExiuSelectView.SelectItemModel> lv1List =
        new ArrayList<IExiuSelectView.SelectItemModel>();
    for (ProductCategory productCategory : categorts) {
      IExiuSelectView.SelectItemModel itemModel =
          new IExiuSelectView.SelectItemModel();
      // The node is the name string, not the category, so a selection handler sees only names.
      itemModel.setNode(productCategory.getName());
      // Parent links are set upward here, and child lists downward below, so the tree can be
      // walked both ways.
      itemModel.setParentModel(rootModel);
      List<IExiuSelectView.SelectItemModel> lv2List =
          new ArrayList<IExiuSelectView.SelectItemModel>();
      List<ProductCategory> sonProductCategories =
          DBHelper.querySonProductCategories(productCategory.getProductCategoryID());
      for (ProductCategory productCategory2 : sonProductCategories) {
        IExiuSelectView.SelectItemModel itemModel2 =
            new IExiuSelectView.SelectItemModel();
        itemModel2.setNode(productCategory2.getName());
        // The icon URL comes from the icon string field, not from the iconUrl picture list.
        itemModel2.setIconUrl(productCategory2.getIcon());
        // Each second-level item gets its own listener. The listener hands the URL to
        // ImageViewHelper together with the qc_unupload drawable as a placeholder.
        itemModel2
            .setShowIconListener(new IExiuSelectView.SelectItemModel.ShowIconListener() {
              @Override
              public void showIcon(ImageView imageView, String url) {
                ImageViewHelper.displayImage(imageView, url, R.drawable.qc_unupload);
              }
            });
        itemModel2.setParentModel(itemModel);
        lv2List.add(itemModel2);
      }
      // A top category with no sons still gets an empty child list rather than null.
      itemModel.setChildList(lv2List);
      lv1List.add(itemModel);
    }
    rootModel.setiExiuSelectViewClass(Exiu2LevelSelectView.class);
    rootModel.setChildList(lv1List);
    return rootModel;
  }

  /**
   * parentItem becomes the parent of every level-1 item, so the caller can hang this menu under an
   * entry of its own. Node levels 1 and 2 are set explicitly here, unlike in the selection models.
   */
  public static List<ExiuListSortHeader.MenuItem> getService(ExiuListSortHeader.MenuItem parentItem) {
    List<ProductCategory> categorts =
        DBHelper.queryServiceProductCategories();
    List<ExiuListSortHeader.MenuItem> lv1List
        = new ArrayList<ExiuListSortHeader.MenuItem>();
    for (ProductCategory productCategory : categorts) {
      ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
      itemModel.setNode(productCategory.getName());
      // The value equals the name, so a picked menu item reports the category name.
      itemModel.setValue(productCategory.getName());
      itemModel.setParentItem(parentItem);
      itemModel.setNodeLevel(1);
      List<ExiuListSortHeader.MenuItem> lv2List = new ArrayList<ExiuListSortHeader.MenuItem>();
      List<ProductCategory> sonProductCategories =
          DBHelper.querySonProductCategories(productCategory.getProductCategoryID());
      for (ProductCategory productCategory2 : sonProductCategories) {
        ExiuListSortHeader.MenuItem itemModel2 = new ExiuListSortHeader.MenuItem();
        itemModel2.setNode(productCategory2.getName());
        itemModel2.setParentItem(itemModel);
        itemModel2.setValue(productCategory2.getName());
        itemModel2.setNodeLevel(2);
        lv2List.add(itemModel2);
      }
      itemModel.setChildList(lv2List);

      lv1List.add(itemModel);
    }
    return lv1List;
  }

  /**
   * Same shape as getService, but the top categories come from the real-goods query.
   */
  public static List<ExiuListSortHeader.MenuItem> getProduct(ExiuListSortHeader.MenuItem parentItem) {
    List<ProductCategory> categorts =
        DBHelper.queryProductCategoryRealGoods();
    List<ExiuListSortHeader.MenuItem> lv1List = new ArrayList<ExiuListSortHeader.MenuItem>();
    for (ProductCategory productCategory : categorts) {
      ExiuListSortHeader.MenuItem itemModel = new ExiuListSortHeader.MenuItem();
      itemModel.setNode(productCategory.getName());
      itemModel.setParentItem(parentItem);
      itemModel.setNodeLevel(1);
      itemModel.setValue(productCategory.getName());
      List<ExiuListSortHeader.MenuItem> lv2List =
          new ArrayList<>();
      List<com.ixradex.database.table.ProductCategory> sonProductCategories =
          DBHelper.querySonProductCategories(productCategory.getProductCategoryID());
      for (com.ixradex.database.table.ProductCategory productCategory2 : sonProductCategories) {
        ExiuListSortHeader.MenuItem itemModel2 = new ExiuListSortHeader.MenuItem();
        itemModel2.setNode(productCategory2.getName());
        itemModel2.setValue(productCategory2.getName());
        itemModel2.setParentItem(itemModel);
        itemModel2.setNodeLevel(2);
        lv2List.add(itemModel2);
      }
      itemModel.setChildList(lv2List);
      lv1List.add(itemModel);
    }
    return lv1List;
  }

  /** 获取汽车用品ui数据 */
  public static IExiuSelectView.SelectItemModel getProductModel() {
    // Same as getServiceModel, but the top categories come from queryProductCategoryRealGoods and
    // the header title differs.
    IExiuSelectView.SelectItemModel rootModel =
        new IExiuSelectView.SelectItemModel();
    rootModel.setHeadTitle("请选择汽车用品");
    List<ProductCategory> categorts =
        DBHelper.queryProductCategoryRealGoods();
    List<IExiuSelectView.SelectItemModel> lv1List =
        new ArrayList<IExiuSelectView.SelectItemModel>();
    for (ProductCategory productCategory : categorts) {
      IExiuSelectView.SelectItemModel itemModel =
          new IExiuSelectView.SelectItemModel();
      itemModel.setNode(productCategory.getName());
      itemModel.setParentModel(rootModel);
      List<IExiuSelectView.SelectItemModel> lv2List =
          new ArrayList<IExiuSelectView.SelectItemModel>();
      List<ProductCategory> sonProductCategories =
          DBHelper.querySonProductCategories(productCategory.getProductCategoryID());
      for (ProductCategory productCategory2 : sonProductCategories) {
        IExiuSelectView.SelectItemModel itemModel2 =
            new IExiuSelectView.SelectItemModel();
        itemModel2.setNode(productCategory2.getName());
        itemModel2.setIconUrl(productCategory2.getIcon());
        itemModel2
            .setShowIconListener(new IExiuSelectView.SelectItemModel.ShowIconListener() {
              @Override
              public void showIcon(ImageView imageView, String url) {
                ImageViewHelper.displayImage(imageView, url, R.drawable.qc_unupload);
              }
            });
        itemModel2.setParentModel(itemModel);
        lv2List.add(itemModel2);
      }
      itemModel.setChildList(lv2List);
      lv1List.add(itemModel);
    }
    rootModel.setiExiuSelectViewClass(Exiu2LevelSelectView.class);
    rootModel.setChildList(lv1List);

    return rootModel;
  }


  /**
   * Does a linear search and returns the first category whose name equals bottomCategoryName. It
   * returns null when none matches or the list is empty. Every entry it checks must have a
   * non-null name, since equals is called on it. A null bottomCategoryName matches nothing.
   */
  public static ProductCategory get(List<ProductCategory> list, String bottomCategoryName) {
    for (ProductCategory category :
            list) {
      if (category.getName().equals(bottomCategoryName))
        return category;
    }
    return null;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getProductCategoryID() {
    return productCategoryID;
  }

  public void setProductCategoryID(int productCategoryID) {
    this.productCategoryID = productCategoryID;
  }

  public Integer getParentId() {
    return parentId;
  }

  public void setParentId(Integer parentId) {
    this.parentId = parentId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getProductType() {
    return productType;
  }

  public void setProductType(String productType) {
    this.productType = productType;
  }

  /**
   * Holds picture records; the builders above read the plain icon string instead.
   */
  public List<PicStorage> getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(List<PicStorage> iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getAcrProductCategoryCode() {
    return acrProductCategoryCode;
  }

  public void setAcrProductCategoryCode(String acrProductCategoryCode) {
    this.acrProductCategoryCode = acrProductCategoryCode;
  }

  @Override
  public String toString() {
    return getName();
  }
}
