/*
 * Gives Java callers an event type whose behaviour is written in Clojure. Each method looks up a
 * function in the drake.event namespace and calls it with this event. The Var fields are interned
 * when the class initializes, and the static block then loads the namespace source, which is
 * expected to bind them. When a Var is unbound or holds nil, hashCode, toString and equals fall
 * back to Object, clone falls back to Object.clone, and the two getters throw
 * UnsupportedOperationException.
 */
package drake.event;

import clojure.lang.RT;
import clojure.lang.Var;

public class DrakeEvent {

    /**
     * Interning finds or creates each Var by name, so it exists before the load below binds it.
     * Interning the same name again, as the subclasses do, yields this same Var.
     */
    private static final Var getStateVar = Var.internPrivate("drake.event", "DrakeEvent-getState");
    private static final Var getTimestampVar = Var.internPrivate("drake.event", "DrakeEvent-getTimestamp");
    private static final Var equalsVar = Var.internPrivate("drake.event", "DrakeEvent-equals");
    private static final Var toStringVar = Var.internPrivate("drake.event", "DrakeEvent-toString");
    private static final Var hashCodeVar = Var.internPrivate("drake.event", "DrakeEvent-hashCode");
    private static final Var cloneVar = Var.internPrivate("drake.event", "DrakeEvent-clone");

    static {
        // Runs after the field initializers above, because static code runs in text order, so the
        // Vars the loaded source binds are already the ones held here.
        RT.var("clojure.core", "load").invoke("/drake/event");
    }

    public long getTimestamp() {
        Object f = getTimestampVar.isBound() ? getTimestampVar.get() : null;
        if (f != null)
            return ((Number) ((clojure.lang.IFn)f).invoke(this)).longValue();
        throw new UnsupportedOperationException("getTimestamp (drake.event/DrakeEvent-getTimestamp not defined?)");
    }
    public String getState() {
        Object f = getStateVar.isBound() ? getStateVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        throw new UnsupportedOperationException("getState (drake.event/DrakeEvent-getState not defined?)");
    }
    @Override
    public Object clone() {
        // The try exists because Object.clone declares the checked CloneNotSupportedException,
        // which sneakyThrow passes on without a throws clause.
        try {
            Object f = cloneVar.isBound() ? cloneVar.get() : null;
            if (f != null)
                return ((clojure.lang.IFn)f).invoke(this);
            else
                return super.clone();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    @Override
    public int hashCode() {
        Object f = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (f != null)
            return ((Number) ((clojure.lang.IFn)f).invoke(this)).intValue();
        else
            return super.hashCode();
    }
    @Override
    public String toString() {
        Object f = toStringVar.isBound() ? toStringVar.get() : null;
        if (f != null)
            return (String) ((clojure.lang.IFn)f).invoke(this);
        else
            return super.toString();
    }
    @Override
    public boolean equals(Object o) {
        Object f = equalsVar.isBound() ? equalsVar.get() : null;
        if (f != null)
            return (boolean) ((clojure.lang.IFn)f).invoke(this, o);
        else
            return super.equals(o);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
