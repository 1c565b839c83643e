/*
 * Checks that, with quarkus.smallrye-openapi.enable set to false, the OpenAPI step publishes a
 * not-found handler under proxykey95.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import io.quarkus.deployment.steps.SmallRyeOpenApiProcessor$handler_1940298767;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiNotFoundHandler;

import org.junit.jupiter.api.Test;

class OpenApiDisabledTest {

    @Test
    void disabledOpenApiPublishesTheNotFoundHandler() {
        System.setProperty("quarkus.smallrye-openapi.enable", "false");
        try {
            // Has to run after the property is set, because the flag is only read here; it also
            // replaces Config's static roots for any later test in the same JVM.
            Config.readConfig();
            // A fresh context leaves ApplicationImpl's shared STARTUP_CONTEXT untouched.
            StartupContext context = new StartupContext();
            new SmallRyeOpenApiProcessor$handler_1940298767().deploy(context);
            assertInstanceOf(OpenApiNotFoundHandler.class, context.getValue("proxykey95"));
        } finally {
            // Cleared even when the test fails, though the roots already read keep enable false
            // until readConfig runs again.
            System.clearProperty("quarkus.smallrye-openapi.enable");
        }
    }
}
