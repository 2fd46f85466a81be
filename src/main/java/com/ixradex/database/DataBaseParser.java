/*
 * Applies a change set from the server to the local LitePal database and to shared preferences.
 * parseData walks the change set and uses getIdKey to map each table name to its key column.
 * saveOrUpdate replaces rows one at a time by deleting the row that has the same key and inserting
 * the new one. Table names from deletions have underscores removed and are lowercased, and entity
 * classes use their lowercased simple name, so both reach the same key map. The stored DataTime
 * row records how far the sync has got.
 */
package com.ixradex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixradex.DevConfig;
import com.ixradex.database.table.Enums;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;

import org.litepal.crud.DataSupport;

@SuppressLint("DefaultLocale")
public class DataBaseParser {

    /**
     * Preference keys written by parseData and public so that readers use the same names.
     */
    public static final String PopularizeConent = "popularizeConent";
    public static final String SaveNetLog = "SaveNetLog";

    /**
     * Applies a server change set in a fixed order: settings, enum deletions, row deletions, enum
     * upserts, table upserts, then the sync timestamp. Enum saveThrows is not caught here, so a
     * failure there aborts the remaining steps, including the timestamp. A failed table upsert
     * also keeps the old timestamp, so the changes are fetched again.
     */
    public static void parseData(DataChangesContent changesContent) {

        String fileRoot = changesContent.getFileHttpRoot();
        SPHelper sh = SPHelper.getInstance();
        // An empty fileHttpRoot keeps the stored root; the preference is written only when the new
        // value differs from the stored one or its default.
        if (!TextUtils.isEmpty(fileRoot)) {
            String old = sh.getString("fileHttpRoot", "http://img.files.example/");
            KLog.w("ff", "------http----" + old);
            if (!fileRoot.equals(old)) {
                sh.putString("fileHttpRoot", fileRoot);
            }
        }


        // Flags 0 and 1 turn network log saving off and 5 turns it on; any other flag leaves the
        // preference as it was.
        if (changesContent.getFlag() == 0 || changesContent.getFlag() == 1) {
            sh.putBoolean(SaveNetLog, false);
        } else if (changesContent.getFlag() == 5) {
            sh.putBoolean(SaveNetLog, true);
        }


        String content = changesContent.getPopularizeConent();
        // An empty promotion text keeps the one stored earlier.
        if (!TextUtils.isEmpty(content)) {
            sh.putString(PopularizeConent, content);
        }
        List<DeleteList> deleteList = changesContent.getDeleteEnumList();
        if (null != deleteList && !deleteList.isEmpty()) {
            // Each enum deletion uses the table name as the enumName and the id as the key; only
            // the first matching row is deleted.
            for (DeleteList id : deleteList) {
                List<Enums> enumsList = DataSupport
                        .where("enumName = ? and key = ?", String.valueOf(id.getTableName()), "" + id.getId())
                        .find(Enums.class);
                if (null != enumsList && !enumsList.isEmpty()) {
                    Enums enums = enumsList.get(0);
                    enums.delete();
                }
            }
        }

        deleteList = changesContent.getDeleteTableList();
        if (null != deleteList && !deleteList.isEmpty()) {
            for (DeleteList deleteListVo : deleteList) {
                try {
                    // For example "acr_product_category" becomes "acrproductcategory", the key
                    // into getIdKey; tables missing from the map are skipped.
                    String tableName = deleteListVo.getTableName().replaceAll("_", "").toLowerCase();
                    String idKey = getIdKey(tableName);
                    if (idKey == null) {
                        continue;
                    }
                    String id = String.valueOf(deleteListVo.getId());
                    // The row is looked up first so that deleteAll runs only when it exists, and
                    // the cursor is closed in finally even if the delete throws. A failure is
                    // reported and the loop goes on with the next entry.
                    Cursor cursor = DataSupport.findBySQL("select * from "
                            + tableName + " where "
                            + idKey + "=?", id);
                    try {
                        if (null != cursor && cursor.moveToNext()) {
                            DataSupport.deleteAll(tableName, idKey + "=?", id);
                        }
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    BugtagsHelper.sendException(DevConfig.MODE, e);
                    e.printStackTrace();
                }
            }
        }

        List<Enums> enumsList = changesContent.getEnumList();
        if (!CollectionUtil.isEmpty(enumsList)) {
            // Enum upserts match on value and enumName, not on key: the first row with the same
            // value in the same group is deleted and the new one inserted.
            for (Enums enums : enumsList) {
                List<Enums> list = DataSupport
                        .where("value = ? and enumName = ?", String.valueOf(enums.getValue()), String.valueOf(enums.getEnumName()))
                        .find(Enums.class);
                if (!CollectionUtil.isEmpty(list)) {
                    Enums enums0 = list.get(0);
                    enums0.delete();
                }
                enums.saveThrows();
            }
        }


        // saved starts true and any failed table turns it false; &= still calls every later
        // saveOrUpdate, so one failing table does not stop the others.
        boolean saved = true;
        TableList tableList = changesContent.getTableList();
        if (tableList != null) {
            saved &= saveOrUpdate(tableList.getAcr_market());
            saved &= saveOrUpdate(tableList.getAcr_product_category());
            saved &= saveOrUpdate(tableList.getAcr_productbrand());
            saved &= saveOrUpdate(tableList.getAcr_store_type());
            saved &= saveOrUpdate(tableList.getArea());
            saved &= saveOrUpdate(tableList.getProduct_category());
            saved &= saveOrUpdate(tableList.getStore_category());
            saved &= saveOrUpdate(tableList.getCar_code());
            saved &= saveOrUpdate(tableList.getCar_area());
            saved &= saveOrUpdate(tableList.getInterest());
        }

        DataTime dataTime = changesContent.getCondition();
        // The timestamp is kept as a single row: the first sync inserts it and later ones
        // overwrite the row with id 1.
        if (saved && dataTime != null && !TextUtils.isEmpty(dataTime.getCurrentTime())) {
            DataTime dataTimeDb = DBHelper.dataTime();
            if (dataTimeDb == null) {
                dataTime.save();
            } else {
                dataTime.update(1);
            }
        }

    }

    /**
     * Returns the key column for a normalised table or class name, or null for an unknown one; a
     * new map is built on each call.
     */
    private static String getIdKey(String clsName) {
        HashMap<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("acrmarket", "acrMarketId");
        keyMap.put("acrproductcategory", "code");
        keyMap.put("acrproductbrand", "brandId");
        keyMap.put("acrstoretype", "storeTypeId");
        keyMap.put("area", "code");
        keyMap.put("productcategory", "productCategoryID");
        keyMap.put("storecategory", "storeCategoryId");
        keyMap.put("carcode", "code");
        keyMap.put("cararea", "carAreaId");
        keyMap.put("interest", "code");
        return keyMap.get(clsName);
    }

    @SuppressWarnings("unchecked")
    private static boolean saveOrUpdate(List<? extends DataSupport> list) {
        try {
            if (list != null && !list.isEmpty()) {
                // The class of the first element decides the key column and getter for the whole
                // list: a key of "brandId" gives getBrandId. An unmapped class gives a null key,
                // so substring throws and the method returns false.
                Class<? extends DataSupport> dataSupport = list.get(0).getClass();
                String idKey = getIdKey(dataSupport.getSimpleName().toLowerCase());
                Method method = dataSupport.getDeclaredMethod("get" + idKey.substring(0, 1).toUpperCase() + idKey.substring(1));
                List<?> temp;
                Object id;
                for (DataSupport dataSupport1 : list) {
                    id = method.invoke(dataSupport1);
                    // The key value is turned into text to bind it. Any existing row with that key
                    // is deleted before the new object is saved, so each row ends up as a fresh
                    // insert.
                    temp = DataSupport.where(idKey + "=?", id + "").find(dataSupport);
                    if (!CollectionUtil.isEmpty(temp)) {
                        DataSupport dataSupport2 = (DataSupport) temp.get(0);
                        dataSupport2.delete();
                    }
                    dataSupport1.saveThrows();
                }
            }
        } catch (final Exception e) {
            // Rows saved before the failure stay in the table; the false result keeps the sync
            // timestamp from advancing.
            e.printStackTrace();
            return false;
        }
        // Null or empty lists count as success.
        return true;
    }
}
