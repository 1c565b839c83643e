// Stand-in: the user type that the fault-tolerance startup step names as findUser's return type.
// The real one belongs to the application's business logic, which these sources do not hold.
package org.kie.kogito.taskassigning.user.service;

public class User {
}
