package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

public class PrivaceUtils {

    /**
     * One editor shared by all calls, replaced on every putSPstring.
     */
    private static SharedPreferences.Editor ed;

    /**
     * 获取对应字段在SP中是否存在
     * @param mContext      上下文
     * @param name          SP文件名
     * @param spKey         存储字段的键
     * @return              对应字段存在，返回true。  否则，返回false
     */
    public static boolean contains(Context mContext, String name, String spKey){
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).contains(spKey);
    }

    /**
     * 存储字段
     * @param mContext      上下文
     * @param name          SP存储信息名称
     * @param key           存储信息的键
     * @param value         存储信息的值
     */
    public static void putSPstring(Context mContext, String name, String key, String value){
        ed = mContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        ed.putString(key, value);
        // commit writes synchronously and blocks the calling thread; its boolean result is
        // ignored.
        ed.commit();
    }



    /**
     * 获取id，上下文为空时抛出异常
     * @param mContext  需要获取id的上下文
     * @param className 类名
     * @param valueName 属性值名
     * @return
     */
    public static int getIdByType(Context mContext, String className, String valueName) {
        // A null context throws NullPointerException with this message instead of failing inside
        // getResources.
        Objects.requireNonNull(mContext, "-----获取id的上下文为空-----");
        // getIdentifier returns 0 when no resource of that type and name exists, so callers get 0,
        // not an exception.
        return mContext.getResources().getIdentifier(valueName, className, mContext.getPackageName());
    }


    /**
     * 获取style里边控件的Id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getStyleId(Context mContext, String valueName){
        return getIdByType(mContext, "style", valueName);
    }


    /**
     * 获取id里边控件的Id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getViewId(Context mContext, String valueName){
        return getIdByType(mContext, "id", valueName);
    }
}
