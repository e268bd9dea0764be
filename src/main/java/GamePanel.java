import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

/**
   Game Panel.

   Panel for painting and triggering the main loop.
   Implements:
     - animation loop (Runnable)
     - double buffered display
     - key interaction
   Renders information about the running game.
*/

public class GamePanel extends JPanel implements Runnable {
    private static final long serialVersionUID = 6216671647264076723L;
    private static final int PANEL_WIDTH    = 600;
    private static final int PANEL_HEIGHT   = 400;  // size of the "world"

    private static final String GAME_WON_MESSAGE = "You are the winner!"; //$NON-NLS-1$
    private static final String GAME_OVER_MESSAGE = "Game Over"; //$NON-NLS-1$
    private static final String GAME_PAUSED_MESSAGE = "Game Paused"; //$NON-NLS-1$

    /**
     * The volatile flags and atomic counters are written by the key and window listeners on the
     * event thread and read by the animator thread.
     */
    private Thread animator;    // animation thread
    private volatile boolean running = false;   // indicates if the game is running
    private volatile boolean gameOver = false; // game over (or win)?
    private volatile boolean gameWon = false;
    private volatile boolean paused = false;   // game is paused


    private Image graphicsBufferImage = null;  // for double buffering

    /**
     * Counters collect key presses between frames; gameInput hands them to the simulation and
     * resets them once per frame.
     */
    private final AtomicInteger acceleration = new AtomicInteger();
    private final AtomicInteger rotationChange = new AtomicInteger();
    private final AtomicInteger fireRocketCount = new AtomicInteger();

    Simulation simulation;

    /*@
      @ ensures !gameOver;
      @ ensures !gameWon;
      @ ensures !paused;
      @ ensures acceleration.get() == 0 && rotationChange.get()==0 && fireRocketCount.get()==0;
      @ ensures simulation.initialized;
      @*/
    public GamePanel() {
        setBackground(Color.white);
        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        setFocusable(true);
        requestFocus();         // JPanel now receives key events

        registerKeyListener();

        simulation = new Simulation();
        simulation.initialize(PANEL_WIDTH, PANEL_HEIGHT);
    }

    /*@
      @ assignable acceleration, rotationChange, fireRocketCount, running, paused;
      @*/
    private void registerKeyListener() {
        addKeyListener(new KeyAdapter() {
                // listen for rotation and acceleration keys for the ship
                // listen for pause button
                public void keyPressed(KeyEvent e) {
                    final int keyCode = e.getKeyCode();
                    // listens for Esc, q, Q, End or Ctrl-C pressed
                    // no matter whether we are paused or not
                    if((keyCode == KeyEvent.VK_ESCAPE) ||
                       (keyCode == KeyEvent.VK_Q)      ||
                       (keyCode == KeyEvent.VK_END)    ||
                       (keyCode == KeyEvent.VK_C)  && e.isControlDown() ) {
                        running = false;
                      }

                    // If we are not paused allow keys with immediate effect
                    if(!paused) {
                        if((keyCode == KeyEvent.VK_LEFT) || // left arrow
                           (keyCode == KeyEvent.VK_KP_LEFT)) {
                            rotationChange.incrementAndGet();
                        }
                        if((keyCode == KeyEvent.VK_RIGHT) || // right arrow
                           (keyCode == KeyEvent.VK_KP_RIGHT)) {
                            rotationChange.decrementAndGet();
                        }
                        if((keyCode == KeyEvent.VK_UP) || //  up arrow
                           (keyCode == KeyEvent.VK_KP_UP)) {
                            acceleration.incrementAndGet();
                        }
                        if((keyCode == KeyEvent.VK_DOWN) || // down arrow
                           (keyCode == KeyEvent.VK_KP_DOWN)) {
                            acceleration.decrementAndGet();
                        }
                        if(keyCode == KeyEvent.VK_SPACE) {
                            fireRocketCount.incrementAndGet();
                        }

                        // The following key presses will pause the game
                        if((keyCode == KeyEvent.VK_PAUSE) ||
                           (keyCode == KeyEvent.VK_P)) {
                            paused = true;
                        }

                    } else {
                        // allow only next keys for unpause
                        if((keyCode == KeyEvent.VK_PAUSE) ||
                           (keyCode == KeyEvent.VK_P)) {
                            paused = false;
                        }
                    }
                }
            });


    }

    /**
     * The game starts here because createImage returns null until the panel has a native peer;
     * starting earlier would fail to create the back buffer.
     */
    public void addNotify() {
        super.addNotify();
        startGame();
    }

