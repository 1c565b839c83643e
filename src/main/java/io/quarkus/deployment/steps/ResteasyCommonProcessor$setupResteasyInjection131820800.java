/*
 * Creates a ResteasyInjectorFactoryRecorder at startup, calls its setup() and publishes the result
 * in the shared StartupContext under "proxykey164", where later startup tasks can read it by that
 * key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyCommonProcessor$setupResteasyInjection131820800 implements StartupTask {

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyCommonProcessor.setupResteasyInjection");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objects) {
        objects[0] = new ResteasyInjectorFactoryRecorder();
        startupContext.putValue("proxykey164", ((ResteasyInjectorFactoryRecorder)objects[0]).setup());
    }
}
