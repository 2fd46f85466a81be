/*
 * Maps a store category row in LitePal, with flags and an icon, and builds a flat selection model
 * of all store category names. getCategoryData reads every category through DBHelper and wraps
 * each name as an item in list order. The caller chooses single or multi-select and the header
 * title.
 */
package com.ixradex.database.table;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuListSelectView;
import net.draberex.components.IExiuSelectView;

import org.litepal.crud.DataSupport;

public class StoreCategory extends DataSupport implements Serializable {
  private int id;
  /**分类id*/
  private int storeCategoryId;
  /**名称*/
  private String name;
  /**是否绑定品牌*/
  private boolean isRelateCarBrand;
  /**是否师傅被关联*/
  private boolean haveFixer;
  /**分类图标 */
  private String icon;
  /**分类图标url */
  private List<PicStorage> iconPic;
  private boolean allowAlli;
  private boolean haveProduct;
  /**商品 */
  private String productCategoryIdsStr;


  /**
   * multi and title pass straight to the root model. The returned items carry only names, so a
   * pick identifies a category only by its name or position, not by its storeCategoryId.
   */
  public static IExiuSelectView.SelectItemModel getCategoryData(boolean multi, String title) {
    List<StoreCategory> categoryList = new ArrayList<StoreCategory>();
    List<StoreCategory> list = DBHelper.queryStoreCategories();
    IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
    List<IExiuSelectView.SelectItemModel> childModelList = new ArrayList<IExiuSelectView.SelectItemModel>();
    categoryList.clear();
    // Items follow the order DBHelper returns. An empty result gives a root with no children.
    for (int i = 0; i < list.size(); i++) {
      StoreCategory category = list.get(i);
      categoryList.add(category);
      IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
      itemModel.setNode(category.getName());
      childModelList.add(itemModel);
    }
    selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
    selectItemModel.setChildList(childModelList);
    selectItemModel.setMulti(multi);
    selectItemModel.setHeadTitle(title);
    selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
    return selectItemModel;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getStoreCategoryId() {
    return storeCategoryId;
  }

  public void setStoreCategoryId(int storeCategoryId) {
    this.storeCategoryId = storeCategoryId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isRelateCarBrand() {
    return isRelateCarBrand;
  }

  public void setRelateCarBrand(boolean isRelateCarBrand) {
    this.isRelateCarBrand = isRelateCarBrand;
  }

  public boolean isHaveFixer() {
    return haveFixer;
  }

  public void setHaveFixer(boolean haveFixer) {
    this.haveFixer = haveFixer;
  }

  public List<PicStorage> getIconPic() {
    return iconPic;
  }

  public void setIconPic(List<PicStorage> iconPic) {
    this.iconPic = iconPic;
  }

  public boolean isAllowAlli() {
    return allowAlli;
  }

  public void setAllowAlli(boolean allowAlli) {
    this.allowAlli = allowAlli;
  }

  public boolean isHaveProduct() {
    return haveProduct;
  }

  public void setHaveProduct(boolean haveProduct) {
    this.haveProduct = haveProduct;
  }

  public String getProductCategoryIdsStr() {
    return productCategoryIdsStr;
  }

  public void setProductCategoryIdsStr(String productCategoryIdsStr) {
    this.productCategoryIdsStr = productCategoryIdsStr;
  }


  /**
   * Uses the name as display text, so it is null when no name has been set.
   */
  @Override
  public String toString() {
    return getName();
  }
}
