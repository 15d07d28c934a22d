package com.obmebex.sdkall.utils;

import android.content.Context;

import java.util.Objects;

/**
 * 获取资源ID的工具类
 */
public class ResourceIdUtil {

    /**
     * 获取id，上下文为空时抛出异常
     * @param mContext  需要获取id的上下文
     * @param className 类名
     * @param valueName 属性值名
     * @return
     */
    public static int getIdByType(Context mContext, String className, String valueName) {
        // A null context throws NullPointerException with this message before any lookup.
        Objects.requireNonNull(mContext, "-----获取id的上下文为空-----");
        // Looks the name up under the app's own package; returns 0 when nothing matches, so a
        // misspelt name shows up only as id 0.
        return mContext.getResources().getIdentifier(valueName, className, mContext.getPackageName());
    }


    /**
     * 获取layout的Id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getLayoutId(Context mContext, String valueName){
        // valueName is the bare resource name, e.g. "R.layout.foo" is looked up as "foo".
        return getIdByType(mContext, "layout", valueName);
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


    /**
     * 获取图片的id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getDrawableId(Context mContext, String valueName){
        return getIdByType(mContext, "drawable", valueName);
    }

    /**
     * 获取string字符串的id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getStringId(Context mContext, String valueName){
        return getIdByType(mContext, "string", valueName);
    }


    /**
     * 获取dimen的id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getDimenId(Context mContext, String valueName){
        return getIdByType(mContext, "dimen", valueName);
    }


    /**
     * 获取color的id
     * @param mContext      需要获取id的上下文
     * @param valueName     属性值名
     * @return
     */
    public static int getColorId(Context mContext, String valueName){
        return getIdByType(mContext, "color", valueName);
    }
}
