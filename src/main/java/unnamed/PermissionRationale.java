package unnamed;

import permissions.dispatcher.PermissionRequest;

/** PermissionsDispatcher's rationale request (proceed / cancel) under the name the app uses. */
public interface PermissionRationale extends PermissionRequest {
}
