/*
 * Static helpers that turn a View's clicks and touch events into Observables and supply a Consumer
 * that sets its enabled state, each delegating to ViewClicks, ViewEnabled or ViewMotionEvents. The
 * $default variants pass a bitmask and marker argument along for the overloads that omit a
 * parameter.
 */
package view;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CheckResult;

import app.functions.OneArgFunction;

import kotlin.v_2;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;

public final class ViewKt {
   @CheckResult
   public static final Observable<v_2> clicks(View view) {
      return ViewClicks.clicks(view);
   }

   @CheckResult
   public static final Consumer<? super Boolean> enabled(View view) {
      // Passes 0, mask 1 and null so that the state is chosen through ViewEnabled.enabled$default
      // rather than given here.
      return enabledDefault$default(view, 0, 1, (Object)null);
   }

   @CheckResult
   public static final Consumer<? super Boolean> enabled(View view, int state) {
      return ViewEnabled.enabled(view, state);
   }

   public static Consumer enabledDefault$default(View view, int state, int mask, Object marker) {
      return ViewEnabled.enabled$default(view, state, mask, marker);
   }

   @CheckResult
   public static final Observable<MotionEvent> motionEvents(View view) {
      // Same pattern: a null handler with mask 1 leaves the choice of handler to
      // ViewMotionEvents.motionEvents$default.
      return motionEventsDefault$default(view, (OneArgFunction)null, 1, (Object)null);
   }

   @CheckResult
   public static final Observable<MotionEvent> motionEvents(View view, OneArgFunction<? super MotionEvent, Boolean> handled) {
      return ViewMotionEvents.motionEvents(view, handled);
   }

   public static Observable motionEventsDefault$default(View view, OneArgFunction handled, int mask, Object marker) {
      return ViewMotionEvents.motionEvents$default(view, handled, mask, marker);
   }
}
