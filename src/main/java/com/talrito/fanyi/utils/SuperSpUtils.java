/*
 * Translation history of all screens, stored as one Gson JSON list under one key, oldest first.
 * Each add reads the whole list, appends, and writes it back. The read methods reverse it to
 * newest first and can filter by type. Add and full read are synchronized on the class, so adds in
 * one process are not lost.
 */
package com.talrito.fanyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrito.fanyi.bean.Tab1Bean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The translation records of every screen, kept as one JSON list in SharedPreferences, oldest first.
 */
public class SuperSpUtils {
    private static final String KEY = "tab_records";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("super_sp", Context.MODE_PRIVATE);
    }

    public static synchronized void writeObject_add(Context context, Tab1Bean bean) {
        // Read-modify-write. apply updates the in-memory preferences at once, so the next read
        // already sees this record.
        ArrayList<Tab1Bean> list = read(context);
        list.add(bean);
        sp(context).edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    /**
     * Every record, newest first.
     */
    public static synchronized ArrayList<Tab1Bean> getAllList(Context context) {
        ArrayList<Tab1Bean> list = read(context);
        // Adds append at the end, so reversing gives newest first. For example, stored A, B, C
        // comes back as C, B, A.
        Collections.reverse(list);
        return list;
    }

    /**
     * The records of type flag, newest first.
     */
    public static ArrayList<Tab1Bean> getListForTab(Context context, String flag) {
        ArrayList<Tab1Bean> list = new ArrayList<>();
        for (Tab1Bean bean : getAllList(context)) {
            // Calling equals on flag lets records with a null type simply not match. A null flag
            // throws.
            if (flag.equals(bean.getType())) {
                list.add(bean);
            }
        }
        return list;
    }

    private static ArrayList<Tab1Bean> read(Context context) {
        // With nothing stored, the default "[]" parses to an empty list.
        return new Gson().fromJson(sp(context).getString(KEY, "[]"), new TypeToken<ArrayList<Tab1Bean>>() { }.getType());
    }
}
