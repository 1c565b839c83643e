/*
 * Configures SmallRye context propagation with the executor service that another task stored under
 * "proxykey49" and with the shutdown context. It then publishes a managed executor, built on that
 * same executor, under "proxykey60".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder) objects[0]).configureRuntime((ExecutorService) startupContext.getValue("proxykey49"), (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        // The RESTEasy boot task reads the same proxykey49 value as an Executor, and this task
        // needs it to be an ExecutorService for both casts to succeed.
        startupContext.putValue("proxykey60", ((SmallRyeContextPropagationRecorder)objects[0]).initializeManagedExecutor((ExecutorService) startupContext.getValue("proxykey49")));
    }
}
