/*
 * Keeps app settings as a Java properties file named config in an app-private directory obtained
 * through getDir. One shared instance holds the Context given on the first getInstance call, and
 * later Contexts are ignored. removeKeys reads the whole file through loadConfig, drops the keys
 * and writes the whole file back with saveConfig.
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * configs
 */
public class ConfigStore {

    private static ConfigStore instance;
    private Context context;

    /**
     * 获取ConfigStore实例 ,单例模式
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
            instance.context = context;
        }
        return instance;
    }

    /**
     * 读取config文件
     */
    public Properties loadConfig() {
        // Any failure, such as a missing file on first run, is swallowed and whatever was loaded
        // so far is returned, so callers get an empty set rather than an error.
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            fileInputStream = new FileInputStream(dirConf.getPath() + File.separator + "config");
            properties.load(fileInputStream);
        } catch (Exception e) {
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e2) {
            }
        }

        return properties;
    }

    /**
     * 保存config文件
     */
    private void saveConfig(Properties pro) {

        FileOutputStream fileOutputStream = null;
        try {
            File dirConf = context.getDir("config", Context.MODE_PRIVATE);
            File conf = new File(dirConf, "config");
            fileOutputStream = new FileOutputStream(conf);
            // The output stream truncates the file, so an entry survives only if it came from a
            // prior load.
            pro.store(fileOutputStream, null);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置中移除设置的KEY
     */
    public void removeKeys(String... keyCodes) {
        Properties pro = loadConfig();
        for (String key : keyCodes) {
            pro.remove(key);
        }
        saveConfig(pro);
    }

}
