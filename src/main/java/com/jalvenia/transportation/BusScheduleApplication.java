/*
 * Builds the app-wide dependency graph once per process and exposes it, along with the application
 * itself, through getAppComponent and the static getInstance.
 */
package com.jalvenia.transportation;

import android.app.Application;

import app.di.AppComponentImpl;
import app.di.AppDependencies;
import app.di.AppModule;

import java.util.Random;

import transit.data.BusContract;

/**
 * The application: holds the app-wide dependency graph and sets up the provider's content URIs.
 */
public class BusScheduleApplication extends Application {

  public static Random random = new Random();

  private static BusScheduleApplication instance;

  private AppDependencies appComponent;

  public static BusScheduleApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getInstance returns null until this assignment has run, so callers must not use it before
    // Application.onCreate.
    instance = this;
    appComponent = AppComponentImpl.builder().setAppModule(new AppModule(this)).build();
    // The new BusContract is discarded; only its constructor's effects are kept.
    new BusContract();
  }

  public AppDependencies getAppComponent() {
    return appComponent;
  }
}
