/*
 * Holds one process-wide session repository in a static field, behind a singleton INSTANCE.
 * syncSession creates the repository on first use, calls b() when a() returns true, and swallows
 * any exception.
 */
package app.session;

import h8.n_2;

import v5.v0_2;

public final class SessionRepositoryHolder {

  public static final SessionRepositoryHolder INSTANCE = new SessionRepositoryHolder();
  public static v0_2 sharedSessionRepository;

  private SessionRepositoryHolder() {

  }

  public static final void syncSession() {
    // Every exception raised during creation or sync is ignored, so a failure leaves the field as
    // it was and nothing reaches the caller.
    try {
      if (sharedSessionRepository == null) {
        INSTANCE.setSharedSessionRepository(v0_2.a.a());
      }
      if (INSTANCE.getSharedSessionRepository().a()) {
        INSTANCE.getSharedSessionRepository().b();
      }
    } catch (Exception ignored) {
    }
  }

  public final v0_2 getSharedSessionRepository() {
    v0_2 repository = sharedSessionRepository;
    if (repository == null) {
      n_2.o("sharedSessionRepository");
    }

    return repository;
  }

  public final void setSharedSessionRepository(v0_2 repository) {
    n_2.e(repository, "<set-?>");
    sharedSessionRepository = repository;
  }
}
