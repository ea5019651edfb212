/*
 * Loads the drake.event namespace, looks up its event-creation functions as Clojure vars, and
 * calls them in the order of a run: workflow begin with both step maps, begin and end of the first
 * step, an error for the second step, then workflow end. Each result is cast to DrakeEvent and
 * passed to one PrintingHandler, which prints the event's simple class name and its state.
 */
import clojure.java.api.Clojure;
import clojure.lang.IFn;
import drake.clj_frontend_utils.IDrakeEvent;
import drake.event.DrakeEvent;
import java.util.List;
import java.util.Map;

/**
 * Makes the events of a two-step workflow whose second step fails, and hands each to a handler
 * that prints it.
 */
public class Example {

    static class PrintingHandler implements IDrakeEvent {
        @Override
        public Object handleDrakeEvent(DrakeEvent e) {
            System.out.println(e.getClass().getSimpleName() + " " + e.getState());
            // main ignores whatever the handler returns.
            return null;
        }
    }

    public static void main(String[] args) {
        // The namespace must be loaded before the vars below are invoked, or they stay unbound.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("drake.event"));
        IFn workflowBegin = Clojure.var("drake.event", "workflow-begin");
        IFn workflowEnd = Clojure.var("drake.event", "workflow-end");
        IFn stepBegin = Clojure.var("drake.event", "step-begin");
        IFn stepEnd = Clojure.var("drake.event", "step-end");
        IFn stepError = Clojure.var("drake.event", "step-error");

        Map<String, Object> fetch = Map.of("name", "fetch", "output", "data.csv");
        Map<String, Object> report = Map.of("name", "report", "input", "data.csv");
        IDrakeEvent handler = new PrintingHandler();
        handler.handleDrakeEvent((DrakeEvent) workflowBegin.invoke(List.of(fetch, report)));
        handler.handleDrakeEvent((DrakeEvent) stepBegin.invoke(fetch));
        handler.handleDrakeEvent((DrakeEvent) stepEnd.invoke(fetch));
        handler.handleDrakeEvent((DrakeEvent) stepError.invoke(report,
            new IllegalStateException("data.csv has no header")));
        handler.handleDrakeEvent((DrakeEvent) workflowEnd.invoke());
    }
}
