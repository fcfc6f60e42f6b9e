package app.prefs;

import java.util.List;

/**
 * Typed key-value storage. getObject and getList take a Class because the generic type T is erased
 * at runtime.
 */
public interface KeyValueStore {

    /**
     * 清除指定程度的数据
     */
    void clearLevel(int level);
    /**
     * 存入boolean型数据
     */
    void putBoolean(String key, boolean value);

    /**
     * 存入int型数据
     */
    void putInt(String key, int value);

    /**
     * 存入String型数据
     */
    void putString(String key, String value);

    /**
     * 存入Object型数据
     */
    void putObject(String key, Object object);

    /**
     * 存入序列化数据
     */
    void putSerializable(String key, Object object);
    /**
     * 获取boolean型数据
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * 获取int型数据
     */
    int getInt(String key, int defaultValue);

    /**
     * 获取String型数据
     */
    String getString(String key, String defaultValue);

    /**
     * 读取对象
     */
    <T> T getObject(String key, Class<T> clazz);

    /**
     * 读取集合数据
     */
    <T> List<T> getList(String key, Class<T> clazz);

    /**
     * Takes an int group id.
     */
    void removeGroup(int group);


    /**
     * 存入多个String型数据, keys holds alternating keys and values
     */
    void putAll(String[] keys);

    /**
     * 读取对象
     */
    <T> T getObjectOr(String key, T clazz);
}
