import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The simulation.
 *
 * Contains all the game elements and their initial state.
 * The logic, hit detection and collision handling.
 * Rendering of game elements.
 * Othogonal rendering to the display window.
 */

class Simulation {
    private static final int ASTEROID_START_COUNT = 10;
    private static final float MAX_ASTEROID_RADIUS = 50;
    private static final int MAX_ASTEROID_COLLISION_HITPOINTS = 1;
    private static final float SPACESHIP_RADIUS = 10;
    /**
     * This cap applies to asteroids only: at most 0.15 per ms, or 3 units per 20 ms frame.
     */
    private static final float MAX_VELOCITY = 0.15f;

    /**
     * One up press adds 0.015 units per ms, or 0.3 units per 20 ms frame. The ship's 0.2 cap is
     * reached on the 14th press.
     */
    private static final float VELOCITY_CHANGE_IN_ONE_STEP = 0.015000001f;
    /**
     * Each left or right press turns the ship by 10 degrees.
     */
    private static final float ANGLE_CHANGE_IN_ONE_STEP = (float)Math.toRadians(10);


    private /*@ spec_public non_null @*/ boolean initialized = false;
    private /*@ spec_public @*/ boolean isGameOver = false;
    private /*@ spec_public @*/ boolean isGameWon = false;

    private float worldWidth;
    private float worldHeight;

    private Random randomNumberGenerator = new Random();

    Spaceship spaceship;
    private Asteroid asteroids[];
    private List<Rocket> rockets = new ArrayList<Rocket>();

    /*@
      @ requires max >= 0.0f;
      @ assignable randomNumberGenerator.getSeed();
      @ ensures  \result >= 0.0f && \result <= max;
      @*/
    private float randomNumber(float max) {
        assert max >= 0;
        // nextFloat lies in [0, 1), so the result lies in [0, max).
        return randomNumberGenerator.nextFloat() * max;
    }

    /*@ requires !initialized;
      @ requires worldWidth > 0;
      @ requires worldHeight > 0;
      @ assignable randomNumberGenerator.getSeed();
      @ ensures  initialized;
      @ ensures  spaceship.getPositionX() == worldWidth/2;
      @ ensures  spaceship.getPositionY() == worldHeight/2;
      @ ensures  spaceship.getFlightAngle() == 0;
      @ ensures  spaceship.getRadius() == SPACESHIP_RADIUS;
      @ ensures  asteroids.length == ASTEROID_START_COUNT;
      @ ensures  \forall int i; (0 < i && i<ASTEROID_START_COUNT);
      @ ensures  asteroids[i] != null && asteroids[i].initialized && asteroids[i].isOperative;
      @*/
    public void initialize(final float worldWidth, final float worldHeight) {

        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;

        spaceship = new Spaceship();
        spaceship.initialize(/*position x*/this.worldWidth/2,
                             /*position y*/this.worldHeight/2,
                             /*flight angle*/0,
                             /*velocity*/0,
                             /*radius*/SPACESHIP_RADIUS);

        asteroids = new Asteroid[ASTEROID_START_COUNT];
        for(int i = 0; i < asteroids.length; i++) {
            asteroids[i] = new Asteroid();
            // Positions span the whole world, including the ship's centre spawn, so an asteroid
            // can overlap the ship and be destroyed on the first update. Radius ranges from just
            // above 0 to 50.
            asteroids[i].initialize(/*start position x*/randomNumber(this.worldWidth),
                                    /*start position y*/randomNumber(this.worldHeight),
                                    /*flight angle*/randomNumber((float)Math.PI*2),
                                    /*velocity*/randomNumber(MAX_VELOCITY),
                                    /*radius*/randomNumber(MAX_ASTEROID_RADIUS));
        }

        initialized = true;
    }

    /*@
      @ requires initialized;
      @*/
    public void handleInput(final int keyboardLeftRightCount,
                            final int keyboardUpDownCount,
                            final int keyboardFireCount){
        assert initialized;

        // Rotation runs before accelerate, and accelerate copies the view angle into the flight
        // angle. Because accelerate is called every frame, even with a count of 0, turning the
        // ship redirects its motion in the same frame.
        spaceship.rotate( ANGLE_CHANGE_IN_ONE_STEP * keyboardLeftRightCount );
        spaceship.accelerate( VELOCITY_CHANGE_IN_ONE_STEP * keyboardUpDownCount );

        // Each fire press starts one rocket at the ship's position along its view angle.
        for(int i = 0; i < keyboardFireCount; i++) {
            Rocket rocket = new Rocket();
            rocket.initialize(spaceship.getPositionX(),
                              spaceship.getPositionY(),
                              spaceship.getViewAngle());
            rockets.add(rocket);
        }
    }

