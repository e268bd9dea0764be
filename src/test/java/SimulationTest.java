/*
 * Builds 600 by 400 simulations whose random asteroids are swapped through Fields for ones the
 * test places, then checks turning, capped thrust, wrapping at each edge, ship collisions and the
 * win. The ship starts at the world's centre, (300, 200). The static helpers are also used by
 * RocketTest.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimulationTest {
    /**
     * Tolerance for float rounding in positions computed with sin and cos.
     */
    private static final float DELTA = 1e-3f;

    /** A 600 x 400 world, as GamePanel makes it, with the given asteroids in place of the random ones. */
    static Simulation simulation(Asteroid... asteroids) throws ReflectiveOperationException {
        final Simulation simulation = new Simulation();
        simulation.initialize(600, 400);
        // Replaces the array set by initialize, so later steps see only the given asteroids; with
        // no arguments the world has none.
        Fields.set(simulation, "asteroids", asteroids);
        return simulation;
    }

    static Asteroid asteroid(float x, float y, float angleInRadian, float velocity, float radius) {
        final Asteroid asteroid = new Asteroid();
        asteroid.initialize(x, y, angleInRadian, velocity, radius);
        return asteroid;
    }

    static Asteroid[] asteroids(Simulation simulation) throws ReflectiveOperationException {
        return (Asteroid[]) Fields.get(simulation, "asteroids");
    }

    @Test
    public void turningRedirectsTheFlightAndThrustIsCappedAt02() throws Exception {
        final Simulation simulation = simulation();
        // One turn press turns the view by 10 degrees, and the flight angle follows it.
        simulation.handleInput(1, 0, 0);
        assertEquals(Math.toRadians(10), simulation.spaceship.getViewAngle(), DELTA);
        assertEquals(simulation.spaceship.getViewAngle(), simulation.spaceship.getFlightAngle(), 0);

        // 20 up presses ask for 0.3 per ms; the ship flies at 0.2, 20 units in 100 ms, straight up.
        simulation.handleInput(-1, 20, 0);
        simulation.update(100);
        assertEquals(300, simulation.spaceship.getPositionX(), DELTA);
        // 0.2 × 100 = 20 units, so y goes from 200 to 220 while x stays 300.
        assertEquals(220, simulation.spaceship.getPositionY(), DELTA);
    }

    @Test
    public void shipAndAsteroidsWrapAcrossEachEdge() throws Exception {
        // turn presses, flight angle, start and expected position for the right, left, top and
        // bottom edges; each moves 10 units and ends 5 units inside the opposite edge
        final int[] turns = {-9, 9, 0, 18};
        final float[][] ship = {{595, 100, 5, 100}, {5, 100, 595, 100},
                                {100, 395, 100, 5}, {100, 5, 100, 395}};
        final float[][] rock = {{595, 300, 5, 300}, {5, 300, 595, 300},
                                {500, 395, 500, 5}, {500, 5, 500, 395}};
        for(int edge = 0; edge < 4; edge++) {
            // -9 presses give -90 degrees, which moves toward +x; 18 give 180, which moves toward
            // -y. The asteroid is given the same angle.
            final float angle = (float)Math.toRadians(10 * turns[edge]);
            final Simulation simulation = simulation(
                asteroid(rock[edge][0], rock[edge][1], angle, 0.2f, 1));
            simulation.spaceship.setPosition(ship[edge][0], ship[edge][1]);
            simulation.handleInput(turns[edge], 20, 0);
            // 50 ms at 0.2 per ms is 10 units. On the right edge 595 + 10 = 605 comes out as 5,
            // one world width less, and the other edges work the same way.
            simulation.update(50);

            assertEquals(ship[edge][2], simulation.spaceship.getPositionX(), DELTA);
            assertEquals(ship[edge][3], simulation.spaceship.getPositionY(), DELTA);
            assertEquals(rock[edge][2], asteroids(simulation)[0].getPositionX(), DELTA);
            assertEquals(rock[edge][3], asteroids(simulation)[0].getPositionY(), DELTA);
        }
    }

    @Test
    public void shipDestroysAnOverlappingAsteroidButNotATouchingOne() throws Exception {
        final Asteroid touching = asteroid(330, 200, 0, 0, 20);
        // One asteroid is 15 units from the ship with radius 10 and must go; the other is 30 units
        // off with radius 20 and must stay.
        final Simulation simulation = simulation(asteroid(300, 215, 0, 0, 10), touching);
        simulation.update(20);
        assertArrayEquals(new Asteroid[] {touching}, asteroids(simulation));
        // Destroying an asteroid while another remains does not end the game.
        assertFalse(simulation.isGameOver());
    }

    @Test
    public void destroyingTheLastAsteroidWinsTheGame() throws Exception {
        // A radius 5 asteroid on the ship's position is destroyed in the first frame, and the
        // empty field then ends the game as a win.
        final Simulation simulation = simulation(asteroid(300, 200, 0, 0, 5));
        simulation.update(20);
        assertTrue(simulation.isGameOver());
        assertTrue(simulation.isGameWon());
    }
}
