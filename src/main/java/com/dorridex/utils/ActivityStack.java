package com.dorridex.utils;

import android.app.Activity;

import com.dorridex.yhl.activity.MainActivity;

import java.util.ArrayList;

/**
 * The open pages, oldest first. SuperActivity adds each page when it is created and removes it
 * when it is destroyed.
 */
public class ActivityStack {
    private static final ArrayList<Activity> stack = new ArrayList<>();

    public static void add(Activity activity) {
        stack.add(activity);
    }

    public static void remove(Activity activity) {
        stack.remove(activity);
    }

    /** Finishes every open page. */
    public static void finishProgram() {
        for (Activity activity : new ArrayList<>(stack)) {
            activity.finish();
        }
    }

    /** Finishes the pages opened above the newest MainActivity. */
    public static void backToMain() {
        for (int i = stack.size() - 1; i >= 0 && !(stack.get(i) instanceof MainActivity); i--) {
            stack.get(i).finish();
        }
    }
}
