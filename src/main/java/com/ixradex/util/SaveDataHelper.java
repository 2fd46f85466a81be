package com.ixradex.util;

import com.ixradex.ExiuApplication;
import com.ixradex.fragment.dial.OwnerPhoneMemoFragment;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.net.netutils.GsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.draberex.components.utils.StringUtil;

/**
 * 以文件保存较大的数据(通讯录、用户信息备份)
 */
public class SaveDataHelper {

    private static File getFile(String key) {
        File dir = new File(ExiuApplication.getContext().getFilesDir(), "savedata");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, CipherUtil.md5(key));
    }

    public static synchronized void put(String key, String value) {
        File file = getFile(key);
        if (value == null) {
            file.delete();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String get(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return com.ixradex.net.netutils.StringHelper.parseStream(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在保存的通讯录中按号码查找联系人 (号码去掉空白后比较), 没有时返回 null
     */
    public static ContactInfo getContastInfo(String phone) {
        String json = get(OwnerPhoneMemoFragment.Key);
        if (phone == null || json == null) {
            return null;
        }
        List<OwnerPhoneMemoFragment.ContactBean> contacts = GsonHelper.fromJsonList(json, OwnerPhoneMemoFragment.ContactBean.class);
        for (OwnerPhoneMemoFragment.ContactBean contact : contacts) {
            for (String p : contact.getPhone() == null ? Collections.<String>emptyList() : contact.getPhone()) {
                if (phone.equals(StringUtil.replaceBlank(p))) {
                    return new ContactInfo(contact.getName(), phone);
                }
            }
        }
        return null;
    }
}
