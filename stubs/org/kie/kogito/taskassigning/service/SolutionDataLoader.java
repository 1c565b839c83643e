// Stand-in: the bean class whose loadSolutionData(boolean, boolean, int) the fault-tolerance startup
// step validates and registers. Its real work is the application's business logic, which these
// sources do not hold.
package org.kie.kogito.taskassigning.service;

import java.util.concurrent.CompletionStage;

public class SolutionDataLoader {

    public CompletionStage<Void> loadSolutionData(boolean first, boolean second, int count) {
        // Always throws, unlike the real loader.
        throw new UnsupportedOperationException("stand-in");
    }
}
