/*
 * Drives a GamePanel through synthetic key presses and reads its private state back through
 * Fields. JUnit makes a new test instance for each method, so each test starts on a freshly built
 * panel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import org.junit.Test;

public class GamePanelTest {
    private final GamePanel panel = new GamePanel();

    private void press(int keyCode, int modifiers) {
        // The event goes straight to each registered listener, so no window, focus or event queue
        // is involved.
        final KeyEvent event = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode,
                                            KeyEvent.CHAR_UNDEFINED);
        for(KeyListener listener : panel.getKeyListeners()) {
            listener.keyPressed(event);
        }
    }

    private Object field(String name) throws ReflectiveOperationException {
        return Fields.get(panel, name);
    }

    @Test
    public void pKeyPausesAndResumesAndPausedIgnoresArrows() throws Exception {
        press(KeyEvent.VK_P, 0);
        assertEquals(true, field("paused"));
        press(KeyEvent.VK_LEFT, 0);
        press(KeyEvent.VK_UP, 0);
        // While paused, arrow presses must leave both counters at zero; toString compares them as
        // text, whatever their boxed type.
        assertEquals("0", field("rotationChange").toString());
        assertEquals("0", field("acceleration").toString());

        press(KeyEvent.VK_P, 0);
        assertEquals(false, field("paused"));
        press(KeyEvent.VK_LEFT, 0);
        // After the second P, one left press must show up as 1.
        assertEquals("1", field("rotationChange").toString());
    }

    @Test
    public void eachQuitKeyClearsTheRunFlag() throws Exception {
        final int[][] quitKeys = {{KeyEvent.VK_ESCAPE, 0}, {KeyEvent.VK_Q, 0}, {KeyEvent.VK_END, 0},
                                  {KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK}};
        for(int[] key : quitKeys) {
            // Reset before each key, so every quit key meets a running panel; the key text in the
            // message names a failing key.
            Fields.set(panel, "running", true);
            press(key[0], key[1]);
            assertFalse(KeyEvent.getKeyText(key[0]), (Boolean) field("running"));
        }
        Fields.set(panel, "running", true);
        // Plain C without Ctrl must not quit.
        press(KeyEvent.VK_C, 0);
        assertTrue((Boolean) field("running"));
    }

    @Test
    public void spacePressesReachTheSimulationOnceEach() throws Exception {
        // Two presses and two gameInput calls must give exactly two rockets: no press may be lost
        // or be counted in both calls.
        press(KeyEvent.VK_SPACE, 0);
        press(KeyEvent.VK_SPACE, 0);
        final java.lang.reflect.Method gameInput = GamePanel.class.getDeclaredMethod("gameInput");
        gameInput.setAccessible(true);
        gameInput.invoke(panel);
        gameInput.invoke(panel);
        assertEquals(2, ((List<?>) Fields.get(panel.simulation, "rockets")).size());
    }
}
