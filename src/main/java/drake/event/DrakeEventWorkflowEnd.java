/*
 * Event for the end of a whole workflow. It carries only the inherited operations, each backed by
 * a Clojure function looked up by name in drake.event on every call. Construction needs
 * DrakeEvent-init to be bound and stores index 1 of its result as state. When a Var is empty, each
 * method defers to DrakeEvent, which checks the same Var again before falling back to Object
 * behaviour or throwing.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEventWorkflowEnd extends DrakeEvent {

    private static final Var initVar = Var.internPrivate("drake.event", "DrakeEvent-init");

    /**
     * Assigned only in the constructor, from init's second element.
     */
    public final Object state;

    static {
        // Superclass initialization runs first, so DrakeEvent has already loaded this source; it
        // is evaluated again here.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public DrakeEventWorkflowEnd() {
        Object f = initVar.isBound() ? initVar.get() : null;
        if (f == null)
            throw new UnsupportedOperationException("drake.event/DrakeEvent-init not defined");
        // Init receives no arguments; for a result [u v], RT.nth makes state v.
        Object values = ((clojure.lang.IFn)f).invoke();
        RT.nth(values, 0);
        this.state = RT.nth(values, 1);
    }

    private static final Var getTimestampVar =
        Var.internPrivate("drake.event", "DrakeEvent-getTimestamp");
    @Override
    public long getTimestamp() {
        Object f = getTimestampVar.isBound() ? getTimestampVar.get() : null;
        if (f != null)
            return ((Number) ((clojure.lang.IFn)f).invoke(this)).longValue();
        // The superclass checks that same Var and throws if it is still empty.
        return super.getTimestamp();
    }

    private static final Var getStateVar = Var.internPrivate("drake.event", "DrakeEvent-getState");
    @Override
    public String getState() {
        Object f = getStateVar.isBound() ? getStateVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        return super.getState();
    }

    private static final Var cloneVar = Var.internPrivate("drake.event", "DrakeEvent-clone");
    @Override
    public Object clone() {
        // No try block is needed, because DrakeEvent.clone declares no checked exception.
        Object f = cloneVar.isBound() ? cloneVar.get() : null;
        if (f != null)
            return ((clojure.lang.IFn)f).invoke(this);
        else
            return super.clone();
    }

    private static final Var hashCodeVar = Var.internPrivate("drake.event", "DrakeEvent-hashCode");
    @Override
    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (f != null)
            return ((Number) ((clojure.lang.IFn)f).invoke(this)).intValue();
        else
            return super.hashCode();
    }

    private static final Var toStringVar = Var.internPrivate("drake.event", "DrakeEvent-toString");
    @Override
    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        else
            return super.toString();
    }
    private static final Var equalsVar = Var.internPrivate("drake.event", "DrakeEvent-equals");
    @Override
    public boolean equals(Object o) {
        // The function receives this event and the other object, and its result must unbox to
        // boolean.
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        if (f != null)
            return (boolean) ((clojure.lang.IFn)f).invoke(this, o);
        else
            return super.equals(o);
    }
}
