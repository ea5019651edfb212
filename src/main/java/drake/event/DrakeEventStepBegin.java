/*
 * Event for the start of a step, with behaviour supplied by Clojure functions in drake.event that
 * are looked up on every call. Construction calls the namespace's init function and keeps the
 * second element of its result in the public state field. Each overridden method tries its own
 * lookup first. If that finds nothing, it calls the superclass, which repeats the lookup on the
 * same Var before its own fallback. getStep has no superclass version and throws when its function
 * is missing.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEventStepBegin extends DrakeEvent {

    private static final Var initVar = Var.internPrivate("drake.event", "DrakeEvent-init");

    /**
     * Assigned once in the constructor from init's result; its shape is whatever the Clojure init
     * returns.
     */
    public final Object state;

    static {
        // Superclass initialization completes first, so DrakeEvent's block has already loaded this
        // source; clojure.core/load evaluates it again here.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public DrakeEventStepBegin() {
        Object f = initVar.isBound() ? initVar.get() : null;
        if (f == null)
            throw new UnsupportedOperationException("drake.event/DrakeEvent-init not defined");
        // Init takes no arguments, and its result must be something RT.nth can index, such as a
        // vector; for [a b], state becomes b.
        Object values = ((clojure.lang.IFn)f).invoke();
        RT.nth(values, 0);
        this.state = RT.nth(values, 1);
    }

    /**
     * Same name as DrakeEvent's field, hence the same Var, so the fallback to super checks it once
     * more and then throws.
     */
    private static final Var getTimestampVar =
        Var.internPrivate("drake.event", "DrakeEvent-getTimestamp");
    public long getTimestamp() {
        Object f = getTimestampVar.isBound() ? getTimestampVar.get() : null;
        if (f != null)
            return ((Number) ((clojure.lang.IFn)f).invoke(this)).longValue();
        return super.getTimestamp();
    }

    private static final Var getStateVar = Var.internPrivate("drake.event", "DrakeEvent-getState");
    public String getState() {
        Object f = getStateVar.isBound() ? getStateVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        return super.getState();
    }

    private static final Var cloneVar = Var.internPrivate("drake.event", "DrakeEvent-clone");
    @Override
    public Object clone() {
        // No try block is needed, since DrakeEvent.clone declares no checked exception.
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
    public String getStep() {
        Object f = getStepVar.isBound() ? getStepVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getStep (drake.event/DrakeEvent-getStep not defined?)");
    }
}
