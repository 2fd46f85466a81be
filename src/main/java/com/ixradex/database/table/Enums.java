/*
 * Maps a key/value enum row in LitePal and builds flat list-selection models from string lists
 * read through DBHelper. Each builder wraps every string as a node under one root that picks
 * ExiuListSelectView and sets the header title and the main color. The skill list allows several
 * picks; the tech-grade list allows one.
 */
package com.ixradex.database.table;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuListSelectView;
import net.draberex.components.IExiuSelectView;

import org.litepal.crud.DataSupport;

public class Enums extends DataSupport {
  private int id;

  private String enumName;

  private String key;

  private String value;

  /**
   * Each skill string becomes its own item with no level or listener, so the list has a single
   * level. An empty query result gives a root with no children.
   */
  public static IExiuSelectView.SelectItemModel getSkillListData() {
    List<String> list = DBHelper.queryExpertSkill();
    IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
    List<IExiuSelectView.SelectItemModel> listitemModels =
        new ArrayList<IExiuSelectView.SelectItemModel>();
    for (String temp : list) {
      IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
      itemModel.setNode(temp);
      listitemModels.add(itemModel);
    }
    selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
    selectItemModel.setChildList(listitemModels);
    selectItemModel.setMulti(true);
    selectItemModel.setHeadTitle("擅长领域");
    selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
    return selectItemModel;
  }

  /**
   * Built like the skill list but single-select, with a different title and a different DBHelper
   * query.
   */
  public static IExiuSelectView.SelectItemModel getTechGradeListData() {
    List<String> list = DBHelper.queryExpertTechGrades();
    IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
    List<IExiuSelectView.SelectItemModel> listitemModels =
        new ArrayList<IExiuSelectView.SelectItemModel>();
    for (String temp : list) {
      IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
      itemModel.setNode(temp);
      listitemModels.add(itemModel);
    }
    selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
    selectItemModel.setChildList(listitemModels);
    selectItemModel.setMulti(false);
    selectItemModel.setHeadTitle("技工等级");
    selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
    return selectItemModel;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getEnumName() {
    return enumName;
  }

  public void setEnumName(String enumName) {
    this.enumName = enumName;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Shows the value, not the key, as display text, so it is null when no value is set.
   */
  @Override
  public String toString() {
    return getValue();
  }
}
