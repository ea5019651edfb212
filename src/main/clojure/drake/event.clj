(ns drake.event
  "The functions that the drake.event classes look up and call, and one creation function per
  event class. An event's state is an atom holding a map: :timestamp (ms) and its data."
  (:require [clojure.data.json :as json])
  (:import (drake.event DrakeEventWorkflowBegin DrakeEventWorkflowEnd DrakeEventStepBegin
                        DrakeEventStepEnd DrakeEventStepError)))

(defn DrakeEvent-init
  []
  [[] (atom {:timestamp (System/currentTimeMillis)})])

(defn- state
  [this]
  @(.state this))

(defn DrakeEvent-getTimestamp
  [this]
  (:timestamp (state this)))

(defn DrakeEvent-getState
  [this]
  (json/write-str (state this)))

(defn DrakeEvent-getSteps
  [this]
  (json/write-str (:steps (state this))))

(defn DrakeEvent-getStep
  [this]
  (json/write-str (:step (state this))))

(defn DrakeEvent-getStepError
  [this]
  (:error (state this)))

(defn- with-data
  "Puts the key-value pairs into the event's state and returns the event."
  [event & kvs]
  (apply swap! (.state event) assoc kvs)
  event)

(defn workflow-begin
  [steps]
  (with-data (DrakeEventWorkflowBegin.) :steps steps))

(defn workflow-end
  []
  (DrakeEventWorkflowEnd.))

(defn step-begin
  [step]
  (with-data (DrakeEventStepBegin.) :step step))

(defn step-end
  [step]
  (with-data (DrakeEventStepEnd.) :step step))

(defn step-error
  [step ^Throwable error]
  (with-data (DrakeEventStepError.) :step step :error (str error)))
