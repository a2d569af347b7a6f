package unnamed;

import permissions.dispatcher.PermissionRequest;

/** The PermissionsDispatcher rationale request (proceed / cancel) under the name the callers use. */
public interface PermissionRationale extends PermissionRequest {
}
