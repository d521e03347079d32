/*
 * Contract for a component that reports sessions. An implementation states whether it is enabled,
 * which of three reporter kinds it is, and accepts SessionDetails to send. SessionDetails is an
 * immutable value wrapper around a non-null session id, with equality, hash and string form all
 * based on that id.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

public interface SessionTracker {

  boolean isEnabled();

  app.session.SessionTracker.ReporterType getReporterType();

  void sendSession(app.session.SessionTracker.SessionDetails sessionDetails);

  public static final class SessionDetails {

    private final String sessionId;

    public SessionDetails(String sessionId) {
      // Rejects a null id at construction, which is why hashCode can call sessionId.hashCode()
      // without a null check.
      Intrinsics.checkNotNullParameter(sessionId, "sessionId");
      this.sessionId = sessionId;
    }

    public final String getSessionId() {
      return this.sessionId;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof app.session.SessionTracker.SessionDetails)) {
        return false;
      } else {
        app.session.SessionTracker.SessionDetails otherDetails = (app.session.SessionTracker.SessionDetails) other;
        // Two details are equal exactly when their session id strings are equal.
        if (!Intrinsics.areEqual(this.sessionId, otherDetails.sessionId)) {
          return false;
        } else {
          return true;
        }
      }
    }

    @Override
    public int hashCode() {
      return this.sessionId.hashCode();
    }

    @Override
    public String toString() {
      return "SessionDetails(sessionId=" + this.sessionId + ")";
    }
  }

  public static enum ReporterType {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI;

    /**
     * Built once from values() to give a cached, read-only list of the constants.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private ReporterType() {
    }
  }
}
