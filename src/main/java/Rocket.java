import static java.lang.Math.cos;
import static java.lang.Math.sin;

/**
 * A rocket flies straight along the angle it was fired at, with constant speed.
 */
class Rocket {
    /**
     * 0.3 per ms, or 6 units per 20 ms frame: faster than the ship's 0.2 cap.
     */
    private static final float VELOCITY = 0.3f;

    private /*@ spec_public @*/ boolean initialized = false;

    private float positionX;
    private float positionY;

    private float flightAngleInRadian;

    /*@
      @ requires !initialized;
      @ assignable initialized, positionX, positionY, flightAngleInRadian;
      @ ensures initialized;
      @*/
    public void initialize(float startPositionX, float startPositionY, float angleInRadian) {
        positionX = startPositionX;
        positionY = startPositionY;
        flightAngleInRadian = angleInRadian;

        initialized = true;
    }

    /*@
      @ requires initialized;
      @*/
    public float getPositionX() {
        return positionX;
    }

    /*@
      @ requires initialized;
      @*/
    public float getPositionY() {
        return positionY;
    }

    /*@
      @ requires initialized;
      @*/
    public float getFlightAngle() {
        return flightAngleInRadian;
    }

    /*@
      @ requires initialized;
      @ assignable positionX, positionY;
      @*/
    public void update(float deltaTimeInMS) {
        assert initialized;

        // Same direction as Asteroid.update: (0, 1) rotated by the flight angle is (-sin a, cos a).
        positionX -= (float) sin(flightAngleInRadian) * VELOCITY * deltaTimeInMS;
        positionY += (float) cos(flightAngleInRadian) * VELOCITY * deltaTimeInMS;
    }
}
