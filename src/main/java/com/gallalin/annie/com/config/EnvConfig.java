/*
 * init loads one environment's properties file, copies each key into the matching public field of
 * a fresh Common, and only then makes that config the one get returns.
 */
package com.gallalin.annie.com.config;

import android.content.Context;

import com.gallalin.annie.com.config.annotation.Value;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Settings of one environment, loaded from the app's assets/env/&lt;env&gt;.properties into the
 * fields marked with {@link Value}.
 */
public class EnvConfig {
    /**
     * Null until init has finished once; get returns it as is.
     */
    private static EnvConfig instance;

    public final Common common = new Common();

    public static class Common {
        @Value(name = "rnBranch")
        public String rnBranch;
        @Value(name = "SDKAPPID")
        public String SDKAPPID;
        @Value(name = "wechatKey")
        public String wechatKey;
        @Value(name = "wechatSecret")
        public String wechatSecret;
        @Value(name = "UMKey")
        public String UMKey;
        @Value(name = "QQzoneId")
        public String QQzoneId;
        @Value(name = "QQzoneKey")
        public String QQzoneKey;
        @Value(name = "sinaWeiboKey")
        public String sinaWeiboKey;
        @Value(name = "sinaWeiboSecret")
        public String sinaWeiboSecret;
        @Value(name = "AliAppId")
        public String AliAppId;
        @Value(name = "Bugly")
        public String Bugly;
        @Value(name = "baseUrl")
        public String baseUrl;
    }

    public static void init(Context context, String env) throws IOException, IllegalAccessException {
        Properties properties = new Properties();
        // Read as UTF-8 so non-ASCII values load intact; a missing asset throws IOException before
        // any config is built.
        try (InputStream in = context.getAssets().open("env/" + env + ".properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        EnvConfig config = new EnvConfig();
        // getFields returns public fields only, so a field must be public as well as annotated to
        // be filled.
        for (Field field : Common.class.getFields()) {
            Value value = field.getAnnotation(Value.class);
            if (value != null) {
                // An empty name falls back to the field's own name; every field above gives its
                // key explicitly.
                String name = value.name().isEmpty() ? field.getName() : value.name();
                // A key missing from the file gives "" rather than null.
                field.set(config.common, properties.getProperty(name, ""));
            }
        }
        // Assigned only after every field is set, so a failed load leaves the earlier config in
        // place.
        instance = config;
    }

    public static EnvConfig get() {
        return instance;
    }
}