    /*@
      @ assignable animator, graphicsBufferImage;
      @*/
    private void startGame() {
        // running becomes true only inside run(), so it is still false before the animator thread
        // starts.
        if (animator == null || !running) {
            animator = new Thread(this);
            if(!initializeGraphicsBufferImage()) {
                // Without a back buffer gameRender cannot draw, so the game exits before the
                // thread starts.
                System.exit(0);
            }
            animator.start();
        }
    }

    /*@
      @ assignable running;
      @ ensures   !running;
      @*/
    public void stopGame() {
        running = false;
    }

    /*@
      @ assignable paused;
      @ ensures  paused;
      @*/
    public void pauseGame() {
        paused = true;
    }

    /*@
      @ assignable paused;
      @ ensures   !paused;
      @*/
    public void resumeGame() {
        paused = false;
    }
    /*@
      @ requires animator != null;
      @*/
    public void run() { // the animation loop
        // Fixed-step loop: each frame simulates exactly 20 ms. If a frame's work took 7 ms the
        // thread sleeps 13 ms; if it overran, it still sleeps 5 ms and the game runs slower than
        // real time.
        long previousTimeMillis = System.currentTimeMillis();

        running = true;

        final int deltaTimeMS = 20;

        while(running) {
          gameInput();

          gameUpdate(deltaTimeMS);
          gameRender();
          paintScreen();

          long sleepTimeMS =
              deltaTimeMS - (System.currentTimeMillis() - previousTimeMillis);

          if (sleepTimeMS <= 0) {
              // something's wrong
              sleepTimeMS = 5;
          }
          try {
              Thread.sleep(sleepTimeMS);
          } catch(InterruptedException ex){}

          // Taken after the sleep, so the next frame's measurement covers only input, update,
          // render and paint.
          previousTimeMillis = System.currentTimeMillis(); // update
        }
        // Ending the loop ends the process; this is how the quit keys and closing the window
        // terminate the game.
        System.exit(0);
    }

    /*@
      @ assignable graphicsBufferImage;
      @*/
    private boolean initializeGraphicsBufferImage() {
        // Created once; later calls reuse the existing buffer.
        if (graphicsBufferImage == null) {
          graphicsBufferImage = createImage(PANEL_WIDTH, PANEL_HEIGHT);
          if (graphicsBufferImage == null) {
            System.out.println("Unable to create graphics buffer image."); //$NON-NLS-1$
            return false;
          }
        }
        return true;
    }

    private void paintScreen() {
        try {
          final Graphics graphics = getGraphics();
          if ((graphics != null) && (graphicsBufferImage != null)) {
              graphics.drawImage(graphicsBufferImage, 0, 0, null);
          }
          // Sync the display on some systems.
          Toolkit.getDefaultToolkit().sync();
          if (graphics != null) {
              // getGraphics returns a new context each frame, so each one is disposed here.
              graphics.dispose();
          }
        }
        catch (Exception e) {
          System.out.println("Graphics context error: " + e); //$NON-NLS-1$
        }
    }

    private void gameInput() {
        // Each counter is read and reset in one step, so each press is applied in exactly one
        // frame, even one that arrives while the counters are handed on.
        simulation.handleInput( rotationChange.getAndSet(0), acceleration.getAndSet(0),
                                fireRocketCount.getAndSet(0));

    }

    /*@
      @ assignable gameOver, gameWon;
      @*/
    private void gameUpdate(long deltaTimeMS) {

        // Movement stops while paused. The running check skips one more step after quitting.
        if(!paused && running) {
            simulation.update(deltaTimeMS);
            this.gameOver = simulation.isGameOver();
            this.gameWon = simulation.isGameWon();
        }
    }

    private void gameRender() {
        // Holds because startGame exits before starting the thread when the buffer cannot be
        // created.
        assert null != graphicsBufferImage;

        final Graphics graphics = graphicsBufferImage.getGraphics();

        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, PANEL_WIDTH, PANEL_HEIGHT);

        // draw game elements
        simulation.draw(new Renderer(graphics,PANEL_WIDTH, PANEL_HEIGHT));

        // Messages are drawn after the game elements so they appear on top; all of them share one
        // spot and can overlap.
        if (paused) {
            drawMessage(graphics, GAME_PAUSED_MESSAGE);
        }

        // report status
        if (gameOver && (!gameWon)) {
            drawMessage(graphics, GAME_OVER_MESSAGE);
        }

        // report win
        if ((gameOver) && (gameWon)) {
            drawMessage(graphics,  GAME_WON_MESSAGE);
        }
        // getGraphics returns a new context each frame, so it is disposed like paintScreen's.
        graphics.dispose();

    }

    // draw the specified message to the screen
    private void drawMessage( final Graphics graphics, final String message) {
        graphics.setColor( Color.GREEN);
        // drawString places the text's baseline at y = 200, starting at the left edge.
        graphics.drawString(message, 0, PANEL_HEIGHT/2);
    }

} // end of GamePanel class
