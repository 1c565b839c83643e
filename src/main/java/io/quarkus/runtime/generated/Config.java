/*
 * Holds the runtime config roots in static fields that stay null until readConfig fills them.
 * Every later call to readConfig replaces all three.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/**
 * The runtime configuration roots that the startup steps read, filled from MicroProfile Config
 * (system properties, environment) with their declared defaults.
 */
public class Config {

    public static io.quarkus.vertx.http.runtime.HttpConfiguration HttpConfiguration_2;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig OpenApiRuntimeConfig;

    /**
     * Installs the runtime config in place of any read before, then fills the three roots from it.
     * The host source gives quarkus.http.host its launch-mode default.
     */
    public static void readConfig() {
        // Integer.MIN_VALUE is the source's ordinal, the lowest possible, so any other source that
        // sets quarkus.http.host overrides it.
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.current())
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build();
        // The new config is set on the factory first. The resolver's current config is then
        // released, so the next ConfigProvider.getConfig call builds from the factory again and
        // returns the new config rather than one read earlier.
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver resolver = ConfigProviderResolver.instance();
        resolver.releaseConfig(resolver.getConfig());
        // handleObject fills each field of a new root from the installed config and uses the
        // declared default where nothing is set.
        HttpConfiguration_2 = ConfigInstantiator.handleObject(io.quarkus.vertx.http.runtime.HttpConfiguration::new);
        ShutdownConfig = ConfigInstantiator.handleObject(io.quarkus.runtime.shutdown.ShutdownConfig::new);
        // The class name would give the prefix "quarkus.open-api-runtime", so its one item is read
        // under the root's own name.
        OpenApiRuntimeConfig = new io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig();
        // The flag is true when it is unset; OpenApiDisabledTest sets it to false through a system
        // property.
        OpenApiRuntimeConfig.enable = config.getOptionalValue("quarkus.smallrye-openapi.enable", Boolean.class).orElse(true);
    }
}
