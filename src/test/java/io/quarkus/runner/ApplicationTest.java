/*
 * Starts one ApplicationImpl for the whole class and checks, through the shared STARTUP_CONTEXT,
 * static registries and real HTTP calls, that each startup step left its result in place. All
 * tests share the running server and its state. Methods without @Order get JUnit's middle default,
 * so the shutdown test, at Integer.MAX_VALUE, runs after all of them; any test run after it would
 * find the application stopped.
 */
package io.quarkus.runner;

import static io.quarkus.runner.ApplicationImpl.STARTUP_CONTEXT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.arc.Arc;
import io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor;
import io.quarkus.security.runtime.interceptor.DenyAllInterceptor;
import io.quarkus.security.runtime.interceptor.PermitAllInterceptor;
import io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor;
import io.quarkus.security.runtime.interceptor.check.AuthenticatedCheck;
import io.quarkus.security.runtime.interceptor.check.DenyAllCheck;
import io.quarkus.security.runtime.interceptor.check.PermitAllCheck;
import io.quarkus.security.runtime.interceptor.check.RolesAllowedCheck;
import io.quarkus.security.spi.runtime.MethodDescription;
import io.quarkus.security.spi.runtime.SecurityCheckStorage;
import io.quarkus.smallrye.faulttolerance.runtime.QuarkusFaultToleranceOperationProvider;
import io.smallrye.context.SmallRyeContextManager;
import io.smallrye.faulttolerance.config.FaultToleranceOperation;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.context.spi.ContextManagerProvider;
import org.eclipse.microprofile.faulttolerance.Retry;
import org.jboss.resteasy.spi.InjectorFactory;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.kie.kogito.taskassigning.service.SolutionDataLoader;
import org.kie.kogito.taskassigning.service.UserServiceAdapter;
import org.kie.kogito.taskassigning.service.UserServiceConnectorDelegate;

