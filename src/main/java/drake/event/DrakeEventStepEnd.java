/*
 * Event for the end of a step, built the same way as the other drake.event subclasses. Each method
 * looks up its Clojure function on every call, so rebinding a Var changes behaviour at once. The
 * constructor fails with UnsupportedOperationException unless DrakeEvent-init is bound, and it
 * stores the second element of init's result as state. Overrides defer to DrakeEvent when their
 * Var is empty. getStep has no such fallback.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEventStepEnd extends DrakeEvent {

    private static final Var initVar = Var.internPrivate("drake.event", "DrakeEvent-init");

    /**
     * Final and public; holds whatever init put at index 1, possibly nil.
     */
    public final Object state;

    static {
        // Loads the same resource as DrakeEvent's static block, which has already run because
        // superclass initialization precedes this class's.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public DrakeEventStepEnd() {
        Object f = initVar.isBound() ? initVar.get() : null;
        if (f == null)
            throw new UnsupportedOperationException("drake.event/DrakeEvent-init not defined");
        // The result is indexed with RT.nth, so a vector or list works; for [x y], state is y.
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
        // Reached only when the Var is empty, in which case DrakeEvent reads that same Var and
        // throws.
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
        // DrakeEvent.clone already converts the checked exception, so this override needs no try.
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
     * Unlike the inherited getters, this has no superclass to defer to, so a missing function
     * throws straight away.
     */
    public String getStep() {
        Object f = getStepVar.isBound() ? getStepVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getStep (drake.event/DrakeEvent-getStep not defined?)");
    }
}
