/*
 * Boots the service in two phases that pass values to one another through STARTUP_CONTEXT. The
 * static initializer runs once, when the class is first initialized: it starts the Arc container
 * and sets up the RESTEasy deployment, the security checks and context propagation. doStart then
 * reads the runtime config, creates the executor and Vert.x, runs the runtime steps, and mounts
 * the handlers they publish on a router behind a graceful-shutdown filter before it binds the HTTP
 * server. Each step reads values that earlier steps put under proxykey names, so the steps must
 * stay in this order. Every resource that needs releasing is registered as a shutdown task, and
 * doStop runs those tasks by closing the startup context.
 */
package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.deployment.steps.ResteasyCommonProcessor$setupResteasyInjection131820800;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$boot1866225954;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks_364299317;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown_1209845420;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SmallRyeFaultToleranceProcessor$validateFaultToleranceAnnotations164456422;
import io.quarkus.deployment.steps.SmallRyeOpenApiProcessor$handler_1940298767;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationControl;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.filters.QuarkusRequestWrapper;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;
import org.jboss.logging.Logger;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.InjectorFactory;

/**
 * Runs the startup steps in order, the static ones once per class load and the runtime ones on
 * start, then serves HTTP; stopping runs the shutdown tasks the steps registered.
 */
public class ApplicationImpl extends Application {

    /**
     * Default_ComponentsProvider's OpenAPI bean and the tests read published values from this as
     * well.
     */
    public static final StartupContext STARTUP_CONTEXT;
    private static final ShutdownContext SHUTDOWN_CONTEXT;
    private static final Logger LOG;

    static {
        LoggingSetupRecorder.handleFailedStart();
        LOG = Logger.getLogger("io.quarkus");
        STARTUP_CONTEXT = new StartupContext();
        // StartupContext keeps its own shutdown context under the ShutdownContext class name.
        // Every task added to it runs when STARTUP_CONTEXT is closed.
        SHUTDOWN_CONTEXT = (ShutdownContext) STARTUP_CONTEXT.getValue(ShutdownContext.class.getName());
        try {
            // The container has to exist before any step runs. A failure here is rethrown from the
            // static initializer, so it surfaces as ExceptionInInitializerError and leaves the
            // class unusable.
            new ArcRecorder().getContainer(SHUTDOWN_CONTEXT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new ResteasyCommonProcessor$setupResteasyInjection131820800().deploy(STARTUP_CONTEXT);
        ResteasyDeploymentImpl deployment = new ResteasyDeploymentImpl();
        // The value under proxykey164 comes from the injection step just above, so these two lines
        // cannot be swapped.
        deployment.setInjectorFactory(((RuntimeValue<InjectorFactory>) STARTUP_CONTEXT.getValue("proxykey164")).getValue());
        // Mounts the deployment at the root path. This runs at class load, before doStart reads
        // any runtime config.
        new ResteasyStandaloneRecorder(null).staticInit(deployment, "/");
        new SecurityProcessor$gatherSecurityChecks_364299317().deploy(STARTUP_CONTEXT);
        new SmallRyeContextPropagationRecorder().configureStaticInit(load(ThreadContextProvider.class),
                load(ContextManagerExtension.class));
    }

    public ApplicationImpl() {
        super(false);
    }

    private static <T> List<T> load(Class<T> service) {
        // ServiceLoader.load(service) searches with the current thread's context class loader.
        // Every provider it finds is instantiated at once, and finding none gives an empty list.
        return ServiceLoader.load(service).stream().map(ServiceLoader.Provider::get).collect(Collectors.toList());
    }

    @Override
    protected void doStart(String[] args) {
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // Has to run before anything reads Config's static roots, such as the HTTP settings used
        // below.
        Config.readConfig();
        ExecutorService executor = Executors.newCachedThreadPool();
        // Registered right after the pool is created, so closing the startup context also shuts
        // the pool down.
        SHUTDOWN_CONTEXT.addShutdownTask(executor::shutdown);
        // The context-propagation step takes this as its default executor service; ApplicationTest
        // checks it by identity.
        STARTUP_CONTEXT.putValue("proxykey49", executor);
        Vertx vertx = Vertx.vertx();
        // join makes the shutdown task wait until Vert.x has finished closing.
        SHUTDOWN_CONTEXT.addShutdownTask(() -> vertx.close().toCompletionStage().toCompletableFuture().join());
        STARTUP_CONTEXT.putValue("proxykey53", (Supplier<Vertx>) () -> vertx);
        // Lets blocking-operation checks recognise Vert.x event-loop threads as I/O threads.
        BlockingOperationControl.setIoThreadDetector(new IOThreadDetector[] { new VertxCoreRecorder().detector() });
        // The OpenAPI step below publishes the filter supplier that Default_ComponentsProvider
        // reads under proxykey93, and the handler that the router reads under proxykey95. The
        // catch-all handler under proxykey170 must be in the context before the router is built.
        new SmallRyeContextPropagationProcessor$build1300494616().deploy(STARTUP_CONTEXT);
        new SmallRyeFaultToleranceProcessor$validateFaultToleranceAnnotations164456422().deploy(STARTUP_CONTEXT);
        new SmallRyeOpenApiProcessor$handler_1940298767().deploy(STARTUP_CONTEXT);
        new ResteasyStandaloneBuildStep$boot1866225954().deploy(STARTUP_CONTEXT);

        // The three OpenAPI paths share one handler and are added before the catch-all route, so
        // Vert.x tries them first. Every other path falls through to the handler under
        // proxykey170; ApplicationTest expects it to answer an unknown path with an empty 404.
        Router router = Router.router(vertx);
        Handler<RoutingContext> openApi = (Handler<RoutingContext>) STARTUP_CONTEXT.getValue("proxykey95");
        router.route("/q/openapi").handler(openApi);
        router.route("/q/openapi.json").handler(openApi);
        router.route("/q/openapi.yaml").handler(openApi);
        router.route().handler((Handler<RoutingContext>) STARTUP_CONTEXT.getValue("proxykey170"));
        // Once shutdown has begun, the filter in front of the router answers new requests with
        // 503. It is put in the context before the shutdown-listener step runs.
        GracefulShutdownFilter filter = new GracefulShutdownFilter();
        filter.next(router);
        STARTUP_CONTEXT.putValue("proxykey174", filter);
        new ShutdownListenerBuildStep$setupShutdown_1209845420().deploy(STARTUP_CONTEXT);

        HttpConfiguration http = Config.HttpConfiguration_2;
        // The port is chosen by launch mode, so a test run can listen on a different port from a
        // normal run.
        int port = http.determinePort(LaunchMode.current());
        // Each request is wrapped before the filter sees it. join holds doStart until the server
        // is bound, so a bind failure, such as a port already in use, fails the start.
        vertx.createHttpServer().requestHandler(request -> filter.handle(new QuarkusRequestWrapper(request, null)))
                .listen(port, http.host).toCompletionStage().toCompletableFuture().join();
        LOG.infof("%s listening on http://%s:%d", getName(), http.host, port);
    }

    @Override
    protected void doStop() {
        // Closing the startup context runs every shutdown task registered above: the Vert.x close,
        // the executor shutdown and the tasks the steps added.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "service";
    }
}
