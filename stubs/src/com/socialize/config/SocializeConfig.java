// Stand-in for the Socialize SDK's SocializeConfig (not served by any registry): a set of properties.
package com.socialize.config;

import java.util.Properties;

public class SocializeConfig {
    private final Properties properties = new Properties();

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        setProperty("socialize.consumer.key", consumerKey);
        setProperty("socialize.consumer.secret", consumerSecret);
    }

    public void setFacebookAppId(String appId) {
        setProperty("facebook.app.id", appId);
    }
}
