/*
 * Runs disconnect cleanup for a ConnectionManager. It notifies the manager first, while it still
 * holds its old service, then clears the service and marks it unbound.
 */
package connection;

final class OnDisconnectedTask extends ConnectionTask {
    final ServiceConnectionImpl connection;

    OnDisconnectedTask(ServiceConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    public final void execute() {
        ConnectionManager.handleDisconnect(connection.manager);
        ConnectionManager.setService(connection.manager, null);
        ConnectionManager.setBound(connection.manager, false);
    }
}
