/*
 * Event for a failed step, built the same way as its sibling classes, with every method a thin
 * call into a Clojure function found by name in drake.event. The constructor obtains a value from
 * DrakeEvent-init and keeps its second element in state. The inherited overrides look up the same
 * Vars DrakeEvent holds and call super when empty. Two further getters, getStep and getStepError,
 * cast their function's result to String and throw when the function is missing.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEventStepError extends DrakeEvent {

    private static final Var initVar = Var.internPrivate("drake.event", "DrakeEvent-init");

    /**
     * Fixed at construction to index 1 of init's result; no setter exists.
     */
    public final Object state;

    static {
        // DrakeEvent's own static block has already loaded this source; this call evaluates it a
        // second time before any instance is made.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public DrakeEventStepError() {
        Object f = initVar.isBound() ? initVar.get() : null;
        if (f == null)
            throw new UnsupportedOperationException("drake.event/DrakeEvent-init not defined");
        // Init is called with no arguments; RT.nth needs an indexable result, so for [p q], state
        // becomes q.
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
        // Only reached when the Var is empty; DrakeEvent then checks that same Var and throws
        // UnsupportedOperationException.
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
        // There is no try block here because DrakeEvent.clone already hides the checked exception
        // from callers.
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
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        if (f != null)
            return (boolean) ((clojure.lang.IFn)f).invoke(this, o);
        else
            return super.equals(o);
    }

    private static final Var getStepVar = Var.internPrivate("drake.event", "DrakeEvent-getStep");
    /**
     * There is no superclass version, so an unbound or nil Var throws at once.
     */
    public String getStep() {
        Object f = getStepVar.isBound() ? getStepVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getStep (drake.event/DrakeEvent-getStep not defined?)");
    }

    private static final Var getStepErrorVar =
        Var.internPrivate("drake.event", "DrakeEvent-getStepError");
    /**
     * Same pattern as getStep: the function gets this event and must return a String or nil, or
     * the cast fails.
     */
    public String getStepError() {
        Object f = getStepErrorVar.isBound() ? getStepErrorVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getStepError (drake.event/DrakeEvent-getStepError not defined?)");
    }
}