/**
 * Starts the application once, as Quarkus.run does, on the host and port Surefire sets.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationTest {

    /**
     * new initializes ApplicationImpl, so its static steps run when this test class loads, before
     * start.
     */
    static final ApplicationImpl APPLICATION = new ApplicationImpl();

    @BeforeAll
    static void start() {
        APPLICATION.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        // Runs after the final test has already called stop itself.
        APPLICATION.stop();
    }

    static HttpResponse<String> get(String path) throws Exception {
        // Host and port are read from system properties on every call.
        URI uri = URI.create("http://" + System.getProperty("quarkus.http.host") + ":"
                + System.getProperty("quarkus.http.port") + path);
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void restDeploymentUsesThePublishedInjectorFactory() {
        // This is the value the static initializer gave the RESTEasy deployment, so the assertSame
        // below shows the deployment uses the published factory.
        InjectorFactory published = ((RuntimeValue<InjectorFactory>) STARTUP_CONTEXT.getValue("proxykey164")).getValue();
        assertInstanceOf(QuarkusInjectorFactory.class, published);
        assertSame(published, ResteasyProviderFactory.getInstance().getInjectorFactory());
    }

    @Test
    void restHandlerAnswersAPathWithNoResource() throws Exception {
        HttpResponse<String> response = get("/no-resource");
        // RESTEasy's 404 has no body, unlike the router's own.
        assertEquals(404, response.statusCode());
        assertEquals("", response.body());
    }

    @Test
    void securityChecksAreStoredForTheFourInterceptors() {
        SecurityCheckStorage storage = SecurityCheckRecorder.getStorage();
        Map<Class<?>, Class<?>> checks = Map.of(PermitAllInterceptor.class, PermitAllCheck.class,
                AuthenticatedInterceptor.class, AuthenticatedCheck.class, DenyAllInterceptor.class, DenyAllCheck.class,
                RolesAllowedInterceptor.class, RolesAllowedCheck.class);
        checks.forEach((interceptor, check) -> {
            String name = interceptor.getName();
            // Both the constructor, named <init>, and intercept(InvocationContext) of each
            // interceptor must map to its check. A description is matched by class, method name
            // and parameter type names.
            assertInstanceOf(check, storage.getSecurityCheck(new MethodDescription(name, "<init>", new String[0])));
            assertInstanceOf(check, storage.getSecurityCheck(
                    new MethodDescription(name, "intercept", new String[] { "javax.interceptor.InvocationContext" })));
        });
        // intercept with no parameters is a different description, so nothing is stored for it and
        // the lookup gives null.
        assertNull(storage.getSecurityCheck(
                new MethodDescription(PermitAllInterceptor.class.getName(), "intercept", new String[0])));
    }

    @Test
    void contextManagerIsRegisteredAndManagedExecutorPublished() throws Exception {
        // The cast only holds if the SmallRye manager was registered as the provider's context
        // manager.
        SmallRyeContextManager manager = (SmallRyeContextManager) ContextManagerProvider.instance().getContextManager();
        assertSame(STARTUP_CONTEXT.getValue("proxykey49"), manager.getDefaultExecutorService());
        ManagedExecutor executor = ((Supplier<ManagedExecutor>) STARTUP_CONTEXT.getValue("proxykey60")).get();
        // The 10-second limit makes a stuck pool fail the test instead of hanging it.
        assertEquals("ran", executor.supplyAsync(() -> "ran").get(10, TimeUnit.SECONDS));
        // The published executor must refuse a caller's shutdown, as this assertion requires.
        assertThrows(IllegalStateException.class, executor::shutdown);
    }

    @Test
    void faultToleranceOperationsCarryTheStepsPolicies() throws Exception {
        // The provider is the singleton bean from Default_ComponentsProvider. Each get is keyed by
        // bean class and Method, and getMethod matches parameter types, so a wrong signature
        // throws NoSuchMethodException.
        QuarkusFaultToleranceOperationProvider provider = Arc.container()
                .instance(QuarkusFaultToleranceOperationProvider.class).get();
        FaultToleranceOperation findUser = provider.get(UserServiceConnectorDelegate.class,
                UserServiceConnectorDelegate.class.getMethod("findUser", String.class));
        FaultToleranceOperation loadUsers = provider.get(UserServiceAdapter.class,
                UserServiceAdapter.class.getMethod("loadUsersData"));
        FaultToleranceOperation loadSolution = provider.get(SolutionDataLoader.class,
                SolutionDataLoader.class.getMethod("loadSolutionData", boolean.class, boolean.class, int.class));
        // Read in the order retry joins them: up to 10 retries, 1000 ms delay, 200 ms jitter,
        // 180000 ms in all, retried on any Exception and aborted on none.
        assertEquals("[] 1000 Millis 200 Millis 180000 Millis 10 [class java.lang.Exception]", retry(findUser));
        assertFalse(findUser.hasAsynchronous() || findUser.hasTimeout());
        // A maxRetries of -1 sets no retry count limit, so only maxDuration bounds these calls: 5
        // minutes here and 15 for loadSolutionData.
        assertEquals("[] 2000 Millis 200 Millis 5 Minutes -1 [class java.lang.Exception]", retry(loadUsers));
        assertEquals("[] 2000 Millis 200 Millis 15 Minutes -1 [class java.lang.Exception]", retry(loadSolution));
        for (FaultToleranceOperation operation : new FaultToleranceOperation[] { loadUsers, loadSolution }) {
            assertTrue(operation.hasAsynchronous());
            assertEquals("10 Minutes", operation.getTimeout().value() + " " + operation.getTimeout().unit());
        }
    }

    static String retry(FaultToleranceOperation operation) {
        Retry retry = operation.getRetry();
        // The join puts delay, jitter and maxDuration each next to its unit, not in the
        // constructor's alphabetical order, and the expected strings above follow this join.
        return String.join(" ", Arrays.toString(retry.abortOn()), "" + retry.delay(), "" + retry.delayUnit(),
                "" + retry.jitter(), "" + retry.jitterDelayUnit(), "" + retry.maxDuration(), "" + retry.durationUnit(),
                "" + retry.maxRetries(), Arrays.toString(retry.retryOn()));
    }

    @Test
    void openApiDocumentIsServedAsYamlOrJson() throws Exception {
        HttpResponse<String> yaml = get("/q/openapi");
        // With no format parameter or suffix the document comes as YAML, which opens with the ---
        // marker; ?format=JSON or the .json path gives JSON. The second argument prints the body
        // if the assertion fails.
        assertTrue(yaml.body().startsWith("---\nopenapi: 3.0.3"), yaml.body());
        assertTrue(get("/q/openapi?format=JSON").body().contains("\"openapi\" : \"3.0.3\""));
        assertTrue(get("/q/openapi.json").body().contains("\"openapi\" : \"3.0.3\""));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void shutdownListenersRefuseNewRequestsAndStopEndsTheDeployment() throws Exception {
        // After this, the graceful-shutdown filter refuses new requests, so even a path that
        // RESTEasy would answer with 404 now gets 503.
        ShutdownRecorder.runShutdown();
        assertEquals(503, get("/no-resource").statusCode());
        APPLICATION.stop();
        // peekInstance only reports the global provider factory, where getInstance would create
        // one, so null shows that stop left none behind.
        assertNull(ResteasyProviderFactory.peekInstance());
    }
}
