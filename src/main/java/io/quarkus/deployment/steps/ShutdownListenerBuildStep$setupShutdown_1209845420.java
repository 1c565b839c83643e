/*
 * Gives the ShutdownRecorder, which is built from the runtime ShutdownConfig, its list of shutdown
 * listeners: a new ShutdownReadinessListener followed by the value that another task stored under
 * "proxykey174".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.Collection;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown_1209845420 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[7]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[6] = Config.ShutdownConfig;
        ShutdownConfig shutdownConfig = (ShutdownConfig) objects[6];
        objects[0] = new ShutdownRecorder(shutdownConfig);
        // A capacity of 2 matches the two listeners added, and the list keeps the order of the add
        // calls, so the readiness listener comes first.
        objects[4] = new java.util.ArrayList(2);
        objects[2] = new ShutdownReadinessListener();
        objects[3] = objects[2];
        ((Collection)objects[4]).add(objects[3]);
        ((Collection)objects[4]).add(startupContext.getValue("proxykey174"));
        objects[5] = objects[4];
        // The proxykey174 value is added as a plain Object, and it must already be in the context
        // when this task runs.
        List listeners = (List)objects[5];
        ((ShutdownRecorder) objects[0]).setListeners(listeners);
    }
}
