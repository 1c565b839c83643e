/*
 * Creates an OpenApiRecorder from the HTTP configuration and publishes two results in the
 * StartupContext. The supplier returned by autoSecurityFilterSupplier goes under "proxykey93", and
 * the handler built from the OpenAPI runtime config goes under "proxykey95".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

public class SmallRyeOpenApiProcessor$handler_1940298767 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[3] = Config.HttpConfiguration_2;
        // The RESTEasy boot task reads the same static field, Config.HttpConfiguration_2, and each
        // task wraps it in its own RuntimeValue for its recorder's constructor.
        RuntimeValue<HttpConfiguration> httpConfigValue = new RuntimeValue<>((HttpConfiguration) objects[3]);
        objects[0] = new OpenApiRecorder(httpConfigValue);
        startupContext.putValue("proxykey93", ((OpenApiRecorder)objects[0]).autoSecurityFilterSupplier(null));
        objects[2] = Config.OpenApiRuntimeConfig;
        startupContext.putValue("proxykey95", ((OpenApiRecorder)objects[0]).handler((OpenApiRuntimeConfig) objects[2]));
    }
}
