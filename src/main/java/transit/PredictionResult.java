package transit;

import app.transit.Arrival;

/**
 * One arrival worked out from a JSON prediction; read back as an Arrival.
 */
public class PredictionResult extends Arrival {
}
