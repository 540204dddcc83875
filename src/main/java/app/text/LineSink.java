/*
 * Callbacks for info, warning and error messages, plus a per-line acceptance test.
 */
package app.text;

public interface LineSink {
   void onInfo(String message);

   void onWarning(String message);

   boolean acceptsLine(String line);

   void onError(String message);
}
