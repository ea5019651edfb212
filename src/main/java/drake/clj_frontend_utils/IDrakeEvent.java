/*
 * Declares one handler method that takes a DrakeEvent and may return any object.
 */
package drake.clj_frontend_utils;

import drake.event.DrakeEvent;

public interface IDrakeEvent {
    Object handleDrakeEvent(DrakeEvent e);
}
