/*
 * Reads a preference string saved with #@# separators back into a list.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.ArrayList;

import app.store.PrefsStore;

/**
 * 持久化字符串列表
 * PrefStringList：字符串集合持久化（分隔符编码 #@#）
 * */
public abstract class PrefStringList {
    public static ArrayList<String> loaded = new ArrayList<>();

    public static int loadCount = 0;

    /**
     * 读取持久化字符串，按 #@# 拆分成列表，并跳过空项
     */
    public static ArrayList<String> loadFromCache(String key) {

        ArrayList<String> items = new ArrayList<>();

        String saved = PrefsStore.getPrefs().getString(key, "");

        // split drops trailing empty pieces and isEmpty skips inner ones, so a#@##@#b#@# yields
        // [a, b]; a missing key reads as "", which yields an empty list.
        for (String item : saved.split("#@#")) {
            if (!TextUtils.isEmpty(item)) {
                items.add(item);
            }
        }
        return items;
    }

}
