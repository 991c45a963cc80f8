package com.ralnevio.gushitongcheng.data;

/**
 * Base of the reply beans. HttpHelper finds parser(Object) on the bean class itself by reflection
 * and hands it the reply's msg value (a JSONObject, JSONArray, String or number); the bean returns
 * what the screen receives, or null.
 */
public abstract class BaseBean {

    public abstract <T> T parser(T t);
}
