/*
 * Wraps one SharedPreferences file, named "myzx" and opened in private mode (0), with typed put
 * and get overloads. Each instance opens the file and one Editor in its constructor. putEditors
 * stages values on that editor until commits() writes them, while putEditor stages and commits in
 * one step.
 */
package com.evberix.com.ui.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedEditor {
    private SharedPreferences sharePre = null;
    private SharedPreferences.Editor editor = null;

    public SharedEditor(Context context) {
        this.sharePre = context.getSharedPreferences("myzx", 0);
        this.editor = this.sharePre.edit();
    }


    public static SharedEditor init(Context context) {
        return new SharedEditor(context);
    }

    /**
     * Returns the shared editor. Staged values stay unsaved until commits() or any putEditor call
     * commits that same editor.
     */
    public SharedPreferences.Editor putEditors(String key, String value) {
        return this.editor.putString(key, value);
    }

    public SharedPreferences.Editor putEditors(String key, int value) {
        return this.editor.putInt(key, value);
    }

    public SharedPreferences.Editor putEditors(String key, boolean value) {
        return this.editor.putBoolean(key, value);
    }

    public SharedPreferences.Editor putEditors(String key, float value) {
        return this.editor.putFloat(key, value);
    }

    public SharedPreferences.Editor putEditors(String key, long value) {
        return this.editor.putLong(key, value);
    }

    public void commits() {
        if (this.editor != null)
            this.editor.commit();
    }

    public void putEditor(String key, String value) {
        this.editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is saved when this
        // returns.
        this.editor.commit();
    }

    public void putEditor(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }


    public void putEditor(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }


    public void putEditor(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }


    public void putEditor(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }


    public String get(String key, String defValue) {
        return this.sharePre.getString(key, defValue);
    }


    public int get(String key, int defValue) {
        return this.sharePre.getInt(key, defValue);
    }

    /**
     * Reads a boolean.
     */
    public boolean get(String key, boolean defValue) {
        return this.sharePre.getBoolean(key, defValue);
    }


    public float get(String key, float defValue) {
        return this.sharePre.getFloat(key, defValue);
    }

    /**
     * Returns defValue when the key is absent; MyPermissions passes 0 to mean no refusal is
     * stored. SharedPreferences throws ClassCastException if the key holds another type.
     */
    public long get(String key, long defValue) {
        return this.sharePre.getLong(key, defValue);
    }


}
