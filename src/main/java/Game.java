/*
 * Opens the window that hosts the game panel and ties the window's state to the game: gaining
 * focus or being restored resumes play, losing focus or being minimised pauses it, and closing
 * stops the animation loop, which then exits the program.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * Main class.
 *
 */
class Game
extends JFrame
implements WindowListener
{
    private static final long serialVersionUID = -1817274108720214536L;

    private static final String GAME_TITLE = "UniKassel: Einfuehrung in die Programmierung - AsteroidHunt";

    private GamePanel gamePanel = new GamePanel();

    public static void main(String[] args) {
        Game game = new Game();
        game.setLocation(100,100);
        // Packing before showing sizes the frame to the panel's preferred size.
        game.pack();                // lay out components
        game.setVisible(true);      // make visible
    }

    Game() {
        super(GAME_TITLE);
        // "Center" is the BorderLayout position, so the panel fills the content pane.
        getContentPane().add(gamePanel, "Center");
        addWindowListener(this);
    }

    public void windowActivated(WindowEvent e)   {
        gamePanel.resumeGame();
    }

    public void windowDeactivated(WindowEvent e) {
        gamePanel.pauseGame();
    }

    public void windowDeiconified(WindowEvent e) {
        gamePanel.resumeGame();
    }

    public void windowIconified(WindowEvent e)   {
        gamePanel.pauseGame();
    }

    public void windowClosing(WindowEvent e)     {
        gamePanel.stopGame();
    }

    public void windowOpened(WindowEvent e)      {          }
    public void windowClosed(WindowEvent e)      {          }
}
