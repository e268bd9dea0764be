import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

class Asteroid {
    private /*@ spec_public non_null @*/ boolean initialized = false;
    private /*@ spec_public @*/ boolean isOperative = true;

    private float positionX;
    private float positionY;

    private float radius;

    private float velocity;
    private float flightAngleInRadian;


    /*@
      @ requires !initialized;
      @ assignable initialized;
      @ ensures initialized;
      @*/
    public void initialize(float startPositionX, float startPositionY,
                           float angleInRadian, float velocity, float radius) {
        // setPosition has no initialized precondition, so it may run before the flag is set.
        setPosition(startPositionX, startPositionY);
        flightAngleInRadian = angleInRadian;
        this.velocity = velocity;
        this.radius = radius;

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
    public float getRadius() {
        return radius;
    }

    /*@
      @ requires initialized;
      @ assignable positionX, positionY;
      @*/
    public void update(float deltaTimeInMS) {
        assert initialized;

        // Rotating (0, 1) by the flight angle gives the direction (-sin a, cos a), so angle 0
        // moves straight up in the y-up world and pi/2 moves left.
        float c = (float) cos(flightAngleInRadian);
        float s = (float) sin(flightAngleInRadian);

        // radian flight direction as 2D rotation matrix
        float R[] = new float[] {c, -s, s, c};

        // flight direction
        float[] d = new float[] {0, 1};

        // move in flight direction with constant speed
        final float rotatedX = R[0]*d[0] + R[1]*d[1];
        // rotatedX holds the new x so that d[0] is still the old value when the new y is computed;
        // writing d[0] first would skew the direction.
        d[1] = R[2]*d[0] + R[3]*d[1];
        d[0] = rotatedX;

        // x' = x + d' * v * delta_t
        setPosition(positionX + d[0] * velocity * deltaTimeInMS,
                    positionY + d[1] * velocity * deltaTimeInMS);

    }

    /*@
      @ requires initialized;
      @*/
    public boolean collidesWith(final Spaceship spaceship) {
        float dx = spaceship.getPositionX() - positionX;
        float dy = spaceship.getPositionY() - positionY;
        float distanceBetween = (float) sqrt(dx*dx + dy*dy);

        // Strict test: circles that only touch, with distance equal to the sum of radii, do not
        // collide.
        if((distanceBetween - spaceship.getRadius() - radius) < 0) {
            return true;
        } else {
            return false;
        }
    }

    /*@
      @ requires initialized;
      @*/
    public boolean collidesWith(final Rocket rocket) {
        float dx = rocket.getPositionX() - positionX;
        float dy = rocket.getPositionY() - positionY;

        // A rocket is a point: it hits when it lies strictly inside the asteroid.
        return (dx*dx + dy*dy) < radius*radius;
    }

    /*@
      @ requires initialized;
      @*/
    public boolean isOperative() {
        return isOperative;
    }

    /*@
      @ requires initialized;
      @ assignable isOperative;
      @*/
    public void damage(int hitpoint) {
        // Zero or negative hitpoints leave the asteroid operative; once cleared, isOperative is
        // never set back to true.
        if(0 < hitpoint) {
            isOperative = false;
        }
    }
}
