/*
 * Presenter base that stores a context, then runs the initPresenter hook, and builds its model
 * lazily from its own generic argument. newInstanceOfTypeArgument is shared with the fragment and
 * pager adapter bases: it walks the superclass chain and instantiates the first type argument
 * assignable to the requested base, so that class needs an accessible no-argument constructor.
 */
package com.zalvania.toutime.base;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter基类，Model由泛型参数反射创建
 */
public class BasePresenter<M extends BaseModel> {

    private Context context;

    private M model;

    public void setContext(Context context) {
        this.context = context;
        // Runs after the context is stored so that initPresenter can already use getContext.
        initPresenter();
    }

    /**
     * setContext之后调用，子类在这里初始化自己用到的其他Model
     */
    protected void initPresenter() {
    }

    public Context getContext() {
        return context;
    }

    public M getModel() {
        if (model == null) {
            // The model receives the presenter's context only at creation; a later setContext call
            // on the presenter does not reach it.
            model = (M) newInstanceOfTypeArgument(getClass(), BaseModel.class);
            model.setContext(context);
        }
        return model;
    }

    /**
     * 沿父类查找第一个是base类型子类的泛型参数，并创建其实例
     */
    static Object newInstanceOfTypeArgument(Class<?> clazz, Class<?> base) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            // Example: for X extends BasePresenter<Y> with Y extending BaseModel, the generic
            // superclass of X yields Y, which is instantiated; raw supertypes and type variables
            // are skipped and the walk moves up.
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && base.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return ((Class<?>) arg).newInstance();
                        } catch (Exception e) {
                            // Reflection failures, such as a missing no-argument constructor, are
                            // rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        // No matching argument anywhere in the chain, so an instance of the base class itself is
        // returned.
        try {
            return base.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
