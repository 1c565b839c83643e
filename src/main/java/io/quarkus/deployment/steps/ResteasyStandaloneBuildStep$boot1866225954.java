/*
 * Builds the RESTEasy request handler for the Vert.x HTTP layer at startup. It wraps the HTTP
 * configuration, sets a response buffer size, and creates the handler from a supplier and an
 * executor that earlier tasks stored. It publishes that handler under "proxykey170" and then
 * starts the recorder with the shutdown context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ResteasyStandaloneBuildStep$boot1866225954 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(startupContext, new Object[5]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[4] = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigValue = new RuntimeValue<>((HttpConfiguration) objects[4]);
        objects[0] = new ResteasyStandaloneRecorder(httpConfigValue);
        objects[2] = new ResteasyVertxConfig();
        // objects[2] and objects[3] hold the same instance, so the buffer size of 8191 written
        // through slot 3 is what vertxConfig carries.
        objects[3] = objects[2];
        ((ResteasyVertxConfig) objects[3]).responseBufferSize = 8191;
        ResteasyVertxConfig vertxConfig = (ResteasyVertxConfig) objects[3];
        // "proxykey53" and "proxykey49" must already be in the context, and the casts to Supplier
        // and Executor fail at runtime if other types were stored there.
        startupContext.putValue("proxykey170", ((ResteasyStandaloneRecorder) objects[0]).vertxRequestHandler((Supplier) startupContext.getValue("proxykey53"), (Executor) startupContext.getValue("proxykey49"), vertxConfig));
        ((ResteasyStandaloneRecorder) objects[0]).start((ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }
}
