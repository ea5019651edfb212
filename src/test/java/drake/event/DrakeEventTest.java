/*
 * Loads drake.event once before all tests, then makes events by function name through timed, which
 * applies the var to its arguments, casts the result and checks its timestamp against clock
 * readings taken around the call. Each test then checks the getters and getState, whose expected
 * JSON text is built from the event's own timestamp and data. The last test uses no-argument
 * constructors instead.
 */
package drake.event;

import static org.junit.jupiter.api.Assertions.*;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import drake.clj_frontend_utils.IDrakeEvent;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Makes each kind of event through the drake.event creation functions, as a caller does, and reads
 * back what was put in.
 */
class DrakeEventTest {

    private static final Map<String, Object> STEP = Map.of("name", "fetch");

    @BeforeAll
    static void requireNamespace() {
        Clojure.var("clojure.core", "require").invoke(Clojure.read("drake.event"));
    }

    /** Makes the event and checks that its timestamp lies between the times read around it. */
    private static DrakeEvent timed(String function, Object... args) {
        long before = System.currentTimeMillis();
        IFn f = Clojure.var("drake.event", function);
        // RT.seq turns the varargs array into the call's arguments, so workflow-end with an empty
        // array is called with none.
        DrakeEvent e = (DrakeEvent) f.applyTo(clojure.lang.RT.seq(args));
        long after = System.currentTimeMillis();
        // Both bounds are inclusive because the millisecond clock may not advance between
        // readings.
        assertTrue(before <= e.getTimestamp() && e.getTimestamp() <= after, "timestamp");
        return e;
    }

    @Test
    void workflowBeginHoldsItsSteps() {
        DrakeEventWorkflowBegin e = (DrakeEventWorkflowBegin) timed("workflow-begin",
            List.of(STEP, Map.of("name", "report")));
        // The step list comes back as JSON text, keeping the order it was given in.
        assertEquals("[{\"name\":\"fetch\"},{\"name\":\"report\"}]", e.getSteps());
        assertEquals("{\"timestamp\":" + e.getTimestamp() + ",\"steps\":" + e.getSteps() + "}",
            e.getState());
    }

    @Test
    void workflowEndIsHandedToTheCallersHandler() {
        DrakeEventWorkflowEnd e = (DrakeEventWorkflowEnd) timed("workflow-end");
        assertEquals("{\"timestamp\":" + e.getTimestamp() + "}", e.getState());
        // The handler returns the state, so the check shows handleDrakeEvent passes back whatever
        // the handler gives.
        IDrakeEvent handler = event -> event.getState();
        assertEquals(e.getState(), handler.handleDrakeEvent(e));
    }

    @Test
    void stepBeginHoldsItsStep() {
        DrakeEventStepBegin e = (DrakeEventStepBegin) timed("step-begin", STEP);
        assertEquals("{\"name\":\"fetch\"}", e.getStep());
        assertEquals("{\"timestamp\":" + e.getTimestamp() + ",\"step\":{\"name\":\"fetch\"}}",
            e.getState());
    }

    @Test
    void stepEndHoldsItsStep() {
        DrakeEventStepEnd e = (DrakeEventStepEnd) timed("step-end", STEP);
        assertEquals("{\"name\":\"fetch\"}", e.getStep());
        assertEquals("{\"timestamp\":" + e.getTimestamp() + ",\"step\":{\"name\":\"fetch\"}}",
            e.getState());
    }

    @Test
    void stepErrorHoldsItsStepAndTheErrorsText() {
        Throwable error = new IllegalStateException("no header");
        DrakeEventStepError e = (DrakeEventStepError) timed("step-error", STEP, error);
        assertEquals("{\"name\":\"fetch\"}", e.getStep());
        // The error text is the Throwable's toString form: class name, a colon and the message.
        assertEquals("java.lang.IllegalStateException: no header", e.getStepError());
    }

    @Test
    void bareConstructorsGiveATimestampAndNoData() {
        long before = System.currentTimeMillis();
        DrakeEventStepBegin begin = new DrakeEventStepBegin();
        DrakeEventStepError error = new DrakeEventStepError();
        long after = System.currentTimeMillis();
        // Because begin is made first, checking begin against the lower bound and error against
        // the upper bound brackets both events.
        assertTrue(before <= begin.getTimestamp() && error.getTimestamp() <= after, "timestamp");
        // A bare step event gives the text "null" for its step, while a bare error event gives a
        // real null.
        assertEquals("null", begin.getStep());
        assertNull(error.getStepError());
    }
}
