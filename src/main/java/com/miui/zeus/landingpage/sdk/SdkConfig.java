/*
 * Holds the SDK settings, loaded from the class path once when the singleton is first built, and
 * the channel plug-in, made by reflection on first request. The instance is created under
 * double-checked locking. The plug-in is created under the object's lock.
 */
package com.miui.zeus.landingpage.sdk;

import com.ixtevo.sdk.base.AdPluginBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from firefly_sdk.properties on the class path: the channel, the server's base
 * address and the channel plug-in's class.
 */
public class SdkConfig {
    private static final String FILE_NAME = "firefly_sdk.properties";
    /**
     * volatile makes the unlocked read in getInstance see a fully built object.
     */
    private volatile static SdkConfig instance;
    private final Properties properties = new Properties();
    private AdPluginBase plugin;

    private SdkConfig() {
        try (InputStream inputStream = SdkConfig.class.getClassLoader().getResourceAsStream(FILE_NAME)) {
            // A missing file gives a null stream, which load rejects with a NullPointerException,
            // not an IOException.
            properties.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public String getChannel() {
        return properties.getProperty("channel");
    }

    public String getServer() {
        return properties.getProperty("server");
    }

    /**
     * The channel plug-in, created once from the class that the plugin setting names.
     */
    public synchronized AdPluginBase getPlugin() {
        if (plugin == null) {
            try {
                // The named class needs a no-argument constructor; a missing class or constructor
                // comes out as a RuntimeException.
                plugin = (AdPluginBase) Class.forName(properties.getProperty("plugin")).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return plugin;
    }
}
