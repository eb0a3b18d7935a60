/*
 * Nested timing sections, mirrored to the platform trace through TraceCompat. Tracing starts on
 * the first beginSection after enabled is set, allocating stacks of 20 names and start times;
 * sections opened past that depth are only counted, and the next endSection calls consume those
 * counts and return 0. Otherwise endSection must name the innermost open section or it throws, and
 * it returns the elapsed milliseconds.
 */
package lottie;

import androidx.annotation.RestrictTo;
import androidx.core.os.TraceCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieTrace {
  public static boolean enabled = false;

  private static final int MAX_DEPTH = 20;
  private static String[] sectionNames;
  private static long[] sectionStartTimes;
  private static int depth = 0;
  private static int skippedDepth = 0;

  private static boolean tracing = false;

  public static void beginSection(String section) {
    if (enabled && !tracing) {
      sectionNames = new String[MAX_DEPTH];
      sectionStartTimes = new long[MAX_DEPTH];
      tracing = true;
    }
    if (!tracing) {
      return;
    }

    if (depth == MAX_DEPTH) {
      skippedDepth++;
      return;
    }
    sectionNames[depth] = section;
    sectionStartTimes[depth] = System.nanoTime();
    TraceCompat.beginSection(section);
    depth++;
  }

  /**
   * @return The duration in ms of the section.
   */
  public static float endSection(String section) {
    if (skippedDepth > 0) {
      skippedDepth--;
      return 0;
    }

    if (!tracing) {
      return 0;
    }
    depth--;
    if (depth == -1) {
      throw new IllegalStateException("Can't end trace section. There are none.");
    }
    if (!section.equals(sectionNames[depth])) {
      throw new IllegalStateException(
          "Unbalanced trace call " + section + ". Expected " + sectionNames[depth] + ".");
    }
    TraceCompat.endSection();
    long startTime = sectionStartTimes[depth];
    long duration = System.nanoTime() - startTime;
    // Nanoseconds divided by one million; example: 2,500,000 ns gives 2.5 ms.
    return duration / 1000000f;
  }
}
