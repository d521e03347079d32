/*
 * Reuses the shared route content provider unchanged, under this package's class name.
 */
package com.jalvenia.transportation.mbta.provider;

import transit.data.RouteProvider;

public class MbtaProvider extends RouteProvider {
}
