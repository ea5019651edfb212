/*
 * Event for the start of a whole workflow, with the same Clojure-backed design as the step events.
 * Each method fetches its function from a Var in drake.event at call time, so the behaviour
 * follows the current binding. The constructor requires DrakeEvent-init and stores the second
 * element of its result as state. Inherited methods defer to DrakeEvent when their Var is empty.
 * getSteps has no fallback and throws instead.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEventWorkflowBegin extends DrakeEvent {

    private static final Var initVar = Var.internPrivate("drake.event", "DrakeEvent-init");

    /**
     * Set once from init's return value, at index 1.
     */
    public final Object state;

    static {
        // Runs after DrakeEvent's static block, which has already loaded the same source; load
        // evaluates it again here.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public DrakeEventWorkflowBegin() {
        Object f = initVar.isBound() ? initVar.get() : null;
        if (f == null)
            throw new UnsupportedOperationException("drake.event/DrakeEvent-init not defined");
        // The result must be indexable by RT.nth; for a two-element vector [m n], state becomes n.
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
        // DrakeEvent reads the identical Var, so when this point is reached it throws.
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
        // DrakeEvent.clone handles the checked exception, so this call needs no try.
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

    private static final Var getStepsVar = Var.internPrivate("drake.event", "DrakeEvent-getSteps");
    /**
     * The result is cast to String, so the Clojure function must return a string or nil.
     */
    public String getSteps() {
        Object f = getStepsVar.isBound() ? getStepsVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getSteps (drake.event/DrakeEvent-getSteps not defined?)");
    }
}
