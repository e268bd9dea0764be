/*
 * Fires rockets from a ship at the centre of a 600 by 400 world and steps the simulation in 20 ms
 * frames, in each of which a rocket covers 6 units. The world and its asteroids come from
 * SimulationTest's helpers, and the rocket list is read through Fields.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class RocketTest {

    private static List<?> rockets(Simulation simulation) throws ReflectiveOperationException {
        return (List<?>) Fields.get(simulation, "rockets");
    }

    @Test
    public void rocketFiredAtAnAsteroidDestroysIt() throws Exception {
        // the ship turns left by 90 degrees before it fires, so the rocket flies toward -x
        final Asteroid ahead = SimulationTest.asteroid(300, 260, 0, 0, 10);
        final Simulation simulation = SimulationTest.simulation(
            SimulationTest.asteroid(240, 200, 0, 0, 10), ahead);
        // Nine presses of 10 degrees make 90, so the rocket moves toward -x and covers the 60
        // units to the asteroid at (240, 200) within the 10 frames.
        simulation.handleInput(9, 0, 1);
        for(int frame = 0; frame < 10; frame++) {
            simulation.update(20);
        }
        assertArrayEquals(new Asteroid[] {ahead}, SimulationTest.asteroids(simulation));
        // The hit also uses up the rocket.
        assertTrue(rockets(simulation).isEmpty());
    }

    @Test
    public void eachRocketIsUsedUpByItsFirstHitAndCountsTowardTheWin() throws Exception {
        final Simulation simulation = SimulationTest.simulation(
            SimulationTest.asteroid(300, 240, 0, 0, 10), SimulationTest.asteroid(300, 280, 0, 0, 10));
        // Both asteroids lie straight up, 40 and 80 units away. In 20 frames the rocket could
        // travel 120 units, past both, yet only one asteroid may go.
        simulation.handleInput(0, 0, 1);
        for(int frame = 0; frame < 20; frame++) {
            simulation.update(20);
        }
        assertEquals(1, SimulationTest.asteroids(simulation).length);

        simulation.handleInput(0, 0, 1);
        for(int frame = 0; frame < 20; frame++) {
            simulation.update(20);
        }
        // A second rocket clears the other asteroid, and with none left the game is won.
        assertTrue(simulation.isGameWon());
    }

    @Test
    public void rocketLeavingTheWorldIsDropped() throws Exception {
        final Simulation simulation = SimulationTest.simulation();
        simulation.handleInput(0, 0, 2);
        // Two shots in one call add two rockets at once, before any update.
        assertEquals(2, rockets(simulation).size());
        // 6 units a frame from the centre: past the top edge, 200 units away, within 34 frames
        for(int frame = 0; frame < 34; frame++) {
            simulation.update(20);
        }
        assertTrue(rockets(simulation).isEmpty());
    }

    @Test
    public void shipAndRocketHittingTheSameAsteroidRemoveItOnce() throws Exception {
        final Asteroid far = SimulationTest.asteroid(100, 100, 0, 0, 10);
        final Simulation simulation = SimulationTest.simulation(
            SimulationTest.asteroid(300, 200, 0, 0, 30), far);
        // The radius 30 asteroid sits on the ship's position, so the ship and the new rocket both
        // meet it in the same frame. It must go exactly once, leaving only far.
        simulation.handleInput(0, 0, 1);
        simulation.update(20);
        assertArrayEquals(new Asteroid[] {far}, SimulationTest.asteroids(simulation));
    }

    @Test
    public void drawShowsTheRocketInRed() throws Exception {
        final Simulation simulation = SimulationTest.simulation();
        simulation.handleInput(0, 0, 1);
        // At 0.3 per ms, 100 ms moves the rocket 30 units.
        simulation.update(100);
        // TYPE_INT_RGB pixels read back with full alpha, which matches Color.RED.getRGB().
        final BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        simulation.draw(new Renderer(image.getGraphics(), 600, 400));
        // the rocket flew 30 units up from the centre: world y 230 is screen row 170
        assertEquals(Color.RED.getRGB(), image.getRGB(300, 170));
    }
}
