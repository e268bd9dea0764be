import static java.lang.Math.cos;
import static java.lang.Math.min;
import static java.lang.Math.sin;

/**
 * Keeps separate view and flight angles: rotate turns only the view, and accelerate points the
 * flight along the current view.
 */
class Spaceship{
    private static final float MAX_VELOCITY = 0.2f;

    private /*@ spec_public @*/ boolean initialized = false;

    private /*@ spec_public @*/ float positionX;
    private /*@ spec_public @*/ float positionY;

    /**
     * The default is overwritten by initialize.
     */
    private /*@ spec_public @*/ float radius = 10;

    private /*@ spec_public @*/ float velocity;
    private /*@ spec_public @*/ float flightAngleInRadian;
    private /*@ spec_public @*/ float viewAngleInRadian;

    /*@
      @ requires !initialized;
      @ assignable initialized, positionX, positionY,
      @            velocity, radius, velocity, flightAngleInRadian, viewAngleInRadian;
      @ ensures initialized;
      @*/
    public void initialize(float startX,
                           float startY,
                           float angleInRadian,
                           float velocity,
                           float radius) {
        setPosition(startX,startY);
        this.flightAngleInRadian = angleInRadian;
        this.viewAngleInRadian = angleInRadian;
        this.velocity = velocity;
        this.radius = radius;

        this.initialized = true;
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
      @ assignable positionX, positionY;
      @*/
    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    /*@
      @ requires initialized;
      @*/
    public float getFlightAngle() {
        return flightAngleInRadian;
    }

    /*@
      @ requires initialized;
      @*/
    public float getViewAngle() {
        return viewAngleInRadian;
    }


    /*@
      @ requires initialized;
      @*/
    public float getRadius() {
        return radius;
    }

    /*@
      @ requires initialized;
      @*/
    public void update(float deltaTimeInMS) {
        assert initialized;

        // Angle 0 moves toward +y, matching the nose direction drawn by Renderer.drawSpaceship.
        final float c = (float)cos(flightAngleInRadian);
        final float s = (float)sin(flightAngleInRadian);

        // radian flight direction as 2D rotation matrix
        final float[] R = {c, -s, s, c};

        // flight direction
        final float d[] = new float[] {0, 1};

        // move in flight direction with constant speed
        final float rotatedX = R[0]*d[0] + R[1]*d[1];
        // rotatedX keeps the new x aside so the old d[0] is used for the new y.
        d[1] = R[2]*d[0] + R[3]*d[1];
        d[0] = rotatedX;

        // x' = x + d' * v * delta_t
        setPosition(positionX + d[0] * velocity * deltaTimeInMS,
                    positionY + d[1] * velocity * deltaTimeInMS);
    }

    /*@
      @ requires initialized;
      @ assignable velocity, flightAngleInRadian;
      @*/
    public void accelerate(final float deltaVelocity) {
        velocity += deltaVelocity;
        // Only an upper bound of 0.2 per ms, or 4 units per 20 ms frame. Down presses can drive
        // velocity negative, so the ship moves backward along its flight direction.
        velocity = min(MAX_VELOCITY, velocity);
        // Any call, even with a delta of 0, aligns the flight direction with the current view.
        flightAngleInRadian = viewAngleInRadian;
    }

    /*@
      @ requires initialized;
      @ assignable viewAngleInRadian;
      @*/
    public void rotate(final float deltaAngleInRadian) {
        // The angle is never wrapped and grows freely; cos and sin accept any value.
        viewAngleInRadian += deltaAngleInRadian;
    }
}