    /*@
      @ requires initialized;
      @ assignable asteroids, rockets;
      @*/
    public  void update(final long deltaTimeInMS) {
        assert initialized;

        // update all (living) elements:
        // asteroids and spaceship
        for(Asteroid asteroid : asteroids) {
            asteroid.update(deltaTimeInMS);
            keepAsteroidInGameWorldArea(asteroid);
        }

        spaceship.update(deltaTimeInMS);
        keepSpaceshipInGameWorldArea(spaceship);

        // Rockets do not wrap: one that leaves the world area is dropped.
        for(Rocket rocket : rockets) {
            rocket.update(deltaTimeInMS);
        }
        rockets.removeIf(rocket -> rocket.getPositionX() < 0 || rocket.getPositionX() >= worldWidth
                                || rocket.getPositionY() < 0 || rocket.getPositionY() >= worldHeight);

        // check for collisions:

        // asteroids with spaceship
        int numberOfAliveAsteroids = asteroids.length;
        for(Asteroid asteroid: asteroids){
            if(asteroid.collidesWith(spaceship)) {
                asteroid.damage(MAX_ASTEROID_COLLISION_HITPOINTS);
                if(!asteroid.isOperative()) {
                    numberOfAliveAsteroids--;
                }
            }
        }

        // asteroids with rockets: only an operative asteroid is hit, so one the ship destroyed
        // in this frame is not counted twice. A rocket is used up by its hit.
        for(Iterator<Rocket> rocketIterator = rockets.iterator(); rocketIterator.hasNext();) {
            Rocket rocket = rocketIterator.next();
            for(Asteroid asteroid: asteroids){
                if(asteroid.isOperative() && asteroid.collidesWith(rocket)) {
                    asteroid.damage(MAX_ASTEROID_COLLISION_HITPOINTS);
                    if(!asteroid.isOperative()) {
                        numberOfAliveAsteroids--;
                    }
                    rocketIterator.remove();
                    break;
                }
            }
        }

        // Must be sized exactly like the filter result; any mismatch overflows the array or leaves
        // null slots that draw would dereference.
        Asteroid aliveAsteroids[] = new Asteroid[numberOfAliveAsteroids];
        {
            int index = 0;
            for(Asteroid asteroid: asteroids){
                if(asteroid.isOperative()) {
                    aliveAsteroids[index] = asteroid;
                    index++;
                }
            }
        }
        asteroids = aliveAsteroids;

        // Collisions damage only the asteroid, never the ship, so the game ends as a win once
        // every asteroid is gone. Both flags are always set together.
        if(0 == asteroids.length) {
            isGameOver = true;
            isGameWon = true;
        }

    }

    public void draw(Renderer renderer) {
        assert initialized;

        // draw the game objects
        // first the spaceship
        renderer.drawSpaceship(spaceship.getPositionX(),
                               spaceship.getPositionY(),
                               spaceship.getViewAngle(),
                               spaceship.getRadius());

        // Asteroids are drawn after the ship and paint over it.
        for(Asteroid asteroid : asteroids) {
            renderer.drawAsteroid(asteroid.getPositionX(),
                                  asteroid.getPositionY(),
                                  asteroid.getFlightAngle(),
                                  asteroid.getRadius());
        }

        for(Rocket rocket : rockets) {
            renderer.drawRocket(rocket.getPositionX(),
                                rocket.getPositionY(),
                                rocket.getFlightAngle());
        }
    }

    /*@
      @ requires initialized;
      @*/
    public boolean isGameOver() {
        assert initialized;
        return isGameOver;
    }

    public boolean isGameWon() {
        assert initialized;
        return isGameWon;
    }

    /*@
      @ requires initialized;
      @ assignable spaceship.positionX, spaceship.positionY;
      @*/
    private void keepSpaceshipInGameWorldArea(Spaceship spaceship) {
        assert initialized;

        float positionX = spaceship.getPositionX();
        float positionY = spaceship.getPositionY();

        // floor(x / w) selects the world copy; folding it back wraps the position. With w 600: 650
        // becomes 50, -30 becomes 570, and -650 (copy -2) becomes 550.
        int worldNumberX = (int)Math.floor(positionX / worldWidth);
        if(0 < worldNumberX)       { positionX -= worldNumberX*worldWidth; }
        else if(0 > worldNumberX ) { positionX = worldWidth + positionX - (worldNumberX+1) * worldWidth; }

        int worldNumberY = (int)Math.floor(positionY / worldHeight);
        if(0 < worldNumberY)       { positionY -= worldNumberY*worldHeight; }
        else if(0 > worldNumberY ) { positionY = worldHeight + positionY - (worldNumberY+1) * worldHeight; }

        spaceship.setPosition(positionX, positionY);
    }

    /*@
      @ requires initialized;
      @*/
    private void keepAsteroidInGameWorldArea(Asteroid asteroid) {
        assert initialized;

        float positionX = asteroid.getPositionX();
        float positionY = asteroid.getPositionY();

        // Same wrap as the spaceship, applied to the asteroid's centre, so an asteroid jumps to
        // the far edge only once its centre crosses.
        int worldNumberX = (int)Math.floor(positionX / worldWidth);
        if(0 < worldNumberX)       { positionX -= worldNumberX*worldWidth; }
        else if(0 > worldNumberX ) { positionX = worldWidth + positionX - (worldNumberX+1) * worldWidth; }

        int worldNumberY = (int)Math.floor(positionY / worldHeight);
        if(0 < worldNumberY)       { positionY -= worldNumberY*worldHeight; }
        else if(0 > worldNumberY ) { positionY = worldHeight + positionY - (worldNumberY+1) * worldHeight; }

        asteroid.setPosition(positionX, positionY);
    }


} // class simulation
