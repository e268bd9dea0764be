import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;

import org.junit.Test;

/**
 * Game is a JFrame, so this test needs a display (xvfb-run gives one). The window is never shown,
 * so the animation thread never starts.
 */
public class GameTest {

    @Test
    public void windowEventsPauseResumeAndStopTheGame() throws Exception {
        // hands each event to the registered window listeners by its kind, as the window does
        final var game = new Game() {
            void send(int eventId) {
                processWindowEvent(new WindowEvent(this, eventId));
            }
        };
        final GamePanel panel = (GamePanel) game.getContentPane().getComponent(0);
        final int[] events = {WindowEvent.WINDOW_DEACTIVATED, WindowEvent.WINDOW_ACTIVATED,
                              WindowEvent.WINDOW_ICONIFIED, WindowEvent.WINDOW_DEICONIFIED};
        final boolean[] pausedAfter = {true, false, true, false};
        for(int i = 0; i < events.length; i++) {
            game.send(events[i]);
            assertEquals(pausedAfter[i], Fields.get(panel, "paused"));
        }

        Fields.set(panel, "running", true);
        game.send(WindowEvent.WINDOW_CLOSING);
        assertEquals(false, Fields.get(panel, "running"));
        game.dispose();
    }
}
